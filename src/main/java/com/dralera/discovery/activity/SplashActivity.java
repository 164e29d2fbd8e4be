package com.dralera.discovery.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dralera.discovery.common.SharedPreference;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.database.common.DiscoveryDBUpdater;
import com.dralera.discovery.database.common.DiscoveryTimestamp;

import java.util.ArrayList;

/**
 * Launcher: prepares the database, records the install time once, then opens the tutorial for a
 * user with no country yet and the sections page for everyone else.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The database step may clear the preferences, so the install time is read after it.
        new DiscoveryDBUpdater().checkAndUpdateDB(this);
        if (SharedPreference.getAppInstallationTime(this) == null) {
            // Written only while no install time is stored.
            SharedPreference.setAppInstallationTime(this, new DiscoveryTimestamp().toString());
        }

        // -1 means no country recorded yet. The two lists are scratch output; only the returned
        // state is used.
        if (TraitDiscovery.dhdiscoveryGetUserCountryState(new ArrayList<String>(), new ArrayList<String>()) == -1) {
            startActivity(new Intent(this, TutorialActivity.class));
        } else {
            startActivity(new Intent(this, SectionsActivity.class));
        }
        // Finished so back from the next page does not return here. This page is never put on
        // ActivityStack.
        finish();
    }
}
