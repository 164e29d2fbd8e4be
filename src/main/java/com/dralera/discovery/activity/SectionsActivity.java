package com.dralera.discovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.dralera.discovery.R;
import com.dralera.discovery.adapter.SectionsAdapter;
import com.dralera.discovery.common.ActivityStack;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.common.DiscoverySection;
import com.dralera.discovery.database.TraitDiscovery;

import java.util.ArrayList;

/**
 * Dashboard: the app sections two per row, each locked or open by the user's progress.
 */
public class SectionsActivity extends AppCompatActivity {

    ListView listView;
    ArrayList<DiscoverySection> discoverySections;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiscoveryLiteral.setAppFontScale(this);
        // Paired with ActivityStack.popActivity in onBackPressed.
        ActivityStack.pushActivity(this);
        setContentView(R.layout.activity_sections);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // No up arrow here, and no onOptionsItemSelected handles one.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        listView = findViewById(R.id.listview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume: the lock states follow the progress made meanwhile, and the
        // adapter leaves a tapped card disabled.
        discoverySections = DiscoveryLiteral.getDiscoverySections(this);
        listView.setAdapter(new SectionsAdapter(this, discoverySections));
    }

    /**
     * Opens the section at position; the adapter has already disabled its card.
     */
    public void startSectionActivity(CardView cardView, int position) {
        // position indexes the list from the last onResume, the same one the adapter was given.
        // getSectionId() yields an enum, hence the bare case labels. An id outside these cases
        // opens nothing.
        switch (discoverySections.get(position).getSectionId()) {
            case DISCOVER_QUALITIES:
                // Each page is started over this one; nothing is finished here.
                startActivity(new Intent(this, QualitiesActivity.class));
                break;
            case DISCOVER_PERSONALITY:
                // Same step as after the qualities result: ask about the recommended personality
                // while none is recorded (-1), otherwise check the domain.
                if (TraitDiscovery.getMentorRecommendedInfo() == DiscoveryLiteral.MENTOR_RECOMMENDED_NONE) {
                    DiscoveryLiteral.showRecommendedPersonalityAlertDialogue(this);
                } else {
                    DiscoveryLiteral.verifyWhoAmIDomain(this);
                }
                break;
            case DISCOVER_TRAIT:
                startActivity(new Intent(this, TraitActivity.class));
                break;
            case DISCOVER_TRIGGER:
                startActivity(new Intent(this, TriggerActivity.class));
                break;
            case SEND_REPORT:
                startActivity(new Intent(this, ReportActivity.class));
                break;
            case SHARE_AVATAR:
                startActivity(new Intent(this, AvatarActivity.class));
                break;
            case DISCOVER_IMPROVEMENT:
                startActivity(new Intent(this, ImprovementActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // No super call; back goes through ActivityStack.popActivity rather than the default
        // finish.
        ActivityStack.popActivity(this);
    }
}
