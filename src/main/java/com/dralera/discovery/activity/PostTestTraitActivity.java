/*
 * Shows the post-test questionnaire the user has added, or an empty state when there is none, and
 * routes taps on its card. onCreate inflates the card once through initTraitDetails. Each onResume
 * then calls setTraitDetails, which reads the user-added post-test questionnaires from
 * TraitDiscovery, stores the first id in traitPairId and labels the card by that questionnaire's
 * state. The status and retake listeners both read traitPairId. Every tap disables the card
 * options first. They are enabled again only when setTraitDetails runs, or by Cancel in the retake
 * dialog.
 */
package com.dralera.discovery.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dralera.discovery.R;
import com.dralera.discovery.common.ActivityStack;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.database.games.TraitDiscoveryQuestionnaireResult;
import com.dralera.discovery.dialog.MentorPostTestTraitDialog;

import java.util.ArrayList;

/**
 * Post-test of one trait questionnaire: the card of the chosen questionnaire, or the empty state
 * whose button opens MentorPostTestTraitDialog.
 */
public class PostTestTraitActivity extends AppCompatActivity {

    TextView chooseQuestionnaire;
    ImageView informationView;
    RelativeLayout emptyQuestionnaire;
    /**
     * Holds the inflated card. It is hidden with INVISIBLE rather than GONE, so it keeps its space
     * in the layout while the empty state shows.
     */
    RelativeLayout traitCardView;

    // Questionnaire card
    View traitView;
    TextView questionnaireName;
    LinearLayout retake;
    TextView retakeText;
    ImageView retakeImage;
    LinearLayout status;
    TextView statusText;
    ImageView statusImage;

    /**
     * The chosen post-test questionnaire, or -1 while none is chosen.
     */
    int traitPairId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiscoveryLiteral.setAppFontScale(this);
        // Registered on the custom stack, which onBackPressed pops without calling the default
        // back handling.
        ActivityStack.pushActivity(this);
        setContentView(R.layout.activity_post_test_trait);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        informationView = findViewById(R.id.instruction);
        emptyQuestionnaire = findViewById(R.id.emptyQuestionnaire);
        traitCardView = findViewById(R.id.traitCardView);
        chooseQuestionnaire = findViewById(R.id.chooseQuestionnaire);

        // Must run here, before onResume, because setTraitDetails writes into the card's views and
        // these fields are null until this call.
        initTraitDetails();

        informationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscoveryLiteral.showInformationDialogue(PostTestTraitActivity.this, informationView, getString(R.string.improvementTraitDescription));
            }
        });

        chooseQuestionnaire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until the dialog's Cancel or Proceed calls setTraitDetails.
                chooseQuestionnaire.setEnabled(false);
                chooseQuestionnaire.setBackgroundResource(R.drawable.full_light_grey_corner_5dp);
                MentorPostTestTraitDialog dialog = new MentorPostTestTraitDialog(PostTestTraitActivity.this);
                // Not cancelable, so back or an outside tap cannot close the dialog and leave the
                // choose button disabled and grey.
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    private void initTraitDetails() {
        // Inflated without attaching, so it takes its layout params from traitCardView. It is
        // added only after its listeners are wired.
        traitView = LayoutInflater.from(this).inflate(R.layout.card_trait_details, traitCardView, false);

        questionnaireName = traitView.findViewById(R.id.questionnaireName);
        retake = traitView.findViewById(R.id.retake);
        retakeText = traitView.findViewById(R.id.retakeText);
        retakeImage = traitView.findViewById(R.id.retakeImage);
        status = traitView.findViewById(R.id.status);
        statusText = traitView.findViewById(R.id.statusText);
        statusImage = traitView.findViewById(R.id.statusImage);

        retake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the dialog opens, so a second tap cannot stack another dialog.
                // Cancel restores the options. Proceed leaves them off until onResume.
                disableTraitOptions();
                showRetakeAlertDialogue();
            }
        });

        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until onResume rebuilds the card.
                disableTraitOptions();
                Intent intent = null;
                // The state is read again at tap time instead of reusing the label from the last
                // resume. Any state other than these three leaves intent null, so nothing starts
                // and the options stay disabled until the next resume.
                switch (TraitDiscovery.dhdiscoveryGetQuestionnaireState(traitPairId, DiscoveryLiteral.POST_TEST)) {
                    case DiscoveryLiteral.QUESTION_START: // Start
                    case DiscoveryLiteral.QUESTION_RESUME: // Resume
                        intent = new Intent(PostTestTraitActivity.this, QuestionnaireActivity.class);
                        intent.putExtra("testMode", DiscoveryLiteral.POST_TEST);
                        intent.putExtra("traitPairId", traitPairId);
                        break;
                    case DiscoveryLiteral.QUESTION_RESULT: // Result
                        // Submits the stored post-test answers, then reads the results and passes
                        // them as a parcelable list to the conclusion page.
                        TraitDiscovery.dhdiscoverySubmitQuestionnaireUserAnswers(traitPairId, DiscoveryLiteral.POST_TEST);
                        ArrayList<TraitDiscoveryQuestionnaireResult> questionnaireResults = TraitDiscovery.questionnaireResults(traitPairId, DiscoveryLiteral.POST_TEST);
                        intent = new Intent(PostTestTraitActivity.this, TraitConclusionActivity.class);
                        intent.putExtra("testMode", DiscoveryLiteral.POST_TEST);
                        intent.putParcelableArrayListExtra("questionnaireResults", questionnaireResults);
                        break;
                }
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });

        // Added last, once every listener is set, so the card never appears without its handlers.
        traitCardView.addView(traitView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so status and progress follow the questionnaire just left.
        setTraitDetails();
    }

    public void setTraitDetails() {
        // The engine keeps a single post-test questionnaire.
        ArrayList<Integer> ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        // Fills the two parallel lists in place, ids and names at the same index.
        TraitDiscovery.dhdiscoveryGetUserAddedQuestionnaires(DiscoveryLiteral.POST_TEST, ids, names);

        // With no questionnaire, the choose button is enabled and turned cyan again. traitPairId
        // keeps whatever value it had, which is -1 if nothing was ever chosen.
        if (ids.size() == 0) {
            chooseQuestionnaire.setEnabled(true);
            chooseQuestionnaire.setBackgroundResource(R.drawable.full_cyan_corner_5dp);
            emptyQuestionnaire.setVisibility(View.VISIBLE);
            traitCardView.setVisibility(View.INVISIBLE);
        } else {
            // Only the first entry is used. If ids held [12], the card, its status and its
            // progress would all refer to questionnaire 12.
            traitPairId = ids.get(0);
            emptyQuestionnaire.setVisibility(View.INVISIBLE);
            traitCardView.setVisibility(View.VISIBLE);
            questionnaireName.setText(names.get(0));

            int state = TraitDiscovery.dhdiscoveryGetQuestionnaireState(traitPairId, DiscoveryLiteral.POST_TEST);
            // Any other state value leaves statusText unchanged from the previous call.
            switch (state) {
                case DiscoveryLiteral.QUESTION_START:
                    statusText.setText(getString(R.string.start));
                    break;
                case DiscoveryLiteral.QUESTION_RESUME:
                    statusText.setText(getString(R.string.resume));
                    break;
                case DiscoveryLiteral.QUESTION_RESULT:
                    statusText.setText(getString(R.string.result));
                    break;
            }
            // Enables everything first, so the start case below only has to turn retake off.
            // Status stays enabled so the user can still start.
            enableTraitOptions();
            // Nothing to retake before starting.
            if (state == DiscoveryLiteral.QUESTION_START) {
                retake.setEnabled(false);
                retakeText.setTextColor(getResources().getColor(R.color.light_grey));
                retakeImage.setImageResource(R.drawable.ic_app_retake_grey_24dp);
            }
            setQuestionnaireProgress();
        }
    }

    private void setQuestionnaireProgress() {
        // Example: a total of 10 situations with a current situation number of 4 gives done = 3.
        // ProgressStrip then computes 3 * 100 / 10 = 30%.
        int total = TraitDiscovery.dhdiscoveryDhGetQuestionnaireSituationCount(traitPairId);
        // The stored situation number counts from 1, so one less is the number answered.
        int done = TraitDiscovery.dhdiscoveryGetQuestionnaireCurrSituationNo(traitPairId, DiscoveryLiteral.POST_TEST) - 1;
        ProgressStrip.draw(traitView, done, total);
    }

    /**
     * Restores both options with black text and coloured icons. This undoes disableTraitOptions.
     */
    private void enableTraitOptions() {
        retake.setEnabled(true);
        retakeText.setTextColor(getResources().getColor(R.color.black));
        retakeImage.setImageResource(R.drawable.ic_app_retake_red_24dp);
        status.setEnabled(true);
        statusText.setTextColor(getResources().getColor(R.color.black));
        statusImage.setImageResource(R.drawable.ic_app_start_or_resume_cyan_24dp);
    }

    /**
     * Greys out both options and turns off their clicks while a dialog or another page is in
     * front.
     */
    private void disableTraitOptions() {
        retake.setEnabled(false);
        retakeText.setTextColor(getResources().getColor(R.color.light_grey));
        retakeImage.setImageResource(R.drawable.ic_app_retake_grey_24dp);
        status.setEnabled(false);
        statusText.setTextColor(getResources().getColor(R.color.light_grey));
        statusImage.setImageResource(R.drawable.ic_app_start_or_resume_grey_24dp);
    }

    private void showRetakeAlertDialogue() {
        // Not cancelable, so only Proceed or Cancel can close it. This guarantees the options are
        // either restored or left for onResume.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.areYouSure));
        builder.setMessage(getString(R.string.retakeDescription));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.proceed), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The stored answers are cleared, so the retake begins empty.
                TraitDiscovery.resetQuestionnaireGameDetails(traitPairId, DiscoveryLiteral.POST_TEST);
                Intent intent = new Intent(PostTestTraitActivity.this, QuestionnaireActivity.class);
                intent.putExtra("testMode", DiscoveryLiteral.POST_TEST);
                intent.putExtra("traitPairId", traitPairId);
                startActivity(intent);
                // The options stay disabled after closing. setTraitDetails turns them back on when
                // this page resumes.
                dialog.cancel();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                enableTraitOptions();
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves the same as the back key. Any other item returns false so
        // the menu can handle it elsewhere.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Only pops this activity from ActivityStack. super.onBackPressed is not called.
        ActivityStack.popActivity(this);
    }
}
