package com.dralera.discovery.report;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.common.SharedPreference;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.database.common.DiscoveryTimestamp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/**
 * Creates, writes and deletes the report and error log files inside the app external files
 * directory.
 */
public class FileAccess {
    private final static String CONST_DIR_NAME = "Directory", CONST_REPORT_FILE = "ReportFile";

    /**
     * getReportFileName
     *
     * @param emailId is subscribed Email id
     * @return  is Report file name
     */
    private static String getLogReportFileName(String emailId) {
        // Convert `@` to `_`, `.` to `_`
        // Replace space with `_`
        // Replace colon with `-`
        emailId = emailId.replaceAll("@", "_");
        emailId = emailId.replaceAll("\\.", "_");
        return emailId + "_Discover_" + (new DiscoveryTimestamp()).toString().
                replaceAll(":", "-").replaceAll(" ", "_") + ".dat";
    }

    /**
     * deleteStorageDirectory
     *
     * @param context is Activity context.
     */
    static void deleteStorageDirectory(Context context) {
        File parentDirPath = new File(context.getExternalFilesDir(null) + File.separator);

        try {
            if (parentDirPath.exists() && parentDirPath.delete())
                Log.d(CONST_DIR_NAME, "Deleted");
        } catch (Exception e) {
            Log.e(CONST_DIR_NAME, e.getMessage(), e);
        }
    }

    /**
     * getStorageDirectory
     *
     * @param context is Activity context.
     * @return Parent Directory path
     */
    public static File getStorageDirectory(Context context) {
        // getExternalFilesDir returns null when storage is unavailable, and the path becomes the
        // literal text null followed by a separator.
        File parentDirPath = new File(context.getExternalFilesDir(null) + File.separator);

        try {
            if (!parentDirPath.exists()) {
                if (parentDirPath.mkdir())
                    Log.i(CONST_DIR_NAME, "Created");
            }
        } catch (Exception e) {
            Log.e(CONST_DIR_NAME, e.getMessage(), e);
        }
        return parentDirPath;
    }

    /**
     * setPermissions
     *
     * @param file is File
     */
    public static void setPermissions(File file) {
        if (!file.canExecute()) {
            if (file.setExecutable(true)) {
                Log.d("Permission", "Granted execute permission to file: " + file.getName());
            }
        }

        if (!file.canWrite()) {
            if (file.setWritable(true)) {
                Log.d("Permission", "Granted write permission to file: " + file.getName());
            }
        }

        if (!file.canRead()) {
            if (file.setReadable(true)) {
                Log.d("Permission", "Granted read permission to file: " + file.getName());
            }
        }
    }

    /**
     * createLogReportFile
     *
     * @param context is Activity context.
     * @param emailId is Email id
     * @return Report file path
     */
    static File createLogReportFile(Context context, String emailId) {
        File resultLogFilePath = new File(context.getExternalFilesDir(null) + File.separator +
                getLogReportFileName(emailId));

        try {
            // An existing file of the same name is reused as is, and permissions are only set on
            // fresh creation.
            if (!resultLogFilePath.exists()) {
                if (resultLogFilePath.createNewFile()) {
                    Log.d(CONST_REPORT_FILE, "Created file: " + resultLogFilePath.getName());
                    setPermissions(resultLogFilePath);
                }
            }
        } catch (Exception e) {
            Log.e(CONST_REPORT_FILE, e.getMessage(), e);
        }
        return resultLogFilePath;
    }

    /**
     * writeLogsIntoLogReportFile
     *
     * @param resultLogFilePath is Report file path
     * @throws Exception is thrown.
     */
    static void writeLogsIntoLogReportFile(Context context, File resultLogFilePath,  int appMode,
                                           String emailId, String classAttributes) throws Exception {

        String deviceSpecification = "Android Version: " + Build.VERSION.RELEASE +
                "; Model No: " + Build.MODEL;

        // The report is written through the native layer to the same directory path that the mail
        // and share code read from.
        try {
            TraitDiscovery.generateReportFile(
                    context.getExternalFilesDir(null) + File.separator + resultLogFilePath.getName(),
                    "2.0", // Product version
                    DiscoveryLiteral.getAppVersion(context),
                    deviceSpecification,
                    SharedPreference.getAppInstallationTime(context),
                    (new DiscoveryTimestamp()).toString(),
                    appMode,
                    TraitDiscovery.dhdiscoveryGetAppModeStatus(),
                    DiscoveryLiteral.PRE_TEST, // CurrentDiscoveryStatus
                    TraitDiscovery.generateHashcode(emailId),
                    "", // IndividualAttributes
                    classAttributes); // ClassAttributes
        } catch (Exception e) {
            Log.e("WriteLogsIntoReportFile", e.getMessage(), e);
            // Rethrown after logging so the caller can abort sending.
            throw e; // Again throw any exception.
        }
    }

    /**
     * createErrorLogFile
     *
     * @param context is Activity context
     * @return Error log file path
     */
    static File createErrorLogFile(Context context) {
        File errorLogFilePath = new File(context.getExternalFilesDir(null) + File.separator +
                getErrorLogFileName());
        try {
            // Unlike the report file, permissions are set even if createNewFile reports false.
            if (!errorLogFilePath.exists()) {
                if (errorLogFilePath.createNewFile()) {
                    Log.d("ErrorLogFile", "Created error log file: " + errorLogFilePath.getName());
                }
                setPermissions(errorLogFilePath);
            }
        } catch (Exception e) {
            Log.e("ErrorLogFile", e.getMessage(), e);
        }
        return errorLogFilePath;
    }

    /**
     * Get the user device details for Bug tracking and to solve reported bugs.
     *
     * @return device specifications as type string.
     */
    private static String getDeviceSpecifications() {

        return "\nDevice Specifications:" + "\n----------------------" +
                "\nBrand    : " + Build.BRAND +
                "\nDevice   : " + Build.DEVICE +
                "\nModel    : " + Build.MODEL +
                "\nProduct  : " + Build.PRODUCT +
                "\nVersion  : " + Build.VERSION.RELEASE +
                "\nAPI Level: " + Build.VERSION.SDK_INT;
    }

    /**
     * writeLogsIntoErrorLogFile
     *
     * @param errorLogPath is Error log file path
     * @param e            is Exception
     */
    static void writeLogsIntoErrorLogFile(File errorLogPath, Exception e) {

        // Create new FileOutputStream object in append mode; both streams close, and the writer
        // flushes its text, however the block ends.
        try (FileOutputStream fout = new FileOutputStream(errorLogPath, true);
             OutputStreamWriter logErrorWriter = new OutputStreamWriter(fout)) {

            // Write Device specification in the beginning of the file
            if (errorLogPath.length() == 0)
                logErrorWriter.write(getDeviceSpecifications());

            logErrorWriter.write("\n\nError Message: " + e.getMessage());
            logErrorWriter.write("\n" + "---------------");

            logErrorWriter.write("\n" + e.getClass() + ": " + e.getMessage());
            StackTraceElement[] stack = e.getStackTrace();

            for(StackTraceElement trace : stack) {
                logErrorWriter.write("\n\t at " + trace.toString());
            }
        } catch (Exception ex) {
            Log.e("WriteLogsIntoErrLogFile", ex.getMessage(), ex);
        }
    }


    /**
     * deleteFile
     *
     * @param file is the file to delete
     */
    static void deleteFile(File file) {
        // A null file is ignored, so callers may pass fields that were never set.
        if (file != null) {
            String name = file.getName();
            if (file.delete())
                Log.d("Deletion", name + " has deleted.");
        }
    }

    /**
     * getErrorLogFileName
     *
     * @return Error log file name
     */
    private static String getErrorLogFileName() {
        return "error_log.txt";
    }
}
