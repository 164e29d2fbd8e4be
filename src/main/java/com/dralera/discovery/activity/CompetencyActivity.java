/*
 * Runs a paged rating game: each competency item of a sub-program gets a score from 1 to 10 chosen
 * with radio buttons, one page per item. Program ids, name, instruction and test mode come from
 * the launching intent the first time and from the saved bundle after recreation. Items are loaded
 * from TraitDiscovery per competency number, and the stored progress picks the opening page and
 * sets the progress bar. Each answer is saved to the database, locks its page, widens the bar and
 * moves the pager to the next item.
 */
package com.dralera.discovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dralera.discovery.R;
import com.dralera.discovery.adapter.CompetencyAdapter;
import com.dralera.discovery.common.ActivityStack;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.common.SlowerViewPager;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.database.games.TraitDiscoverSubProgramCompentency;
import com.dralera.discovery.slider.CompetencyListener;
import com.dralera.discovery.transformer.CompetencyTransformer;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class CompetencyActivity extends AppCompatActivity {

    /**
     * Filled once in onCreate; page index in the pager equals index in this list, which
     * oneRadioButtonClicked relies on.
     */
    public ArrayList<TraitDiscoverSubProgramCompentency> competencyArrayList;
    CompetencyTransformer competencyTransformer;
    public SlowerViewPager viewPager;
    TabLayout tabLayout;
    public CompetencyAdapter competencyAdapter;
    public ImageView domainLogo;
    public TextView description;
    public ImageView informationView;
    TextView completedView;
    TextView pendingView;
    TextView title;
    public int baseProgramId;
    public int subProgramId;
    public String subProgramName;
    public String gameInstruction;
    public int testMode;

    /**
     * Set only through setCompetencyProgress, so it always matches the width shown in the progress
     * bar.
     */
    public int completedCompetencyCount;
    public int competencyCount;
    RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiscoveryLiteral.setAppFontScale(this);
        setContentView(R.layout.activity_competency);

        // Only a fresh start pushes onto ActivityStack, so recreation after a configuration change
        // does not add the page twice. Missing intent extras default to -1.
        if (savedInstanceState == null) {
            ActivityStack.pushActivity(this);
            Intent intent = getIntent();
            baseProgramId = intent.getIntExtra("baseProgramId", -1);
            subProgramId = intent.getIntExtra("subProgramId", -1);
            subProgramName = intent.getStringExtra("subProgramName");
            gameInstruction = intent.getStringExtra("gameInstruction");
            testMode = intent.getIntExtra("testMode", -1);
        } else {
            baseProgramId = savedInstanceState.getInt("baseProgramId");
            subProgramId = savedInstanceState.getInt("subProgramId");
            subProgramName = savedInstanceState.getString("subProgramName");
            gameInstruction = savedInstanceState.getString("gameInstruction");
            testMode = savedInstanceState.getInt("testMode");
        }
        // Custom Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        title = findViewById(R.id.title);
        completedView = findViewById(R.id.completedScale);
        pendingView = findViewById(R.id.pendingScale);
        description = findViewById(R.id.description);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabDots);
        informationView = findViewById(R.id.instruction);
        domainLogo = findViewById(R.id.domainLogo);
        radioGroup = findViewById(R.id.radioGroup);
        competencyArrayList = new ArrayList<>();
        competencyCount = TraitDiscovery.dhdiscoveryDhGetCompentencyCount(baseProgramId, subProgramId, testMode);

        // Add all the competencies for each domain
        for (int i = 0; i < competencyCount; i++) {
            competencyArrayList.addAll(TraitDiscovery.dhdiscoveryDhCompentencyDetails(baseProgramId, subProgramId, i + 1, testMode));
        }

        completedCompetencyCount = TraitDiscovery.dhdiscoveryGetCompetencyCurrSituationNo(baseProgramId, subProgramId, testMode);

        // setCompetencyProgress also stores its argument in completedCompetencyCount, so from here
        // on the field holds the stored count minus one. With a stored count of 3 the bar shows 2
        // items done and the pager opens page index 2.
        setCompetencyProgress(completedCompetencyCount - 1);

        title.setText(subProgramName);
        competencyAdapter = new CompetencyAdapter(this);
        //Adding transformer
        competencyTransformer = new CompetencyTransformer(competencyAdapter);
        viewPager.setAdapter(competencyAdapter);
        viewPager.addOnPageChangeListener(competencyTransformer);
        viewPager.setPageTransformer(false, competencyTransformer);
        // Keeping more pages than exist off screen means the pager never destroys a page, so the
        // checked and disabled states set on answered pages stay in place.
        viewPager.setOffscreenPageLimit(competencyArrayList.size() + 1);
        viewPager.setDurationScroll(800);
        viewPager.setCurrentItem(completedCompetencyCount);
        viewPager.setOnTouchListener(new CompetencyListener(this));

        tabLayout.setupWithViewPager(viewPager, true);
        DiscoveryLiteral.enableTabs(tabLayout, false);

        // Hides the information icon when the opening position equals the adapter's savePosition.
        if (completedCompetencyCount == competencyAdapter.savePosition) {
            informationView.setVisibility(View.INVISIBLE);
        }

        //Display Instructions for the game
        informationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiscoveryLiteral.showInformationDialogue(CompetencyActivity.this, informationView, gameInstruction);
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            baseProgramId = savedInstanceState.getInt("baseProgramId");
            subProgramId = savedInstanceState.getInt("subProgramId");
            subProgramName = savedInstanceState.getString("subProgramName");
            gameInstruction = savedInstanceState.getString("gameInstruction");
            testMode = savedInstanceState.getInt("testMode");
        }
    }

    /**
     * Handles all ten radio buttons. The value is the button's number (1–10). nextItem is both the
     * next page index and the 1-based number of the answered item.
     */
    public void oneRadioButtonClicked(View view) {
        // Stays 0 if the clicked view is none of the ten buttons.
        int value = 0;
        int item = viewPager.getCurrentItem();
        int nextItem = item + 1;

        // Clears the page's previous choice before the new one is marked, so re-answering a page
        // leaves one checked button.
        competencyAdapter.clearCheckedRadio(item);

        switch (view.getId()) {
            case R.id.radioButton1:
                value = 1;
                break;
            case R.id.radioButton2:
                value = 2;
                break;
            case R.id.radioButton3:
                value = 3;
                break;
            case R.id.radioButton4:
                value = 4;
                break;
            case R.id.radioButton5:
                value = 5;
                break;
            case R.id.radioButton6:
                value = 6;
                break;
            case R.id.radioButton7:
                value = 7;
                break;
            case R.id.radioButton8:
                value = 8;
                break;
            case R.id.radioButton9:
                value = 9;
                break;
            case R.id.radioButton10:
                value = 10;
                break;
        }

        //On select & move to next situation
        competencyArrayList.get(item).setUserValue(value);
        competencyAdapter.setCheckedRadio(item);

        // The bar only grows: answering an earlier page again, where nextItem is not above the
        // current count, leaves it unchanged. On page index 4 with count 4, nextItem 5 moves the
        // bar to 5.
        if (nextItem > completedCompetencyCount) {
            setCompetencyProgress(nextItem);
        }

        // Locks the answered page before moving on, so its value cannot change without passing
        // through this method again.
        competencyAdapter.setEnableCompetencyOptions(item, false);

        // On the last page nextItem equals the list size; ViewPager clamps it to the last page.
        viewPager.setCurrentItem(nextItem);

        //Update to database
        TraitDiscovery.dhdiscoveryDhUserSelectedCompentencyValue(competencyArrayList.get(item).getBaseProgramId(),
                competencyArrayList.get(item).getSubProgramId(),
                competencyArrayList.get(item).getCompentencyNo(),
                competencyArrayList.get(item).getUserValue(),
                testMode);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Splits the screen width between the done and pending bars by an integer percentage. For 3 of
     * 10 items on a 1080 px screen the scale is 30, done is 324 px and pending 756 px; 1 of 3
     * gives 33 percent and 356 px. Zero or a negative value leaves done at 0 and pending at full
     * width. A positive value needs a non-empty list, since it divides by its size.
     */
    public void setCompetencyProgress(int completedCompetencyValue) {
        int completedCompetencyWidth = 0;
        int layoutWidth = DiscoveryLiteral.getScreenWidth();
        int pendingCompetencyWidth = layoutWidth - completedCompetencyWidth;

        if (completedCompetencyValue > 0) {
            int completedCompetencyScale = (completedCompetencyValue * 100) / competencyArrayList.size();
            completedCompetencyWidth = (completedCompetencyScale * layoutWidth) / 100;
            pendingCompetencyWidth = layoutWidth - completedCompetencyWidth;
        }
        //save this value as completed situation count
        this.completedCompetencyCount = completedCompetencyValue;
        completedView.setWidth(completedCompetencyWidth);
        pendingView.setWidth(pendingCompetencyWidth);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // These keys must match the ones read in onCreate and onRestoreInstanceState.
        savedInstanceState.putInt("baseProgramId", baseProgramId);
        savedInstanceState.putInt("subProgramId", subProgramId);
        savedInstanceState.putString("subProgramName", subProgramName);
        savedInstanceState.putString("gameInstruction", gameInstruction);
        savedInstanceState.putInt("testMode", testMode);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // Leaves through ActivityStack instead of the default back handling.
        ActivityStack.popActivity(this);
    }
}
