/*
 * Shows the outcome of one trait questionnaire and routes the user onward. onCreate reads the
 * results list and test mode from the launching intent, or from saved state after the activity is
 * recreated, picks the pre-test or post-test layout, and fills in the trait name, the percentile
 * and a bell-curve image built by getTraitGraph. In pre-test mode the bottom bar opens the next
 * questionnaire, the mentor offer or TriggerActivity. In post-test mode the send-report button
 * opens ReportActivity. onSaveInstanceState and onRestoreInstanceState carry the same two values
 * so that a recreated screen redraws the same way.
 */
package com.dralera.discovery.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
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
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.dralera.discovery.R;
import com.dralera.discovery.common.ActivityStack;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.database.games.TraitDiscoveryQuestionnaireResult;

import java.util.ArrayList;

public class TraitConclusionActivity extends AppCompatActivity {

    /**
     * Only the first element is ever read, so onCreate requires the list to hold at least one
     * result.
     */
    ArrayList<TraitDiscoveryQuestionnaireResult> questionnaireResults;
    /**
     * A scratch buffer handed to getNextQuestionnaireId; its contents are not read afterwards.
     */
    StringBuilder questionnaireBuilder;
    /**
     * testMode picks the layout and every mode branch below. traitPairId is -1 when there is no
     * next questionnaire.
     */
    int testMode, traitPairId;
    ActionBar actionBar;
    /**
     * nextStep and the percentile views are assigned only for the pre-test layout, and
     * preTestPercentage and postTestPercentage only for the post-test layout, so in the other mode
     * they stay null.
     */
    TextView nextStep, sendReport;
    LinearLayout preTestPercentileLayout;
    ImageView informationView, traitGraph, homeIcon;
    TextView percentageView, traitNameView, discoveryPercentileView, balancePercentileView,
            preTestPercentage, postTestPercentage;
    RelativeLayout bottomLayout;
    /**
     * Set in pre-test mode and cleared when the mentor offer is declined; the bottom bar offers
     * the mentor questionnaire only while it is true.
     */
    boolean proceedToSendReport = false;

    /******************** Activity overridden methods and helper methods start **********************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        DiscoveryLiteral.setAppFontScale(this);

        questionnaireBuilder = new StringBuilder();

        // On first launch the screen registers itself with ActivityStack and reads the intent.
        // After recreation it is not pushed again, and the values come from the bundle written in
        // onSaveInstanceState.
        if(savedInstanceState == null) {

            ActivityStack.pushActivity(TraitConclusionActivity.this);
            Intent intent = getIntent();
            questionnaireResults = intent.getParcelableArrayListExtra("questionnaireResults");
            // Defaults to -1 when the extra is absent. Every check below compares only against
            // PRE_TEST, so any other value takes the post-test path.
            testMode = intent.getIntExtra("testMode", -1);
        }
        else {

            // Restores the values on deletion of app in background

            questionnaireResults = savedInstanceState.getParcelableArrayList("questionnaireResults");
            testMode = savedInstanceState.getInt("testMode");
        }

        /************** Assigns respective layout based on the questionnaire mode ************/

        if(testMode == DiscoveryLiteral.PRE_TEST) {

            setContentView(R.layout.activity_trait_conclusion);
            discoveryPercentileView = findViewById(R.id.discoveryPercentile);
            balancePercentileView = findViewById(R.id.balancePercentile);
            nextStep = findViewById(R.id.nextStep);
        }
        else {

            setContentView(R.layout.activity_trait_post_conclusion);
            preTestPercentage = findViewById(R.id.preTestPercentage);
            postTestPercentage = findViewById(R.id.postTestPercentage);
        }

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        actionBar = getSupportActionBar();
        if (actionBar != null) {

            // Replaces the default up arrow with the app's own white left-arrow drawable.
            VectorDrawableCompat indicator = VectorDrawableCompat.create(getResources(),
                    R.drawable.ic_app_arrow_left_white_40dp, getTheme());
            actionBar.setHomeAsUpIndicator(indicator);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        /********** Finds the ids respective to the layout being displayed *****************/

        homeIcon = findViewById(R.id.homeIcon);
        informationView = findViewById(R.id.instruction);
        percentageView = findViewById(R.id.percentage);
        traitGraph = findViewById(R.id.traitGraph);
        traitNameView = findViewById(R.id.traitName);
        bottomLayout = findViewById(R.id.bottomLayout);
        sendReport = findViewById(R.id.sendReport);

        /********************* Gets the trait percentile,trait name and trait graph *****************/

        int improvementPercentage = Math.round(questionnaireResults.get(0).getImprovementPercentage());
        // These locals shadow the TextView fields of the same names, so the fields are reached
        // through this further down.
        int preTestPercentage = Math.round(questionnaireResults.get(0).getPreTestPercentage());
        int postTestPercentage = Math.round(questionnaireResults.get(0).getPostTestPercentage());
        int traitPercentile = Math.round(questionnaireResults.get(0).getPercentile());
        float standardDeviation = questionnaireResults.get(0).getStandardDeviation();

        // A rounded value of 100 is shown as 99, and the percentile is also lifted from 0 to 1, so
        // a displayed percentile always lies between 1 and 99; for example, 99.6 rounds to 100 and
        // is shown as 99.
        preTestPercentage = preTestPercentage == 100? 99 : preTestPercentage;
        postTestPercentage = postTestPercentage == 100? 99 : postTestPercentage;
        traitPercentile = traitPercentile == 100 ? 99 : traitPercentile == 0? 1 : traitPercentile;

        String traitName = "Trait" + ": " + questionnaireResults.get(0).getTraitName();
        String traitValue = traitPercentile+"%";
        traitNameView.setText(traitName);
        percentageView.setText(traitValue);
        traitGraph.setImageBitmap(getTraitGraph(standardDeviation));

        /*********************** Gets the next questionnaire *****************/

        if(testMode == DiscoveryLiteral.PRE_TEST) {

            // Returns -1 when no further questionnaire exists; that value decides both the button
            // text and the click route below.
            traitPairId = TraitDiscovery.getNextQuestionnaireId(questionnaireBuilder);
            ArrayList<Integer> idAvailable = new ArrayList<>();
            ArrayList<String> traitNamesAvailable = new ArrayList<>();
            // Fills the two lists with the user's pre-test questionnaires; only the size of the
            // names list is checked afterwards.
            TraitDiscovery.dhdiscoveryGetUserAddedQuestionnaires(DiscoveryLiteral.PRE_TEST,
                                                                idAvailable, traitNamesAvailable);
            if(traitNamesAvailable.size() >= 0) {

                proceedToSendReport = true;
            }

            // The trigger text appears only when nothing is left and either the mentor flow is
            // running or a mentor is not recommended. A default run with a recommended mentor
            // still reads "next questionnaire", because the tap then offers the mentor
            // questionnaire.
            String nextStepText = traitPairId == -1 && (!PreTestTraitActivity.isDefault
                                    || TraitDiscovery.getMentorRecommendedInfo() == DiscoveryLiteral.MENTOR_NOT_RECOMMENDED_PERSONALITY)?
                                    getString(R.string.nextStepGoToTrigger):
                                    "Go to next questionnaire";
            nextStep.setText(nextStepText);
        }

        /************* Shows or hides the pre-test percentage accordingly  ***************/

        if(testMode == DiscoveryLiteral.PRE_TEST) {

            String percentileDescription = "You are at " + traitPercentile + " percentile compared to others in this trait.";
            String balanceDescription = "The percentage to be entered in the Enhance Personality App is " +
                    improvementPercentage + "% for " + questionnaireResults.get(0).getTraitName();
            discoveryPercentileView.setText(percentileDescription);
            balancePercentileView.setText(balanceDescription);
        }
        else {

            // The improvement percentage is cast to int and compared with -999. On a match the
            // pre-test row is hidden; otherwise the rounded and clamped pre-test value is shown.
            if((int)questionnaireResults.get(0).getImprovementPercentage() == -999) {

                preTestPercentileLayout = findViewById(R.id.preTestPercentile);
                preTestPercentileLayout.setVisibility(View.GONE);
            }
            else {

                this.preTestPercentage.setText(String.valueOf(preTestPercentage));
            }

            this.postTestPercentage.setText(String.valueOf(postTestPercentage));
        }

        /************** Opens the dashboard when clicked on home icon **************/

        homeIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Disabled so that repeated taps cannot pop the stack more than once; both modes
                // pop three entries.
                homeIcon.setEnabled(false);
                int popCount = testMode == DiscoveryLiteral.PRE_TEST?
                        3 : 3;
                ActivityStack.popMultipleActivities(popCount);
            }
        });

        /*************** Displays instruction dialogue when clicked on Info **************/

        informationView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The instruction text follows the same pre-test or post-test split as the layout.
                String instruction = testMode == DiscoveryLiteral.PRE_TEST?
                        getString(R.string.traitPreTestConclusionInstructions): getString(R.string.traitPostTestConclusionInstructions);
                DiscoveryLiteral.showInformationDialogue(TraitConclusionActivity.this, informationView, instruction);
            }
        });

        /************* Proceeds to next questionnaire when clicked on next step button ************/

        if(testMode == DiscoveryLiteral.PRE_TEST) {

            bottomLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if(traitPairId == -1) {

                        // No next questionnaire available so goes to Trigger Section

                        if (PreTestTraitActivity.isDefault) {

                            // Offers the mentor questionnaire when recommended, otherwise goes to Trigger Section

                            if(proceedToSendReport && TraitDiscovery.getMentorRecommendedInfo() == DiscoveryLiteral.MENTOR_RECOMMENDED_PERSONALITY) {

                                showMentorAlertDialogue();
                            }
                            else {

                                Intent intent = new Intent(TraitConclusionActivity.this, TriggerActivity.class);
                                intent.putExtra("testMode", testMode);
                                startActivity(intent);
                                // Starts TriggerActivity with the current mode, then pops three
                                // ActivityStack entries, the same route as the non-default branch
                                // below.
                                ActivityStack.popMultipleActivities(3);
                            }
                        } else {

                            Intent intent = new Intent(TraitConclusionActivity.this, TriggerActivity.class);
                            intent.putExtra("testMode", testMode);
                            startActivity(intent);
                            ActivityStack.popMultipleActivities(3);
                        }
                    } else {

                        // A next questionnaire exists, so it opens in pre-test mode with its id,
                        // and onBackPressed then pops only this screen.
                        Intent intent = new Intent(TraitConclusionActivity.this, QuestionnaireActivity.class);
                        intent.putExtra("testMode", DiscoveryLiteral.PRE_TEST);
                        intent.putExtra("traitPairId", traitPairId);
                        startActivity(intent);
                        onBackPressed();
                    }
                }
            });
        }

        /****************** Opens report section when clicked on proceed to report ***************/

        else {

            sendReport.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Disabled and restyled straight away so the report cannot be opened twice
                    // before this screen is popped.
                    sendReport.setEnabled(false);
                    sendReport.setBackgroundResource(R.drawable.full_cyan_corner_border_5dp);
                    Intent intent = new Intent(TraitConclusionActivity.this, ReportActivity.class);
                    intent.putExtra("testMode", testMode);
                    startActivity(intent);
                    ActivityStack.popMultipleActivities(3);
                }
            });
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public void onBackPressed() {

        // The superclass is not called, so leaving depends only on ActivityStack.popActivity.
        ActivityStack.popActivity(TraitConclusionActivity.this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handles item selection

        int itemId = item.getItemId();
        // The toolbar up arrow behaves like Back. Any other item returns false and is left to
        // default handling.
        if(itemId == android.R.id.home ) {

            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        /*********** Saves the values on deletion of app in background *******************/

        super.onSaveInstanceState(outState);
        // These keys match the ones read back in onCreate and onRestoreInstanceState.
        outState.putParcelableArrayList("questionnaireResults", questionnaireResults);
        outState.putInt("testMode", testMode);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        // Restores the values on deletion of app in background

        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate has already read the same bundle, so it only reassigns the same
        // values; the views are not refreshed here.
        questionnaireResults = savedInstanceState.getParcelableArrayList("questionnaireResults");
        testMode = savedInstanceState.getInt("testMode");
    }

    /************* Gets the trait position on trait graph **************/

    public Bitmap getTraitGraph(float sdValue) {

        Resources resources = getResources();
        // The bell curve is looked up by name at runtime and the stick figure by its R id. Both
        // are decoded and then copied as mutable bitmaps, because a Canvas can only draw into a
        // mutable bitmap.
        int bellCurveId = resources.getIdentifier("drawable/bell_curve", null, getApplicationContext().getPackageName());
        Bitmap bellCurve = BitmapFactory.decodeResource(resources, bellCurveId);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        Bitmap.Config bitmapConfig = bellCurve.getConfig();
        // decodeResource can report a null config, so ARGB_8888 is the fallback used for both
        // copies.
        bitmapConfig = bitmapConfig == null? Bitmap.Config.ARGB_8888 : bitmapConfig;
        Bitmap stickFigure = BitmapFactory.decodeResource(resources, R.drawable.stickfigure);
        stickFigure = (stickFigure.copy(bitmapConfig, true));

        bellCurve = bellCurve.copy(bitmapConfig, true);

        /***************** Gets the trait position using SD value *******************************/

        Canvas canvas = new Canvas(bellCurve);
        // Maps the SD value across the curve's width, with -4 at the left edge and +4 at the
        // right, then subtracts half the figure width to centre it. With an 800 px curve, sdValue
        // 0 gives 400 and sdValue 1.5 gives 550, each less half the figure width.
        float stickX = (sdValue * 100.0F + 400.0F) * bellCurve.getWidth() / 800.0F - stickFigure.getWidth() / 2.0F;
        Log.i("stkwidth:",  bellCurve.getWidth() +"bitmap" + bellCurve.getWidth());
        Log.i("width:",  stickFigure.getWidth() +"bitmap" + bellCurve.getWidth());
        Log.i("screenden:",  dm.scaledDensity+"");
        // Puts the top of the figure a quarter of its height below the curve's middle, plus 7.5
        // scaled pixels. A 400 px curve, a 100 px figure and a scaledDensity of 2 give (400 + 50)
        // / 2 + 15 = 240.
        float stickY = (bellCurve.getHeight() + stickFigure.getHeight() / 2.0F) / 2.0F + dm.scaledDensity * 15.0F / 2.0F;
        Log.i("height:",  stickFigure.getHeight() +"bitmap" + bellCurve.getHeight());
        canvas.drawBitmap(stickFigure, stickX, stickY, null);
        // The returned bitmap is the mutable copy of the curve with the figure drawn on it.
        return bellCurve;
    }

    /*************** Offers the mentor questionnaire after the default one ends ************/
    private void showMentorAlertDialogue() {

        AlertDialog.Builder builder = new AlertDialog.Builder(TraitConclusionActivity.this);
        String message = getString(R.string.traitCounselorQuestionnaireDialog);
        builder.setMessage(message);
        // The dialog cannot be cancelled, so the user must choose Proceed or Cancel.
        builder.setCancelable(false);
        String okButton = getString(R.string.proceed);
        builder.setPositiveButton(okButton, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Proceed starts the mentor questionnaire with isDefault false and pops two
                // ActivityStack entries rather than three.
                Intent intent = new Intent(TraitConclusionActivity.this, PreTestTraitActivity.class);
                intent.putExtra("isDefault", false);
                startActivity(intent);
                ActivityStack.popMultipleActivities(2);
                dialog.cancel();
            }
        });
        String cancelButton = getString(R.string.cancel);
        builder.setNegativeButton(cancelButton, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Cancel keeps the screen open. Clearing the flag makes the next bottom-bar tap go
                // straight to TriggerActivity, and the button text is changed to match.
                proceedToSendReport = false;
                nextStep.setText(getString(R.string.nextStepGoToTrigger));
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
