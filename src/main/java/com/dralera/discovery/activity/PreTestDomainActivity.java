package com.dralera.discovery.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.dralera.discovery.R;
import com.dralera.discovery.adapter.PreTestDomainAdapter;
import com.dralera.discovery.common.ActivityStack;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.database.games.TraitDiscoveryProgramDetails;
import com.dralera.discovery.transformer.PreTestDomainTransformer;
import com.google.android.material.tabs.TabLayout;

/**
 * Pager of the domain cards of one quality program, with a dot tab for each domain.
 */
public class PreTestDomainActivity extends AppCompatActivity {

    ViewPager viewPager;
    TabLayout tabLayout;
    ImageView informationView;
    TextView title;
    PreTestDomainAdapter preTestDomainAdapter;
    PreTestDomainTransformer preTestDomainTransformer;
    int testMode;
    TraitDiscoveryProgramDetails subProgramDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiscoveryLiteral.setAppFontScale(this);
        // Paired with ActivityStack.popActivity in onBackPressed.
        ActivityStack.pushActivity(this);
        setContentView(R.layout.activity_pre_test_domain);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // -1 when the extra is absent; it is only passed on to the count queries.
        testMode = getIntent().getIntExtra("testMode", -1);
        // Required: the title below and every adapter rebuild read it.
        subProgramDetails = getIntent().getParcelableExtra("subProgramDetails");

        title = findViewById(R.id.title);
        informationView = findViewById(R.id.instruction);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabDots);

        title.setText(subProgramDetails.getBaseProgram());

        informationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscoveryLiteral.showInformationDialogue(PreTestDomainActivity.this, informationView, subProgramDetails.getDesc());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume so the cards show the progress made in a test just left.
        setDomainAdapter();
    }

    /**
     * Builds a fresh adapter and transformer pair for subProgramDetails and rebinds the pager and
     * dots to it.
     */
    private void setDomainAdapter() {
        // The old transformer reads the old adapter's cards, which the new adapter destroys.
        if (preTestDomainTransformer != null)
            viewPager.removeOnPageChangeListener(preTestDomainTransformer);
        // Assigned before setAdapter, since instantiateItem calls back setDomainProgress.
        preTestDomainAdapter = new PreTestDomainAdapter(this, subProgramDetails);
        preTestDomainTransformer = new PreTestDomainTransformer(viewPager, preTestDomainAdapter);

        viewPager.setAdapter(preTestDomainAdapter);
        // false keeps the normal drawing order of the pages.
        viewPager.setPageTransformer(false, preTestDomainTransformer);
        // Every card stays alive, so the transformer always finds the cards it scales.
        viewPager.setOffscreenPageLimit(subProgramDetails.getNoOfSubPrograms());
        // With autoRefresh true the dots follow the adapter's page count when it changes.
        tabLayout.setupWithViewPager(viewPager, true);
    }

    /**
     * Draws the progress strip and percentage of the card at position, as PostTestDomainActivity
     * does for its card. It does nothing when that card has no view yet.
     */
    public void setDomainProgress(int position) {
        View cardView = preTestDomainAdapter.getCardViewAt(position);
        if (cardView != null) {
            int baseProgramId = subProgramDetails.getBaseProgramId();
            // position indexes getSubProgramId(), so page order must match that array's order.
            int subProgramId = subProgramDetails.getSubProgramId()[position];
            int total = TraitDiscovery.dhdiscoveryDhGetCompentencyCount(baseProgramId, subProgramId, testMode);
            // The stored situation number counts from 1, so one less is the number done.
            int done = TraitDiscovery.dhdiscoveryGetCompetencyCurrSituationNo(baseProgramId, subProgramId, testMode) - 1;
            // E.g. 8 competencies with stored number 3 gives done 2, drawn as 25%.
            ProgressStrip.draw(cardView, done, total);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow leaves the same way as back.
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // No super call; leaving goes through ActivityStack.popActivity.
        ActivityStack.popActivity(this);
    }
}
