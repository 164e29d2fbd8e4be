package com.dralera.discovery.database.common;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryDBUpdaterTest {

    private final File dbFile = new File(DiscoveryDBUpdater.DB_PATH + DiscoveryDBUpdater.DB_NAME_NEW);

    @Test
    public void copiesTheAssetOncePerVersion() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = context.getSharedPreferences("com.dralera.discovery", 0);

        new DiscoveryDBUpdater().checkAndUpdateDB(context);
        long assetSize = dbFile.length();
        assertTrue(assetSize > 0);
        assertEquals("2.0", preferences.getString("discovery_new_db_ver_no", null));

        // The recorded version matches: the file, user rows included, stays as it is.
        try (FileOutputStream out = new FileOutputStream(dbFile, true)) {
            out.write(new byte[512]);
        }
        new DiscoveryDBUpdater().checkAndUpdateDB(context);
        assertEquals(assetSize + 512, dbFile.length());

        // An older recorded version: the file is copied afresh from the asset.
        preferences.edit().putString("discovery_new_db_ver_no", "1.9").commit();
        new DiscoveryDBUpdater().checkAndUpdateDB(context);
        assertEquals(assetSize, dbFile.length());
        assertEquals("2.0", preferences.getString("discovery_new_db_ver_no", null));
    }
}
