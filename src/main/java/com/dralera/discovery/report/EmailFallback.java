package com.dralera.discovery.report;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

/**
 * Hands the report to an installed mail app through a share intent when direct sending is not
 * used.
 */
class EmailFallback {
    private String toEmailId, mailSubject, mailBody;
    private File logReportFile = null; // attachments
    private File errorLogFile = null;  // attachments
    private AppCompatActivity activity;

    /**
     * EmailFallback. Set attachments, if any.
     */
    EmailFallback(AppCompatActivity activity, String toEmailId, String subject, String body,
                  String logReportFile, String errorLogFile) {
        this.activity = activity;
        this.toEmailId = toEmailId;
        this.mailSubject = subject;
        this.mailBody = body;
        if(logReportFile != null)
            this.logReportFile = new File(logReportFile);
        if(errorLogFile != null)
            this.errorLogFile = new File(errorLogFile);
    }

    void sendEMail() {
        // Creating an implicit intent with ACTION_SEND_MULTIPLE to share multiple files outside the app.
        // FileProvider class is used for uri content sharing mode.

        /* Array of uris which are retrieved from the files and shared using implicit intent */
        ArrayList<Uri> arrayfileuri = new ArrayList<>();

        if(this.logReportFile != null && this.logReportFile.exists() && this.logReportFile.length() > 0) {
            // Uri of report log file
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri logReportFileUri = FileProvider.getUriForFile(activity, "com.dralera.discovery.provider", this.logReportFile);
                arrayfileuri.add(logReportFileUri);
            }
            else
                arrayfileuri.add(Uri.fromFile(this.logReportFile));
        }

        if(this.errorLogFile != null && this.errorLogFile.exists() && this.errorLogFile.length() > 0) {
            // Uri of error log file
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri errorLogFileUri = FileProvider.getUriForFile(activity, "com.dralera.discovery.provider", this.errorLogFile);
                arrayfileuri.add(errorLogFileUri);
            }
            else
                arrayfileuri.add(Uri.fromFile(this.errorLogFile));
        }

        Intent actionIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // The message MIME type narrows the chooser to mail apps.
        actionIntent.setType("message/rfc822");
        actionIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{toEmailId});
        actionIntent.putExtra(Intent.EXTRA_SUBJECT, mailSubject);
        actionIntent.putExtra(Intent.EXTRA_TEXT, mailBody);

        /* To send multiple files - ArrayList<Uri> is used in  Intent.EXTRA_STREAM */
        actionIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayfileuri);

        /* To grant Read permission on the file Uri to the receiver application and android system */
        actionIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Nothing happens when no app can handle the intent, so the caller gets no error.
        if (actionIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(actionIntent);
        }
    }
}
