/*
 * Hosts a swipeable pager of quiz cards, one page per entry in the quiz list resource, with dot
 * tabs tied to the pager and an info icon for instructions. In quick mode the inclination games
 * are initialised each time the screen is created. Every resume rebuilds the adapter and page
 * transformer through setPersonalityAdapter. setQuizProgress redraws one card's progress bar from
 * the situation counts stored in TraitDiscovery. Back and the up arrow both leave through
 * ActivityStack.
 */
package com.dralera.discovery.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.dralera.discovery.R;
import com.dralera.discovery.adapter.PersonalityAdapter;
import com.dralera.discovery.common.ActivityStack;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.transformer.PersonalityTransformer;
import com.google.android.material.tabs.TabLayout;

public class PersonalityActivity extends AppCompatActivity {

    public ViewPager viewPager;
    ImageView informationView;
    TabLayout tabLayout;
    PersonalityTransformer personalityTransformer;
    PersonalityAdapter personalityAdapter;
    ActionBar actionBar;
    String[] quizList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiscoveryLiteral.setAppFontScale(this);
        ActivityStack.pushActivity(this);
        setContentView(R.layout.activity_personality);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        informationView = (ImageView) findViewById(R.id.instruction);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabDots);

        // This runs on every creation of the screen, including recreation after a configuration
        // change, not only on the first visit.
        if (TraitDiscovery.dhdiscoveryGetAppModeStatus() == DiscoveryLiteral.QUICK_MODE)
            TraitDiscovery.inclinationGamesQuickModeInitialization();

        informationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String information = getString(R.string.personalityInstructions);
                DiscoveryLiteral.showInformationDialogue(PersonalityActivity.this, informationView, information);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is rebuilt on every resume so the cards show progress made in a quiz that
        // was just left. Each call swaps the pager's page change listener for a new one.
        setPersonalityAdapter();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void setPersonalityAdapter() {
        quizList = getResources().getStringArray(R.array.quizList);
        personalityAdapter = new PersonalityAdapter(this,quizList);
        // The old transformer is detached before a new one is made, so repeated resumes do not
        // leave stale listeners on the pager. On the first call the field is still null.
        viewPager.removeOnPageChangeListener(personalityTransformer);
        personalityTransformer = new PersonalityTransformer(personalityAdapter);

        viewPager.setAdapter(personalityAdapter);
        viewPager.addOnPageChangeListener(personalityTransformer);
        viewPager.setPageTransformer(false, personalityTransformer);
        // Keeping as many off-screen pages as there are quizzes means every card stays attached
        // rather than being destroyed as the user swipes.
        viewPager.setOffscreenPageLimit(quizList.length);
        tabLayout.setupWithViewPager(viewPager, true);
    }

    /**
     * quiznum is a zero-based page index, while the TraitDiscovery queries take the one-based quiz
     * number, hence quiznum + 1. Nothing is drawn if the adapter returns no view for that page.
     */
    public void setQuizProgress(int quiznum) {
        View cardView = personalityAdapter.getCardViewAt(quiznum);
        if (cardView != null) {
            TextView completed = (TextView) cardView.findViewById(R.id.completedScale);
            TextView pending = (TextView) cardView.findViewById(R.id.pendingScale);
            TextView percentage = (TextView) cardView.findViewById(R.id.percentage);
            CardView card = (CardView) cardView.findViewById(R.id.tutorial);
            int cardViewWidth = card.getWidth();
            // A card that has not been laid out yet reports width 0, so the bar width falls back
            // to 77.77 percent of the screen width.
            if (cardViewWidth == 0)
                cardViewWidth = (int) (DiscoveryLiteral.getScreenWidth() * (77.77) / 100);
            int complete = 0;
            int completedPercentage = 0;
            int situationCount = TraitDiscovery.dhdiscoveryDhGetPersonalitySituationCount(quiznum + 1);
            // Subtracting one turns the current situation number into the count of situations
            // already finished.
            int currentSituation = TraitDiscovery.dhdiscoveryGetPersonalityCurrSituationNo(quiznum + 1) - 1;

            // Example: 20 situations with the user on situation 6 gives 5 finished and 5 × 100 /
            // 20 = 25 percent. On an 800 pixel card that makes a completed bar of 200 and a
            // pending bar of 600. Integer division truncates, so 1 of 3 shows 33 percent. With
            // nothing finished the completed bar stays 0 and the pending bar spans the whole card.
            if (currentSituation > 0) {
                completedPercentage = (currentSituation * 100) / situationCount;
                complete = (completedPercentage * cardViewWidth) / 100;
                cardViewWidth = cardViewWidth - complete;
            }

            String percent = completedPercentage + "%";
            completed.setWidth(complete);
            pending.setWidth(cardViewWidth);
            percentage.setText(percent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // There is no call to super, so the default finish never runs and ActivityStack handles
        // leaving the screen.
        ActivityStack.popActivity(this);
    }
}
