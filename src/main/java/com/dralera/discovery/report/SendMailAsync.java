package com.dralera.discovery.report;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.dralera.discovery.activity.ReportActivity;
import com.dralera.discovery.analytics.Metrics;
import com.dralera.discovery.common.DiscoveryLiteral;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Writes the report file and mails it to the mentor; returns 0 when sent, 1 when the report could
 * not be written and 2 when the mail failed, in which case a mail app gets the report and the
 * error log.
 */
public class SendMailAsync extends AsyncTask<Void, Void, Integer> {

    /**
     * SENT is also the status value handed to the metrics upload.
     */
    private static final int SENT = 0, NO_REPORT = 1, MAIL_FAILED = 2;
    private static final String SUBJECT = "Discover Personality report";

    private final WeakReference<ReportActivity> activityWeakReference;
    private final String mentorMailId, userMailId;
    private ProgressDialog progressDialog;
    private String mailBody;
    private int reportMode;
    private File reportFile, errorLogFile;

    public SendMailAsync(WeakReference<ReportActivity> activityWeakReference, String mentorMailId, String userMailId) {
        this.activityWeakReference = activityWeakReference;
        this.mentorMailId = mentorMailId;
        this.userMailId = userMailId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ReportActivity activity = activityWeakReference.get();

        // The body and the mode are read on the main thread, before the task starts.
        mailBody = activity.getMailBody();
        // Without a "testMode" extra the report is written as PRE_TEST.
        reportMode = activity.getIntent().getIntExtra("testMode", DiscoveryLiteral.PRE_TEST);

        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("Sending the report");
        progressDialog.setMessage("Please wait...");
        // Not cancelable: the dialog stays until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        ReportActivity activity = activityWeakReference.get();

        // The file is created before the write, so a failed write leaves a file that the NO_REPORT
        // branch deletes.
        reportFile = FileAccess.createLogReportFile(activity, userMailId);
        try {
            FileAccess.writeLogsIntoLogReportFile(activity, reportFile, reportMode, userMailId, "");
        } catch (Exception e) {
            // Any exception from the write, not only I/O, ends the send here, before the error log
            // is created.
            return NO_REPORT;
        }

        // The error log of an earlier failed send goes along; an empty one is not attached.
        errorLogFile = FileAccess.createErrorLogFile(activity);
        try {
            new EMailSender(activity.continent, mentorMailId, SUBJECT, mailBody,
                    reportFile.getAbsolutePath(), errorLogFile.getAbsolutePath()).sendMail(activity);
        } catch (Exception e) {
            // The failure goes into the file that the fallback mail carries.
            FileAccess.writeLogsIntoErrorLogFile(errorLogFile, e);
            return MAIL_FAILED;
        }
        return SENT;
    }

    @Override
    protected void onPostExecute(Integer result) {
        ReportActivity activity = activityWeakReference.get();
        // A screen closed meanwhile, e.g. recreated, has no window left for the dialogs; what the
        // send stores, deletes and uploads still happens.
        boolean shown = !activity.isDestroyed();
        if (shown) progressDialog.dismiss();

        switch (result) {
            case SENT:
                // On success the user details are updated first. Both files are then deleted, so
                // the next send starts without an old error log.
                activity.updateUserDetails();
                FileAccess.deleteFile(reportFile);
                FileAccess.deleteFile(errorLogFile);
                Metrics.uploadMetricsIntoServer(activity, userMailId, SENT, reportMode);
                if (shown) activity.showReportStatusAlertDialog("Your report has been sent to <b>" + mentorMailId + "</b>.", true);
                break;

            case NO_REPORT:
                FileAccess.deleteFile(reportFile);
                if (shown) activity.showReportNotFoundAlert();
                break;

            case MAIL_FAILED:
                // The files stay until the mail app has read them.
                new EmailFallback(activity, mentorMailId, SUBJECT, mailBody,
                        reportFile.getAbsolutePath(), errorLogFile.getAbsolutePath()).sendEMail();
                // Submit is enabled again so the user can retry after the mail app.
                activity.setSubmitEnable(true);
                break;
        }
    }
}
