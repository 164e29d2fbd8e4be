package com.dralera.discovery.analytics;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.common.SharedPreference;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.database.common.DiscoveryTimestamp;
import com.dralera.discovery.report.FileAccess;

import java.io.File;
import java.util.UUID;

import net.gotev.uploadservice.MultipartUploadRequest;

/**
 * Builds a metrics report file in the app's external files directory and queues it for upload.
 */
public class Metrics {

    /* This file is used to create the metrics related data and upload to server */

    private static String getLogMetricsFileName(String shareKey) {
        // Generate file name. format: crypto_hascode_Discover_timestamp.dat
        String timestamp = new DiscoveryTimestamp().toString();
        String filenameConstant = "_Discover_";
        String filenameExtension = ".dat";
        // The timestamp is made file-name friendly: colons become dashes and spaces become
        // underscores, so "10:15:30" becomes "10-15-30".
        return TraitDiscovery.generateCryptoHashcode(shareKey) + filenameConstant + timestamp.replaceAll
                (":", "-").replaceAll(" ", "_") +
                filenameExtension;
    }

    private static File createMetricsLogFile(Context context, String shareKey) {

        /* This method is used to create metrics file in external storage */

        String tag = "MetricsFile";
        File file = new File(context.getExternalFilesDir(null) + File.separator, getLogMetricsFileName(shareKey));
        try {
            // An existing file with the same name is reused as is, and permissions are applied
            // again once the new file exists.
            if (!file.exists()) {
                FileAccess.setPermissions(file); // Change permissions
                if (file.createNewFile()) {
                    Log.d(tag, "Created file: " + file.getName());
                    FileAccess.setPermissions(file); // Change permissions
                }
            }

        } catch (Exception e) {
            // Failures are only logged, and the File is still returned, so callers cannot tell
            // whether it was created.
            Log.e(tag, e.getMessage(), e);
        }
        return file;
    }

    /**
     * Exceptions are caught and printed, never thrown to the caller. The method returns once the
     * upload is queued, not when it finishes.
     */
    public static void uploadMetricsIntoServer(Context context, String shareKey, int reportType, int
            reportMode) {

        /* This method is used to generate metrics related data file and upload to server */


        try {

            // Create metrics file
            File metricsFile = createMetricsLogFile(context, shareKey);
            // Set permissions
            FileAccess.setPermissions(metricsFile);

            // Generate metrics file
            // Call the native method
            TraitDiscovery.generateMetricsReportFile(context.getExternalFilesDir(null) + File.separator + metricsFile
                    .getName(), "2.0", DiscoveryLiteral.getAppVersion(context), Build.MODEL, Build.VERSION.RELEASE, SharedPreference.getAppInstallationTime(context), new DiscoveryTimestamp().toString(), reportMode, TraitDiscovery.dhdiscoveryGetAppModeStatus(), DiscoveryLiteral.PRE_TEST, TraitDiscovery
                    .generateCryptoHashcode(shareKey), reportType);

            // Create a new upload id to easily identify your request
            final String uploadId = UUID.randomUUID().toString();

            // Metrics file
            String filePath = metricsFile.getAbsolutePath();
            // The bare file name, of the form hash_Discover_timestamp.dat, is sent as the "name"
            // parameter alongside the file.
            String name = metricsFile.getName();

            // Upload the metrics file to server
            new MultipartUploadRequest(context, uploadId,
                    "https://www.uploads.example/ProductMetrics/UploadToServer.php?")
                    .addFileToUpload(filePath, "json")
                    .addParameter("name", name)
                    .setMaxRetries(2)
                    .startUpload();

        } catch (Exception e) {
            System.out.println("Metrics file uploading to server: " + e.getMessage());
        }
    }
}
