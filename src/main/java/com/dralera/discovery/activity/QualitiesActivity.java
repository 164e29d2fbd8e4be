/*
 * Lists the quality programs returned by TraitDiscovery.dhdiscoveryDhProgramDetails through a
 * QualitiesAdapter. The list is built in onResume, not in onCreate. Both the back key and the
 * toolbar's up arrow pop this activity from ActivityStack.
 */
package com.dralera.discovery.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dralera.discovery.R;
import com.dralera.discovery.adapter.QualitiesAdapter;
import com.dralera.discovery.common.ActivityStack;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.database.TraitDiscovery;

/**
 * Grid of the quality programs; a card opens the pre-test of that program's domains.
 */
public class QualitiesActivity extends AppCompatActivity {

    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiscoveryLiteral.setAppFontScale(this);
        // Pushed on the custom stack, which is the stack onBackPressed pops.
        ActivityStack.pushActivity(this);
        setContentView(R.layout.activity_qualities);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Only the view is found here. Its adapter is attached in onResume, which runs after
        // onCreate.
        listView = findViewById(R.id.listview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, since the adapter leaves a tapped card disabled.
        listView.setAdapter(new QualitiesAdapter(this, TraitDiscovery.dhdiscoveryDhProgramDetails()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is handled the same as back. Other menu items return false.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving this page depends on
        // ActivityStack.popActivity alone.
        ActivityStack.popActivity(this);
    }
}
