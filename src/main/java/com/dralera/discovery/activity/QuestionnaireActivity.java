/*
 * Runs a questionnaire for one trait pair, with one pager page per list entry, and records each
 * answer through TraitDiscovery. onCreate reads the pair id and test mode, loads situation details
 * one situation number at a time, and sets the progress bars and the starting page from the
 * current situation number stored for the pair. The adapter, the page transformer and a touch
 * listener are created with this activity or its adapter. A radio-button click stores a 1–4 answer
 * code, locks that page's options, moves the progress bar forward when the answer passes the
 * furthest point so far, and goes to the next page.
 */
package com.dralera.discovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dralera.discovery.R;
import com.dralera.discovery.adapter.QuestionnaireAdapter;
import com.dralera.discovery.common.ActivityStack;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.common.SlowerViewPager;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.database.games.TraitDiscoveryQuestionnaireGameSituation;
import com.dralera.discovery.slider.QuestionnaireListener;
import com.dralera.discovery.transformer.QuestionnaireTransformer;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class QuestionnaireActivity extends AppCompatActivity {

    public int traitPairId;
    /**
     * Starts as the current situation number from TraitDiscovery, is then replaced with the
     * answered count by setQuestionnaireProgress, and is compared against as the furthest point
     * reached.
     */
    public int completedQuestionnaire;
    public int testMode;
    public ArrayList<TraitDiscoveryQuestionnaireGameSituation> questionnaireDetailsList;
    public ImageView informationView;
    TextView pendingView;
    TextView completedView;
    public SlowerViewPager viewPager;
    public QuestionnaireAdapter questionnaireAdapter;
    QuestionnaireTransformer questionnaireTransformer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiscoveryLiteral.setAppFontScale(this);
        // Only a fresh start pushes onto ActivityStack; on recreation both values come from the
        // bundle saved in onSaveInstanceState.
        if (null == savedInstanceState) {
            ActivityStack.pushActivity(this);
            Intent i = getIntent();
            traitPairId = i.getIntExtra("traitPairId", -1);
            testMode =  i.getIntExtra("testMode", -1);
        } else {
            traitPairId = savedInstanceState.getInt("traitPairId");
            testMode =  savedInstanceState.getInt("testMode");
        }

        setContentView(R.layout.activity_questionnaire);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        informationView = findViewById(R.id.instruction);
        viewPager = findViewById(R.id.viewPager);
        completedView = findViewById(R.id.completedScale);
        pendingView = findViewById(R.id.pendingScale);
        TabLayout tabLayout = findViewById(R.id.tabDots);

        int numberOfQuestions=TraitDiscovery.dhdiscoveryDhGetQuestionnaireSituationCount(traitPairId);

        questionnaireDetailsList=new ArrayList<>();
        // Situation numbers run from 1 to the count, and each call's results are appended, so the
        // list follows situation order and list index equals page index.
        for(int i=0;i<numberOfQuestions;i++) {
            questionnaireDetailsList.addAll(TraitDiscovery.getTraitDiscoveryQuestionnaireSituationDetails(traitPairId,(i + 1),testMode));
        }

        completedQuestionnaire=TraitDiscovery.dhdiscoveryGetQuestionnaireCurrSituationNo(traitPairId,testMode);
        // The current situation number is one past the answered ones; for example, current 4 means
        // 3 answered. After this call completedQuestionnaire holds 3, which as a zero-based page
        // index opens the pager on the fourth page.
        int answeredCount=completedQuestionnaire-1;
        setQuestionnaireProgress(answeredCount);

        questionnaireAdapter = new QuestionnaireAdapter(this);
        questionnaireTransformer = new QuestionnaireTransformer(questionnaireAdapter);

        viewPager.setAdapter(questionnaireAdapter);
        viewPager.addOnPageChangeListener(questionnaireTransformer);
        viewPager.setPageTransformer(false, questionnaireTransformer);
        // A limit above the page count keeps every page alive, so a page whose options were locked
        // is not rebuilt when it scrolls away.
        viewPager.setOffscreenPageLimit(questionnaireDetailsList.size()+1);
        viewPager.setDurationScroll(800);
        viewPager.setCurrentItem(completedQuestionnaire);
        viewPager.setOnTouchListener(new QuestionnaireListener(this));

        tabLayout.setupWithViewPager(viewPager, true);
        DiscoveryLiteral.enableTabs(tabLayout, false);

        if (completedQuestionnaire == questionnaireAdapter.savePosition)
            informationView.setVisibility(View.INVISIBLE);

        informationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiscoveryLiteral.showInformationDialogue(QuestionnaireActivity.this, informationView, getString(R.string.traitQuestionnaireInstructions));
            }
        });
    }

    /**
     * answeredCount is the number of answered questions, not a percentage. It is turned into a
     * whole percent first, so widths step in 1% units. For example, 3 of 12 answered on a 1080 px
     * screen gives 25% and a 270 px completed bar. A value of 0 or below leaves the whole width
     * pending.
     */
    public void setQuestionnaireProgress(int answeredCount){
        int screenWidth=DiscoveryLiteral.getScreenWidth();
        int completedWidth=0;
        int pendingWidth=screenWidth;
        if(answeredCount>0) {
            // Integer division turns answeredCount into a whole percent before widths are
            // computed.
            int percent=(answeredCount*100)/questionnaireDetailsList.size();
            completedWidth = (percent * screenWidth) / 100;
            pendingWidth=screenWidth-completedWidth;
        }
        // Saving the count here is what later clicks compare against to decide whether the bar
        // moves forward.
        completedQuestionnaire=answeredCount;
        completedView.setWidth(completedWidth);
        pendingView.setWidth(pendingWidth);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        traitPairId = savedInstanceState.getInt("traitPairId");
        testMode =  savedInstanceState.getInt("testMode");
    }

    //Stores the chosen answer and moves on to the next question
    public void oneRadioButtonClicked(View view){
        int item=viewPager.getCurrentItem();
        int itemNext=item+1;
        int userSelectedChoiceCode=0;
        // Clearing the group and then checking the clicked view leaves exactly that button
        // checked.
        RadioGroup radioGroup = (RadioGroup) view.getParent();
        radioGroup. clearCheck();
        // Codes run in reverse of button order, from rb0 = 4 down to rb3 = 1; any other id leaves
        // 0 to be stored.
        switch(view.getId()) {
            case R.id.rb0:
                userSelectedChoiceCode=4;
                break;
            case R.id.rb1:
                userSelectedChoiceCode=3;
                break;
            case R.id.rb2:
                userSelectedChoiceCode=2;
                break;
            case R.id.rb3:
                userSelectedChoiceCode=1;
                break;
        }
        questionnaireDetailsList.get(item).setUserAnswer(userSelectedChoiceCode);
        // The answer is written both to the list entry and to the response log for this pair,
        // trait, situation and test mode.
        TraitDiscovery.updateQuestionnaireUserResponseLog(questionnaireDetailsList.get(item).getPairTraitId(),questionnaireDetailsList.get(item).getTraitId(),questionnaireDetailsList.get(item).getSituationId(),userSelectedChoiceCode,testMode);
        ((RadioButton)view).setChecked(true);
        // Only passing the furthest page so far moves the bar forward. Answering page 3 when 3 are
        // done gives 4 and a larger bar, while re-answering an earlier page changes nothing.
        if(itemNext>completedQuestionnaire) {
            setQuestionnaireProgress(itemNext);
        }
        questionnaireAdapter.setEnableQuestionOptions(item,false);
        // On the last page itemNext is past the end; ViewPager clamps it, so the pager stays on
        // the last page.
        viewPager.setCurrentItem(itemNext);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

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
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Only the pair id and mode are saved; on recreation the list and progress are rebuilt
        // from TraitDiscovery.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("traitPairId", traitPairId );
        savedInstanceState.putInt("testMode", testMode );
    }

    @Override
    public void onBackPressed(){
        ActivityStack.popActivity(this);
    }
}
