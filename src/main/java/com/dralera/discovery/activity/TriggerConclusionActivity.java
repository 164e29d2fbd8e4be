/*
 * Shows the trigger questionnaire results handed to it, with one panel when the list has entries
 * and another when it is empty. The list comes from the launching intent on first creation, which
 * is also the only time the activity registers itself on ActivityStack. After recreation the list
 * comes from the bundle that onSaveInstanceState fills. The home icon calls
 * ActivityStack.popMultipleActivities(2), and the info icon shows an instruction dialog. The
 * bottom layout opens ReportActivity in pre-test mode and then pops two entries. Back, from either
 * the key or the toolbar arrow, pops only this activity.
 */
package com.dralera.discovery.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.dralera.discovery.R;
import com.dralera.discovery.adapter.TriggerResultsAdapter;
import com.dralera.discovery.common.ActivityStack;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.database.games.TraitDiscoveryQuestionnaireResult;

import java.util.ArrayList;

public class TriggerConclusionActivity extends AppCompatActivity {
    TextView   discoveryPercentileView, balancePercentileView, nextStep, triggerTraitNotPresent, sendReport;
    ImageView  homeIcon, informationView;
    RelativeLayout bottomLayout;
    LinearLayout   triggerTraitPresent;
    ListView       triggerResultList;
    /**
     * Lists of parcelable results; triggerResults is the list shown and saved, and it is read
     * under the key "triggerResults" in all three places that load it.
     */
    ArrayList<TraitDiscoveryQuestionnaireResult> triggerResults, questionnaireResults;
    TriggerResultsAdapter  triggerResultsAdapter;
    ActionBar              actionBar;
    /**
     * Flag that the cancel button of the mentor dialog sets back to false.
     */
    boolean proceedToSendReport = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiscoveryLiteral.setAppFontScale(TriggerConclusionActivity.this);
        // Pushing only when there is no saved state keeps a recreated instance, such as one
        // rebuilt after rotation, from registering a second time on the stack.
        if (savedInstanceState == null) {
            ActivityStack.pushActivity(TriggerConclusionActivity.this);
            // The extra must be stored under this exact key by the launching screen, or the size
            // check below has no list to read.
            triggerResults = getIntent().getParcelableArrayListExtra("triggerResults");
        } else {
            triggerResults = savedInstanceState.getParcelableArrayList("triggerResults");
        }

        setContentView(R.layout.activity_trigger_conclusion);
        discoveryPercentileView = findViewById(R.id.discoveryPercentile);
        balancePercentileView = findViewById(R.id.balancePercentile);
        nextStep = findViewById(R.id.nextStep);
        triggerTraitPresent = findViewById(R.id.triggerTraitPresent);
        triggerTraitNotPresent = findViewById(R.id.triggerTraitNotPresent);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Replaces the default up arrow with a vector drawable resolved against this
            // activity's theme; title text is hidden because the layout's own views carry the
            // heading.
            VectorDrawableCompat vectorDrawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_app_arrow_left_white_40dp, TriggerConclusionActivity.this.getTheme());
            actionBar.setHomeAsUpIndicator(vectorDrawable);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        homeIcon = findViewById(R.id.homeIcon);
        informationView = findViewById(R.id.instruction);

        triggerResultList = findViewById(R.id.triggerResultList);
        bottomLayout = findViewById(R.id.bottomLayout);
        sendReport = findViewById(R.id.sendReport);

        // Picks the panel from the list size: with three results the list panel shows and the
        // adapter gets all three, and with zero only the not-present message shows. INVISIBLE
        // rather than GONE keeps the hidden panel's space in the layout.
        if (triggerResults.size() > 0) {
            triggerTraitPresent.setVisibility(View.VISIBLE);
            triggerTraitNotPresent.setVisibility(View.INVISIBLE);
            triggerResultsAdapter = new TriggerResultsAdapter(TriggerConclusionActivity.this, triggerResults);
            triggerResultList.setAdapter(triggerResultsAdapter);
            // Rows are only for display, so the list itself is made non-clickable.
            triggerResultList.setClickable(false);
        } else {
            triggerTraitPresent.setVisibility(View.INVISIBLE);
            triggerTraitNotPresent.setVisibility(View.VISIBLE);
        }


        // When the mentor info equals MENTOR_NOT_RECOMMENDED_PERSONALITY the text is a fixed
        // literal; otherwise it comes from the string resource.
        String nextStepText = TraitDiscovery.getMentorRecommendedInfo() == DiscoveryLiteral.MENTOR_NOT_RECOMMENDED_PERSONALITY ? "Select a counselor to send your report to" : getString(R.string.traitNextStep);
        nextStep.setText(nextStepText);

        homeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the icon first stops a second quick tap from calling
                // popMultipleActivities again before the screens close.
                homeIcon.setEnabled(false);
                ActivityStack.popMultipleActivities(2);
            }
        });


        informationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String triggerConclusionInfo = getString(R.string.triggerConclusionInstructions);
                DiscoveryLiteral.showInformationDialogue(TriggerConclusionActivity.this, informationView, triggerConclusionInfo);
            }
        });

        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report screen is started before the two stack entries are popped, so the new
                // activity is already launched when this one goes away.
                Intent intent = new Intent(TriggerConclusionActivity.this, ReportActivity.class);
                intent.putExtra("testMode",DiscoveryLiteral.PRE_TEST);
                startActivity(intent);
                ActivityStack.popMultipleActivities(2);
            }
        });

    }

    /**
     * Runs after onCreate and reloads the same saved list; the adapter built in onCreate keeps the
     * list object it was given then.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        triggerResults = savedInstanceState.getParcelableArrayList("triggerResults");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar up arrow is handled, and it is sent through the same back path as the
        // key; any other item returns false so it is not treated as consumed.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * Builds a dialog that can't be dismissed by tapping outside or by back, so one of its two
     * buttons must close it.
     */
    private void showMentorAlertDialogue() {
        AlertDialog.Builder builder = new AlertDialog.Builder(TriggerConclusionActivity.this);


        builder.setMessage(getString(R.string.traitCounselorQuestionnaireDialog));
        builder.setCancelable(false);
        builder.setPositiveButton(
                getString(R.string.proceed),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Proceed opens PreTestTraitActivity with isDefault set to false, then
                        // pops two stack entries before closing the dialog.
                        Intent intent = new Intent(TriggerConclusionActivity.this, PreTestTraitActivity.class);
                        intent.putExtra("isDefault", false);
                        startActivity(intent);
                        ActivityStack.popMultipleActivities(2);
                        dialog.cancel();
                    }
                });

        builder.setNegativeButton(
                getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        proceedToSendReport = false;
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    @Override
    public void onBackPressed() {
        // super is not called, so back is handled only by ActivityStack rather than by the default
        // finish.
        ActivityStack.popActivity(TriggerConclusionActivity.this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the shown list under the key that onCreate and onRestoreInstanceState read back.
        outState.putParcelableArrayList("triggerResults", triggerResults);
    }
}
