/*
 * Reads and writes the app's flags and install time in one private preferences file named by
 * APP_PACKAGE_NAME, with a fixed key per value. Getters fall back to null or false when a key was
 * never written, and the shown flags can only be set to true here.
 */
package com.dralera.discovery.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {


    /* All SharedPreference for whole application */

    private static final String APP_PACKAGE_NAME = "com.dralera.discovery";

    public static void setAppInstallationTime(Context context, String time) {

        /*
         * Set the app installation time
         */

        SharedPreferences sharedPref = context.getSharedPreferences(
                APP_PACKAGE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // apply() queues the write in the background; commit() on the same editor then writes
        // synchronously before returning.
        editor.putString("AppInstallationTime", time).apply();
        editor.commit();
    }

    public static String getAppInstallationTime(Context context) {

        /*
         * Retrieve the app installation time
         */

        SharedPreferences sharedPref = context.getSharedPreferences(
                APP_PACKAGE_NAME, Context.MODE_PRIVATE);
        // Null until setAppInstallationTime has run; Metrics passes this value straight into the
        // native metrics report.
        return sharedPref.getString("AppInstallationTime", null);
    }

    public static void setIsUserRatedUs(Context context, boolean status) {

        /*
         * Set user rated us boolean value
         */

        SharedPreferences sharedPref = context.getSharedPreferences(APP_PACKAGE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("isUserRatedUs", status).apply();
        editor.commit();
    }

    public static boolean getIsUserRatedUs(Context context) {

        /*
         * Get user rated us boolean value
         */

        SharedPreferences sharedPref = context.getSharedPreferences(APP_PACKAGE_NAME, Context.MODE_PRIVATE);
        // False until true is stored; getDiscoverySections uses it to choose between COMPLETED and
        // IN_PROGRESS for Avatar.
        return sharedPref.getBoolean("isUserRatedUs", false);
    }

    /**
     * Package-private and one-way: it only ever stores true, and both buttons of the
     * recommended-personality dialog call it.
     */
    static void setRecommendedPersonalityShown(Context context) {

        /*
         * Set recommended personality popup shown
         */

        SharedPreferences sharedPref = context.getSharedPreferences(APP_PACKAGE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("recommendedPersonalityShown", true).apply();
        editor.commit();
    }

    public static boolean getRecommendedPersonalityShown(Context context) {

        /*
         * Get recommended personality popup shown
         */

        SharedPreferences sharedPref = context.getSharedPreferences(APP_PACKAGE_NAME, Context.MODE_PRIVATE);
        // Once true, a mentor value of 1 no longer puts Personality IN_PROGRESS in
        // getDiscoverySections.
        return sharedPref.getBoolean("recommendedPersonalityShown", false);
    }

    /**
     * Stores true only; this class offers no way to clear the value.
     */
    public static void setSatisfiedAlertShown(Context context) {

        /*
         * Set Satisfied alert shown
         */

        SharedPreferences sharedPref = context.getSharedPreferences(APP_PACKAGE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("satisfiedAlertShown", true).apply();
        editor.commit();
    }

    public static boolean getSatisfiedAlertShown(Context context) {

        /*
         * Get Satisfied alert shown
         */

        SharedPreferences sharedPref = context.getSharedPreferences(APP_PACKAGE_NAME, Context.MODE_PRIVATE);
        return sharedPref.getBoolean("satisfiedAlertShown", false);
    }
}
