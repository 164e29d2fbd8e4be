/*
 * Shows the result of a qualities assessment as up to three lists of competency cards, using the
 * group code 1, 2 or 3 of each competency in the first entry of a parcelled list. onCreate reads
 * the test mode and that list from the launching intent, or from the bundle on recreation. It
 * sorts the entry's parallel arrays by value, sizes rows to the screen height, adds one card per
 * competency to the matching list and hides sections that stay empty. Click handlers then either
 * go back through ActivityStack or move forward: in pre-test mode, flags read from TraitDiscovery
 * pick a dialogue, and otherwise the post-test trait screen starts.
 */
package com.dralera.discovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.dralera.discovery.R;
import com.dralera.discovery.common.ActivityStack;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.database.games.TraitDiscoverCompentencyStats;

import java.util.ArrayList;

public class QualitiesConclusionActivity extends AppCompatActivity {

    /**
     * Compared with DiscoveryLiteral.POST_TEST and PRE_TEST; it is -1 when the launching intent
     * carries no "testMode" extra.
     */
    int testMode;
    /**
     * Only element 0 is ever read; its number, value, name and group arrays are parallel, one
     * competency per index.
     */
    ArrayList<TraitDiscoverCompentencyStats> competencyStats;
    ImageView informationView;
    ActionBar actionBar;
    RelativeLayout bottomLayout;
    ImageView homeIcon;
    /**
     * The first three are section containers hidden when their list gets no rows; anotherDomain is
     * made invisible in post-test mode.
     */
    RelativeLayout conclusionGood,conclusionNeutral,conclusionBad,anotherDomain;
    LinearLayout goodListView,neutralListView,badListView;
    TextView goodLabel,neutralLabel,badLabel;
    TextView nextStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiscoveryLiteral.setAppFontScale(this);
        setContentView(R.layout.activity_qualities_conclusion);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Only a fresh start pushes this activity onto ActivityStack; on recreation both values
        // come from the bundle that onSaveInstanceState wrote.
        if (null == savedInstanceState) {
            ActivityStack.pushActivity(this);
            Intent i = getIntent();
            testMode = i.getIntExtra("testMode", -1);
            // The code below reads element 0 without a check, so the caller must pass at least one
            // entry.
            competencyStats=i.getParcelableArrayListExtra("competencyStats");
        } else {
            testMode = savedInstanceState.getInt("testMode");
            competencyStats=savedInstanceState.getParcelableArrayList("competencyStats");
        }

        // Get a support ActionBar corresponding to this toolbar
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Replaces the default up arrow with a white left-arrow vector; taps on it reach
            // onOptionsItemSelected as android.R.id.home.
            VectorDrawableCompat indicator = VectorDrawableCompat.create(getResources(),R.drawable.ic_app_arrow_left_white_40dp, getTheme());
            actionBar.setHomeAsUpIndicator(indicator);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        homeIcon=findViewById(R.id.homeIcon);
        informationView = findViewById(R.id.instruction);
        conclusionGood=findViewById(R.id.conclusionGood);
        conclusionNeutral=findViewById(R.id.conclusionNeutral);
        conclusionBad=findViewById(R.id.conclusionBad);
        goodListView=findViewById(R.id.goodListView);
        goodLabel=findViewById(R.id.goodLabel);
        neutralLabel=findViewById(R.id.neutralLabel);
        badLabel=findViewById(R.id.badLabel);
        neutralListView=findViewById(R.id.neutralListView);
        badListView=findViewById(R.id.badListView);
        anotherDomain=findViewById(R.id.anotherDomain);
        bottomLayout=findViewById(R.id.bottomLayout);
        nextStep=findViewById(R.id.nextStep);

        // INVISIBLE rather than GONE, so the other-domain area keeps its space in the layout while
        // the next-step text is relabelled.
        if(testMode==DiscoveryLiteral.POST_TEST){
            anotherDomain.setVisibility(View.INVISIBLE);
            nextStep.setText("Next Step, Go to Post Test Traits");
        }

       // The group array's length bounds both the sort and the row loop, so the number, value and
       // name arrays must be at least this long.
       int[] compentencyGroup= competencyStats.get(0).getCompetencyGroup();

       /*---sort the competencies by value: ascending when the sub program scale is 1, otherwise descending---*/

        if(competencyStats.get(0).getSubProgramScale()==1) {
            int swapN,swapV,swapG;
            String swapSt;
            for (int i = 0; i < compentencyGroup.length; i++) {
                for (int j = i + 1; j < compentencyGroup.length; j++) {
                    if (competencyStats.get(0).getCompentencyValue()[i] > competencyStats.get(0).getCompentencyValue()[j]) {
                        swapN=competencyStats.get(0).getCompentencyNo()[i];
                        swapV=competencyStats.get(0).getCompentencyValue()[i];
                        swapSt=competencyStats.get(0).getCompentencyName()[i];
                        swapG=competencyStats.get(0).getCompetencyGroup()[i];

                        competencyStats.get(0).getCompentencyNo()[i]=competencyStats.get(0).getCompentencyNo()[j];
                        competencyStats.get(0).getCompentencyNo()[j]=swapN;

                        competencyStats.get(0).getCompentencyValue()[i]=competencyStats.get(0).getCompentencyValue()[j];
                        competencyStats.get(0).getCompentencyValue()[j]=swapV;

                        competencyStats.get(0).getCompentencyName()[i]=competencyStats.get(0).getCompentencyName()[j];
                        competencyStats.get(0).getCompentencyName()[j]=swapSt;

                        competencyStats.get(0).getCompetencyGroup()[i]=competencyStats.get(0).getCompetencyGroup()[j];
                        competencyStats.get(0).getCompetencyGroup()[j]=swapG;
                    }
                }
            }
        }else {
            // Same swap with the comparison reversed, so larger values come first. For [5,2,8],
            // i=0 swaps 5 with 8 to give [8,2,5], then i=1 swaps 2 with 5 to give [8,5,2].
            int swapN,swapV,swapG;
            String swapSt;
            for (int i = 0; i < compentencyGroup.length; i++) {
                for (int j = i + 1; j < compentencyGroup.length; j++) {
                    if (competencyStats.get(0).getCompentencyValue()[i] < competencyStats.get(0).getCompentencyValue()[j]) {
                        swapN=competencyStats.get(0).getCompentencyNo()[i];
                        swapV=competencyStats.get(0).getCompentencyValue()[i];
                        swapSt=competencyStats.get(0).getCompentencyName()[i];
                        swapG=competencyStats.get(0).getCompetencyGroup()[i];

                        competencyStats.get(0).getCompentencyNo()[i]=competencyStats.get(0).getCompentencyNo()[j];
                        competencyStats.get(0).getCompentencyNo()[j]=swapN;

                        competencyStats.get(0).getCompentencyValue()[i]=competencyStats.get(0).getCompentencyValue()[j];
                        competencyStats.get(0).getCompentencyValue()[j]=swapV;

                        competencyStats.get(0).getCompentencyName()[i]=competencyStats.get(0).getCompentencyName()[j];
                        competencyStats.get(0).getCompentencyName()[j]=swapSt;

                        competencyStats.get(0).getCompetencyGroup()[i]=competencyStats.get(0).getCompetencyGroup()[j];
                        competencyStats.get(0).getCompetencyGroup()[j]=swapG;
                    }
                }
            }
        }
        int maxElementsDivideBy=compentencyGroup.length;

        // Past ten competencies the divisor stops growing, so rows keep the height computed for
        // ten.
        if(compentencyGroup.length>10) {
            maxElementsDivideBy = 10;
        }

        // 64% of the screen height is split into one slot per competency plus three for the
        // section labels. For example, a 2000 px screen with 12 competencies gives a divisor of 10
        // and 1280/13, or 98 px. With 4 competencies it gives 1280/7, or 182 px.
        int itemHeight = (int)((DiscoveryLiteral.getScreenHeight() * 0.64f) / (maxElementsDivideBy+3));


        // The labels get the same height as the rows, so a header and its cards line up in equal
        // slots.
        RelativeLayout.LayoutParams headParam=(RelativeLayout.LayoutParams)goodLabel.getLayoutParams();
        headParam.height=itemHeight;
        headParam=(RelativeLayout.LayoutParams)neutralLabel.getLayoutParams();
        headParam.height=itemHeight;
        headParam=(RelativeLayout.LayoutParams)badLabel.getLayoutParams();
        headParam.height=itemHeight;

        // Group codes 1, 2 and 3 route a row to the good, neutral and bad lists; any other code
        // adds no row at all.
        for(int i=0;i<compentencyGroup.length;i++){
            switch (compentencyGroup[i]){
                case 1:
                    // Inflating with the list as parent but attachToRoot false gives the row that
                    // parent's layout parameters, while addView below does the actual attaching.
                    View rowLayout = LayoutInflater.from(this).inflate(R.layout.list_qualities_conclusion_details, goodListView, false);
                    CardView cardView=rowLayout.findViewById(R.id.tutorial);
                    TextView compentency=rowLayout.findViewById(R.id.competencyName);
                    TextView rate=rowLayout.findViewById(R.id.rate);

                    // The card, not the whole row, is fixed to itemHeight.
                    ViewGroup.LayoutParams param=cardView.getLayoutParams();
                    param.height=itemHeight;
                    cardView.setLayoutParams(param);

                    compentency.setText(competencyStats.get(0).getCompentencyName()[i]);
                    // The rate column shows the raw integer value.
                    rate.setText(String.valueOf(competencyStats.get(0).getCompentencyValue()[i]));

                    goodListView.addView(rowLayout);
                    break;
                case 2:
                    rowLayout = LayoutInflater.from(this).inflate(R.layout.list_qualities_conclusion_details, neutralListView, false);
                    cardView=rowLayout.findViewById(R.id.tutorial);
                    compentency=rowLayout.findViewById(R.id.competencyName);
                    rate=rowLayout.findViewById(R.id.rate);

                    param=cardView.getLayoutParams();
                    param.height=itemHeight;
                    cardView.setLayoutParams(param);

                    compentency.setText(competencyStats.get(0).getCompentencyName()[i]);
                    rate.setText(String.valueOf(competencyStats.get(0).getCompentencyValue()[i]));

                    neutralListView.addView(rowLayout);
                    break;
                case 3:
                    rowLayout = LayoutInflater.from(this).inflate(R.layout.list_qualities_conclusion_details, badListView, false);
                    cardView=rowLayout.findViewById(R.id.tutorial);
                    compentency=rowLayout.findViewById(R.id.competencyName);
                    rate=rowLayout.findViewById(R.id.rate);

                    param=cardView.getLayoutParams();
                    param.height=itemHeight;
                    cardView.setLayoutParams(param);

                    compentency.setText(competencyStats.get(0).getCompentencyName()[i]);
                    rate.setText(String.valueOf(competencyStats.get(0).getCompentencyValue()[i]));

                    badListView.addView(rowLayout);
                    break;
            }
        }
        // A section with no rows is set to GONE so it takes no space.
        if(goodListView.getChildCount()==0)
            conclusionGood.setVisibility(View.GONE);
        if(neutralListView.getChildCount()==0)
            conclusionNeutral.setVisibility(View.GONE);
        if(badListView.getChildCount()==0)
            conclusionBad.setVisibility(View.GONE);

        homeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the icon first keeps a quick second tap from running the pop again.
                homeIcon.setEnabled(false);
                ActivityStack.popMultipleActivities(3);
            }
        });
        informationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strMessage = "";
                // Only PRE_TEST gets the pre-test text; any other mode, including -1, gets the
                // post-test instructions.
                if(testMode==DiscoveryLiteral.PRE_TEST)
                    strMessage =  getString(R.string.qualitiesPreTestConclusionInstructions);
                else
                    strMessage =  getString(R.string.qualitiesPostTestConclusionInstructions);
                DiscoveryLiteral.showInformationDialogue(QualitiesConclusionActivity.this, informationView, strMessage);
            }
        });
        anotherDomain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStack.popMultipleActivities(2);
            }
        });
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In pre-test mode, going on needs a status of 1 from TraitDiscovery. With that
                // status, having no mentor recommendation shows the recommended-personality alert,
                // and any other value runs verifyWhoAmIDomain. Without it, an information dialogue
                // shows the noUserSelectedCompetency message instead.
                if(testMode==DiscoveryLiteral.PRE_TEST) {
                    if (TraitDiscovery.getStatusToEnableInclications() == 1) {
                        if (TraitDiscovery.getMentorRecommendedInfo() == DiscoveryLiteral.MENTOR_RECOMMENDED_NONE) {
                            DiscoveryLiteral.showRecommendedPersonalityAlertDialogue(QualitiesConclusionActivity.this);
                        } else {
                            DiscoveryLiteral.verifyWhoAmIDomain(QualitiesConclusionActivity.this);
                        }
                    } else {
                        DiscoveryLiteral.showInformationDialogue(QualitiesConclusionActivity.this, informationView, getString(R.string.noUserSelectedCompetency));
                    }
                }
                else{
                    // The post-test trait screen is started before this activity and the one below
                    // it are popped.
                    Intent intent = new Intent(QualitiesConclusionActivity.this, PostTestTraitActivity.class);
                    startActivity(intent);
                    ActivityStack.popMultipleActivities(2);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar arrow is routed through onBackPressed, so it pops this activity the same way
        // the back key does; other items return false.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the two values that onCreate reads back when the activity is recreated.
        savedInstanceState.putParcelableArrayList("competencyStats",competencyStats);
        savedInstanceState.putInt("testMode", testMode );
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed(){
        ActivityStack.popActivity(this);
    }

}
