/*
 * Shows the result of one finished quiz: up to three strength and weakness pairs passed in through
 * the intent, or a fixed description when the list is empty. A bottom bar leads on to the next
 * quiz or, after the last quiz, to the trait screen. quizNo is one-based and is compared with the
 * length of the quiz list to detect the last quiz. For the last quiz in quick mode, the next step
 * stays hidden until the user answers a one-time satisfied question; yes reveals it, and no offers
 * a switch to in-depth mode. A SharedPreference flag records that the question was answered, and
 * quizNo and the list survive recreation through the saved state bundle.
 */
package com.dralera.discovery.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.dralera.discovery.common.SharedPreference;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.database.games.TraitDiscoveryTraitStrengthWeakness;

import java.util.ArrayList;

public class PersonalityConclusionActivity extends AppCompatActivity {

    ArrayList<TraitDiscoveryTraitStrengthWeakness> traitStrengthWeaknesses;
    ImageView homeIcon, arrow;
    RelativeLayout bottomLayout;
    TextView nextStep, no, yes,strengthMessage1, strengthMessage2, strengthMessage3, weaknessesMessage1, weaknessesMessage2, weaknessesMessage3, descriptionTraitNotPresent;
    TextView satisfiedDescription;
    ImageView informationView;
    LinearLayout satisfiedOptions;
    LinearLayout descriptionTraitPresent;
    ActionBar actionBar;
    int quizNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiscoveryLiteral.setAppFontScale(this);

        // Only a fresh start registers with ActivityStack and reads the intent. After recreation
        // the values come from the bundle written by onSaveInstanceState, so the screen is not
        // pushed a second time.
        if (savedInstanceState == null) {
            ActivityStack.pushActivity(this);
            Intent intent = getIntent();
            if (intent != null) {
                traitStrengthWeaknesses = intent.getParcelableArrayListExtra("traitStrengthWeaknesses");
                quizNo = intent.getIntExtra("quizNo", -1);
            }
        } else {
            quizNo = savedInstanceState.getInt("quizNo");
            traitStrengthWeaknesses = savedInstanceState.getParcelableArrayList("traitStrengthWeaknesses");
        }

        setContentView(R.layout.activity_personality_conclusion);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if ((actionBar = getSupportActionBar()) != null) {
            VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(getResources(), R.drawable.ic_app_arrow_left_white_40dp, getTheme());
            actionBar.setHomeAsUpIndicator(vectorDrawableCompat);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        homeIcon = findViewById(R.id.homeIcon);
        informationView = findViewById(R.id.instruction);
        bottomLayout = findViewById(R.id.bottomLayout);
        satisfiedDescription = findViewById(R.id.satisfiedDescription);
        satisfiedOptions = findViewById(R.id.satisfiedOptions);
        no = findViewById(R.id.no);
        yes = findViewById(R.id.yes);
        nextStep = findViewById(R.id.nextStep);
        arrow = findViewById(R.id.arrow);
        descriptionTraitPresent = findViewById(R.id.descriptionTraitPresent);
        descriptionTraitNotPresent = findViewById(R.id.descriptionTraitNotPresent);
        strengthMessage1 = findViewById(R.id.strengthMessage1);
        strengthMessage2 = findViewById(R.id.strengthMessage2);
        strengthMessage3 = findViewById(R.id.strengthMessage3);
        weaknessesMessage1 = findViewById(R.id.weaknessesMessage1);
        weaknessesMessage2 = findViewById(R.id.weaknessesMessage2);
        weaknessesMessage3 = findViewById(R.id.weaknessesMessage3);

        String nextStepName;
        // True only for the final quiz: with five quizzes, quizNo 5 leads to the trait screen,
        // while quizNo 3 shows "Next, go to Quiz 4".
        if (quizNo == getResources().getStringArray(R.array.quizList).length) {
            if (TraitDiscovery.dhdiscoveryGetAppModeStatus() == DiscoveryLiteral.QUICK_MODE) {
                // The question is shown only while the flag is unset, and once an answer is
                // recorded later visits go straight to the next step. Outside quick mode these
                // views keep the visibility set in the layout.
                if (SharedPreference.getSatisfiedAlertShown(getApplicationContext()))
                    showNextStep();
                else {
                    nextStep.setVisibility(View.INVISIBLE);
                    arrow.setVisibility(View.INVISIBLE);
                    satisfiedDescription.setVisibility(View.VISIBLE);
                    satisfiedOptions.setVisibility(View.VISIBLE);
                }
            }
            nextStepName = "Next, Discover your Trait";
        } else
            nextStepName = "Next, go to Quiz " + (quizNo + 1);
        nextStep.setText(nextStepName);

        if (traitStrengthWeaknesses.size() > 0) {
            descriptionTraitPresent.setVisibility(View.VISIBLE);
            descriptionTraitNotPresent.setVisibility(View.INVISIBLE);
            // The switch fills at most three slots in order, and any entries after the third are
            // not shown.
            for (int pos = 0; pos < traitStrengthWeaknesses.size(); pos++) {
                switch (pos) {
                    case 0:
                        strengthMessage1.setText(traitStrengthWeaknesses.get(pos).getTraitStrength());
                        strengthMessage1.setVisibility(View.VISIBLE);
                        weaknessesMessage1.setText(traitStrengthWeaknesses.get(pos).getTraitWeakness());
                        weaknessesMessage1.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        strengthMessage2.setText(traitStrengthWeaknesses.get(pos).getTraitStrength());
                        strengthMessage2.setVisibility(View.VISIBLE);
                        weaknessesMessage2.setText(traitStrengthWeaknesses.get(pos).getTraitWeakness());
                        weaknessesMessage2.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        strengthMessage3.setText(traitStrengthWeaknesses.get(pos).getTraitStrength());
                        strengthMessage3.setVisibility(View.VISIBLE);
                        weaknessesMessage3.setText(traitStrengthWeaknesses.get(pos).getTraitWeakness());
                        weaknessesMessage3.setVisibility(View.VISIBLE);
                        break;
                }
            }
        } else {
            descriptionTraitPresent.setVisibility(View.INVISIBLE);
            descriptionTraitNotPresent.setVisibility(View.VISIBLE);
            String description[] = getResources().getStringArray(R.array.descriptionTraitNotPresent);
            // The description array is indexed by quiz, so quizNo 1 takes the first entry.
            descriptionTraitNotPresent.setText(description[quizNo - 1]);
        }

        homeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeIcon.setEnabled(false);
                // Asks ActivityStack to pop two screens at once. The icon is disabled first so a
                // second tap cannot pop more.
                ActivityStack.popMultipleActivities(2);
            }
        });

        informationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String information;
                if (quizNo == getResources().getStringArray(R.array.quizList).length)
                    information = getString(R.string.goToTraitInstructions);
                else
                    information = getString(R.string.goToNextQuizInstructions);
                DiscoveryLiteral.showInformationDialogue(PersonalityConclusionActivity.this, informationView, information);
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer is recorded before the next step is revealed, which keeps the
                // question from showing again on later visits.
                yes.setEnabled(false);
                SharedPreference.setSatisfiedAlertShown(getApplicationContext());
                showNextStep();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button is not enabled again here; if the user picks Later, the question is
                // hidden anyway.
                no.setEnabled(false);
                showInDepthModeAlert();
            }
        });

        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the last quiz the trait screen starts in pre-test mode and two screens are
                // popped; for any other quiz the bar acts like back.
                if (quizNo == getResources().getStringArray(R.array.quizList).length) {
                    Intent intent = new Intent(PersonalityConclusionActivity.this, TraitActivity.class);
                    intent.putExtra("testMode", DiscoveryLiteral.PRE_TEST);
                    startActivity(intent);
                    ActivityStack.popMultipleActivities(2);
                } else
                    onBackPressed();
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        quizNo = savedInstanceState.getInt("quizNo");
        traitStrengthWeaknesses = savedInstanceState.getParcelableArrayList("traitStrengthWeaknesses");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The views are set to GONE rather than INVISIBLE, so the question and its buttons give up
     * their space in the layout.
     */
    private void showNextStep() {
        nextStep.setVisibility(View.VISIBLE);
        arrow.setVisibility(View.VISIBLE);
        satisfiedDescription.setVisibility(View.GONE);
        satisfiedOptions.setVisibility(View.GONE);
    }

    public void showInDepthModeAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.inDepthModeDescription));
        // The dialog is not cancelable, so the user must pick one of the two buttons, and both
        // buttons record the answer so the question is not asked again.
        builder.setCancelable(false);
        builder.setPositiveButton(
                getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Switches the stored app mode to in-depth and resets the inclination
                        // games, then leaves this screen through ActivityStack instead of showing
                        // the next step.
                        TraitDiscovery.dhdiscoveryUpdateAppModeStatus(DiscoveryLiteral.IN_DEPTH_MODE);
                        TraitDiscovery.resetInclinationGamesInDepthMode();
                        ActivityStack.popActivity(PersonalityConclusionActivity.this);
                        SharedPreference.setSatisfiedAlertShown(getApplicationContext());
                        dialog.cancel();
                    }
                });

        builder.setNegativeButton(
                getString(R.string.later),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Later keeps the current mode and reveals the next step, just as
                        // answering yes would.
                        dialog.cancel();
                        SharedPreference.setSatisfiedAlertShown(getApplicationContext());
                        showNextStep();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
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
        // These keys must match the ones read in onCreate and onRestoreInstanceState.
        outState.putInt("quizNo", quizNo);
        outState.putParcelableArrayList("traitStrengthWeaknesses", traitStrengthWeaknesses);
    }

    @Override
    public void onBackPressed() {
        // There is no call to super, so ActivityStack handles leaving. The toolbar up arrow and
        // the bottom bar for a non-final quiz also route here.
        ActivityStack.popActivity(this);
    }
}
