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
import com.dralera.discovery.adapter.PreTestTraitAdapter;
import com.dralera.discovery.common.ActivityStack;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.dialog.MentorPreTestTraitDialog;
import com.dralera.discovery.transformer.PreTestTraitTransformer;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * Pager of the pre-test questionnaires: the user's default traits, or in mentor mode the
 * questionnaires chosen in MentorPreTestTraitDialog.
 */
public class PreTestTraitActivity extends AppCompatActivity {

    /**
     * Read by TraitConclusionActivity to tell the default route from the mentor route.
     */
    public static boolean isDefault;
    /**
     * Trait pair ids, parallel to the names shown on the cards.
     */
    public ArrayList<Integer> traitList;
    public ViewPager viewPager;
    TabLayout tabLayout;
    ImageView informationView;
    TextView chooseQuestionnaire;
    PreTestTraitAdapter preTestTraitAdapter;
    PreTestTraitTransformer preTestTraitTransformer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiscoveryLiteral.setAppFontScale(this);
        // Paired with ActivityStack.popActivity in onBackPressed.
        ActivityStack.pushActivity(this);
        setContentView(R.layout.activity_pre_test_trait);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // An absent extra means the default route. Static, so it holds the last value set by any
        // instance.
        isDefault = getIntent().getBooleanExtra("isDefault", true);

        informationView = findViewById(R.id.instruction);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabDots);
        chooseQuestionnaire = findViewById(R.id.chooseQuestionnaire);

        informationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscoveryLiteral.showInformationDialogue(PreTestTraitActivity.this, informationView, getString(R.string.traitQuestionnaireInstructions));
            }
        });

        // Only the mentor route chooses its questionnaires.
        if (!isDefault) {
            // Stays hidden on the default route, where the list comes from the user's traits
            // instead.
            chooseQuestionnaire.setVisibility(View.VISIBLE);
            chooseQuestionnaire.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled until the dialog's Cancel or Done rebuilds the pager.
                    chooseQuestionnaire.setEnabled(false);
                    chooseQuestionnaire.setBackgroundResource(R.drawable.full_light_grey_corner_5dp);
                    MentorPreTestTraitDialog dialog = new MentorPreTestTraitDialog(PreTestTraitActivity.this);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume so the cards show the progress made in a questionnaire just left.
        setTraitAdapter();
    }

    public void setTraitAdapter() {
        // A new list on every rebuild. setQuestionnaireProgress indexes it by page position, so it
        // is filled before the adapter is set.
        traitList = new ArrayList<>();
        ArrayList<String> traitNames = new ArrayList<>();
        if (isDefault) {
            TraitDiscovery.dhdiscoveryGetUserTraits(traitList, traitNames);
        } else {
            TraitDiscovery.dhdiscoveryGetUserAddedQuestionnaires(DiscoveryLiteral.PRE_TEST, traitList, traitNames);
            // Undoes the disabling done when the button was tapped. On the default route the
            // button stays hidden and untouched.
            chooseQuestionnaire.setEnabled(true);
            chooseQuestionnaire.setBackgroundResource(R.drawable.full_cyan_corner_5dp);
        }

        // The old transformer would keep scaling the old adapter's cards.
        if (preTestTraitTransformer != null)
            viewPager.removeOnPageChangeListener(preTestTraitTransformer);
        // Assigned before setAdapter, since instantiateItem calls back setQuestionnaireProgress.
        preTestTraitAdapter = new PreTestTraitAdapter(this, traitNames);
        preTestTraitTransformer = new PreTestTraitTransformer(viewPager, preTestTraitAdapter);

        viewPager.setAdapter(preTestTraitAdapter);
        viewPager.setPageTransformer(false, preTestTraitTransformer);
        // Keeps every card alive, as on the domain pager. ViewPager raises a limit below 1, as
        // with an empty list, to 1.
        viewPager.setOffscreenPageLimit(traitNames.size());
        // autoRefresh true keeps the dots in step with the adapter's page count.
        tabLayout.setupWithViewPager(viewPager, true);
    }

    /**
     * Draws the progress strip of the card at position, as PersonalityActivity.setQuizProgress
     * does. It does nothing when that card has no view yet.
     */
    public void setQuestionnaireProgress(int position) {
        View cardView = preTestTraitAdapter.getCardViewAt(position);
        if (cardView != null) {
            // traitList is index-aligned with the names the adapter shows, so position picks the
            // matching id.
            int traitId = traitList.get(position);
            int total = TraitDiscovery.dhdiscoveryDhGetQuestionnaireSituationCount(traitId);
            // The stored situation number counts from 1, so one less is the number answered.
            int done = TraitDiscovery.dhdiscoveryGetQuestionnaireCurrSituationNo(traitId, DiscoveryLiteral.PRE_TEST) - 1;
            // E.g. 5 situations with stored number 2 gives done 1, drawn as 20%.
            ProgressStrip.draw(cardView, done, total);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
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
