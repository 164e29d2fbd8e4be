/*
 * Keeps the app's database file in step with the database version stored in private shared
 * preferences. checkAndUpdateDB is the entry point. When compareDBVersions finds that the stored
 * version differs from DISCOVERY_CURRENT_DB_VERSION, it deletes the versioned file and copies it
 * again from the asset. It then reads the stored version to name the previous file, clears and
 * rewrites the preferences, and removes that previous file. The fields oldDbName, newDbName and
 * currDBVersionNo carry values between these steps, so the calls must run in that order.
 */
package com.dralera.discovery.database.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DiscoveryDBUpdater {
    private static final String DISCOVERY_PREFERENCE_FILE_NAME = "com.dralera.discovery";
    private static final String DISCOVERY_PREFERENCE_OLD_DB_VER_KEY = "discovery_old_db_ver_no";
    private static final String DISCOVERY_PREFERENCE_CURRENT_DB_VER_KEY = "discovery_new_db_ver_no";

    private static String DISCOVERY_DB_NAME = "DiscoveryDB_v2.0.db";
    /**
     * checkDBFileExists looks for this name; its starting value equals DB_NAME_NEW, the file that
     * checkAndUpdateDB copies.
     */
    public static String DB_NAME = DISCOVERY_DB_NAME;
    public static final String DISCOVERY_DB_PREFIX = "DiscoveryDB_v";
    public static final String DISCOVERY_CURRENT_DB_VERSION = "2.0";
    public static final String DISCOVERY_OLD_DB_VERSION = "1.9";

    private static final String DISCOVERY_DB_DATA_PATH_PREFIF = "/data/data/com.dralera.discovery/databases/";


    String oldDbName;
    String newDbName;

    private static final String DISCOVERY_DB_NAME_OLD = DISCOVERY_DB_PREFIX + DISCOVERY_OLD_DB_VERSION + ".db";
    public static final String DB_NAME_OLD = DISCOVERY_DB_NAME_OLD;




    public static final String DB_NAME_NEW = DISCOVERY_DB_PREFIX + DISCOVERY_CURRENT_DB_VERSION + ".db";
    public static final String DB_PATH = "/data/data/com.dralera.discovery/databases/";



    /**
     * Set by getOldDBName from preferences and kept on the instance; it stays null until a stored
     * current version is found.
     */
    String currDBVersionNo = null;

    /**
     * Builds the file name of the database recorded as current in preferences, so a stored "1.9"
     * gives "DiscoveryDB_v1.9.db". It returns null when no version key is stored. checkAndUpdateDB
     * calls it before clearing preferences, because after the clear the key is gone.
     */
    private String getOldDBName(Context context) {
        String oldDBName = null;
        SharedPreferences preferences = context.getSharedPreferences(DISCOVERY_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        if( preferences != null ) {
            if (preferences.contains(DISCOVERY_PREFERENCE_CURRENT_DB_VER_KEY)) {
                currDBVersionNo = preferences.getString(DISCOVERY_PREFERENCE_CURRENT_DB_VER_KEY, null);
            }
        }
        if(currDBVersionNo != null)
            oldDBName = DISCOVERY_DB_PREFIX + currDBVersionNo + ".db";
        return oldDBName;

    }

    /**
     * Copies the bundled asset into the database folder under dbFileName, creating the folder if
     * needed. It returns true only when the target did not exist and the copy finished. An
     * existing file is left untouched and gives false, and an IOException is printed and also
     * gives false.
     */
    public boolean copyDataBase(Context context, String dbFileName) {
        boolean copyStatus = false;
        // The asset stream, and the copy's stream below, close however the copy ends.
        try (InputStream myInput = context.getAssets().open(
                    "DiscoveryDB.db")) {

            String outFileName = DISCOVERY_DB_DATA_PATH_PREFIF + dbFileName;

            File dirPath = new File(DISCOVERY_DB_DATA_PATH_PREFIF);

            if(!dirPath.exists())
                dirPath.mkdirs();

            File outFile = new File(outFileName);

            if( !outFile.exists()) {
                outFile.createNewFile();

                try (OutputStream myOutput = new FileOutputStream(outFileName)) {

                    byte[] buffer = new byte[1024];
                    int length;

                    // read returns -1 at the end of the stream, which ends the loop, and each
                    // write sends only the bytes actually read.
                    while ((length = myInput.read(buffer)) > 0) {
                        myOutput.write(buffer, 0, length);
                    }

                    myOutput.flush();
                }
                copyStatus = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return copyStatus;
    }
    /**
     * Removes the named file from the database folder if it is there. The result is true once the
     * check ran without an exception, whether or not a file existed.
     */
    private boolean deleteDataBase(String dbFileName, Context context){
        boolean status = false;
        try {
            String oldDBFileName = DISCOVERY_DB_DATA_PATH_PREFIF + dbFileName;
            File oldDBFile = new File(oldDBFileName);
            if( oldDBFile.exists() )
                oldDBFile.delete();
            status = true;
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return status;
    }
    public boolean checkDBFileExists(){
        boolean fileExists = false;
        try {
            String dbFileName = DISCOVERY_DB_DATA_PATH_PREFIF + DB_NAME;
            File dbFile = new File(dbFileName);
            fileExists = dbFile.exists();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return fileExists;
    }
    /**
     * Stores latestDBVer as the current version and keeps the previously stored current version
     * under the old key, or latestDBVer again when none was stored. It returns false for a null
     * version or on an exception. In checkAndUpdateDB it runs right after the clear, so both keys
     * end up as "2.0".
     */
    private boolean updatePreferecesForNewDBVerNo(String latestDBVer, Context context){
        boolean status = false;
        if( latestDBVer == null )
            return false;
        try {
            SharedPreferences preferences = context.getSharedPreferences(DISCOVERY_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);

            String oldDBVer = null;
            if( preferences != null ) {
                if (preferences.contains(DISCOVERY_PREFERENCE_CURRENT_DB_VER_KEY)) {
                    oldDBVer = preferences.getString(DISCOVERY_PREFERENCE_CURRENT_DB_VER_KEY, null);
                }
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(DISCOVERY_PREFERENCE_CURRENT_DB_VER_KEY, latestDBVer);
            // Store the latest DB version as the old one if no old version is present.
            if( oldDBVer == null)
                editor.putString(DISCOVERY_PREFERENCE_OLD_DB_VER_KEY, latestDBVer);
            else
                editor.putString(DISCOVERY_PREFERENCE_OLD_DB_VER_KEY, oldDBVer);
            // commit writes synchronously, so the new version is saved before checkAndUpdateDB
            // deletes the previous file.
            editor.commit();
            status = true;

        }
        catch (Exception e){
            e.printStackTrace();
        }
        return status;
    }
    /**
     * True only when the stored current version equals DISCOVERY_CURRENT_DB_VERSION. A missing key
     * or a stored "1.9" gives false, and that starts an update.
     */
    private boolean compareDBVersions(Context context){
        boolean compareDBVers = true;
        SharedPreferences prefer = context.getSharedPreferences(DISCOVERY_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        String currentDBVer = null;
        currentDBVer = (prefer !=null) ? prefer.getString(DISCOVERY_PREFERENCE_CURRENT_DB_VER_KEY, null) : null;

        if( currentDBVer == null || !(DISCOVERY_CURRENT_DB_VERSION.equals(currentDBVer))){
            compareDBVers = false;
        }
        return compareDBVers;
    }
    public void checkAndUpdateDB(Context context){
        try{
            if( compareDBVersions(context) ){
                // No need for updating DB version as the stored version is the current one
                return;
            }
            else{
                newDbName = getNewDBName();

                // The target is deleted first because copyDataBase skips an existing file; without
                // this step, an outdated file of the same name would remain and the update would
                // stop at the copy.
                deleteDataBase(newDbName, context);
                boolean copyDBStatus = copyDataBase(context, newDbName);
                if(copyDBStatus){
                    // Get the previous DB file name.
                    oldDbName = getOldDBName(context);
                    // clear previous shared preferences.
                    SharedPreferences.Editor editor = context.getSharedPreferences(DISCOVERY_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE).edit();
                    editor.clear().apply();
                    editor.commit();

                    // update the shared preferences for new DB version.
                    boolean updatePrefStatus = updatePreferecesForNewDBVerNo(DISCOVERY_CURRENT_DB_VERSION, context);
                    // The previous file is removed only after the new version has been saved, so a
                    // failed save leaves it in place. When no version had been stored, the
                    // unversioned asset name is deleted instead.
                    if(updatePrefStatus){
                        if(oldDbName != null){
                            // delete the older DB corresponding to the previous shared preference setting
                            deleteDataBase(oldDbName, context);
                        }
                        else {
                            // Delete the first Discovery game DB
                            deleteDataBase("DiscoveryDB.db", context);
                        }
                    }
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    public static String getNewDBName(){
        return(DB_NAME_NEW);
    }
}
