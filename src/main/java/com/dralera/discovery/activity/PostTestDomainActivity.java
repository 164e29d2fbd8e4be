/*
 * Shows the user's selected post-test competency as a card with its name, description, icon,
 * progress bar and Start/Resume/Result and Retake actions, or an empty state with a choose button
 * when none is stored. onCreate builds the views, inflates the card through initDomainDetails and
 * stores the first entry from TraitDiscovery.getUserSelectedCompetency in
 * postTestSubProgramDetails, which every handler then reads. onResume calls setDomainDetails,
 * which reads the competency state (1, 2 or 3) and redraws the buttons and progress, so the card
 * is refreshed each time the screen returns to the foreground. Both card actions grey out the
 * buttons before starting the next activity, and the activity registers with ActivityStack on
 * create and is popped from it on back.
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.dralera.discovery.R;
import com.dralera.discovery.common.ActivityStack;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.database.games.TraitDiscoverCompentencyStats;
import com.dralera.discovery.database.games.TraitDiscoveryPostTestSubProgramDetails;
import com.dralera.discovery.database.games.TraitDiscoveryProgramDetails;
import com.dralera.discovery.dialog.MentorDomainDialog;

import java.util.ArrayList;

/**
 * Holds references to the page widgets and to the inflated card's widgets, all assigned in
 * onCreate and initDomainDetails before any listener or onResume can use them.
 */
public class PostTestDomainActivity extends AppCompatActivity {

    /**
     * Public so it can be reached from outside; setDomainDetails re-enables it and restores its
     * cyan background whenever no competency is selected.
     */
    public TextView chooseDomain;

    /**
     * Empty state and card container are toggled against each other, one VISIBLE and the other
     * INVISIBLE, by setDomainDetails.
     */
    ImageView informationView;
    RelativeLayout emptyCompetency;
    RelativeLayout domainCardView;

    // Domain Details
    ImageView domainLogo;
    TextView domainName;
    TextView infoText;
    CardView cardView;
    TextView percentageView;
    TextView completedView;
    TextView pendingView;
    LinearLayout retake;
    TextView retakeText;
    ImageView retakeImage;
    LinearLayout status;
    TextView statusText;
    ImageView statusImage;

    /**
     * Stays null when the user has no selected competency, and setDomainDetails uses that null to
     * choose the empty state; the card listeners dereference it without a check, so they rely on
     * the card only being visible when it is set.
     */
    public TraitDiscoveryPostTestSubProgramDetails postTestSubProgramDetails = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Font scale is applied before setContentView so the inflated layout is measured with it.
        DiscoveryLiteral.setAppFontScale(this);
        ActivityStack.pushActivity(PostTestDomainActivity.this);
        setContentView(R.layout.activity_post_test_domain);

        // Set the primary tool bar
        final Toolbar appBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(appBar);

        // Hide the title and add the back button
        final ActionBar actionBar = getSupportActionBar();
        if(null != actionBar) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Initialize layout component objects
        this.informationView = (ImageView)findViewById(R.id.instruction);
        this.emptyCompetency = (RelativeLayout) findViewById(R.id.emptyCompetency);
        this.domainCardView = (RelativeLayout) findViewById(R.id.domainCardView);
        this.chooseDomain = (TextView) findViewById(R.id.chooseDomain);

        // Initialize Domain Details
        initDomainDetails();

        // Get user selected competency
        ArrayList<TraitDiscoveryPostTestSubProgramDetails> traitDiscoveryPostTestSubProgramDetails = TraitDiscovery.getUserSelectedCompetency();

        // Only the first selected competency is shown; any further entries in the list are
        // ignored.
        if (traitDiscoveryPostTestSubProgramDetails.size() > 0) {
            this.postTestSubProgramDetails = traitDiscoveryPostTestSubProgramDetails.get(0);
        }

        // Show the information dialogue action
        this.informationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instruction icon is passed as the anchor view along with the improvement
                // description text.
                DiscoveryLiteral.showInformationDialogue(PostTestDomainActivity.this, informationView, getString(R.string.improvementDomainDescription));
            }
        });

        // Action on click of add domain button
        this.chooseDomain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling and greying the button stops a second tap from opening another dialog;
                // setDomainDetails enables it again on the next resume while nothing is selected.
                chooseDomain.setEnabled(false);
                chooseDomain.setBackgroundResource(R.drawable.full_light_grey_corner_5dp);
                ArrayList<TraitDiscoveryProgramDetails> traitDiscoveryProgramDetails    = TraitDiscovery.dhdiscoveryDhProgramDetails();
                // The dialog is given every program from dhdiscoveryDhProgramDetails and cannot be
                // dismissed by back or outside taps, so the user must act through its own buttons.
                MentorDomainDialog mentorDomainDialog  = new MentorDomainDialog(PostTestDomainActivity.this, traitDiscoveryProgramDetails, getString(R.string.domainDescription));
                mentorDomainDialog.setCancelable(false);
                mentorDomainDialog.show();
            }
        });
    }

    // Set domain details view
    private void initDomainDetails() {
        // Inflate the domain details card
        final View domainView = LayoutInflater.from(PostTestDomainActivity.this).inflate(R.layout.card_domain_details, this.domainCardView, false);

        // Initialize domain view detail components
        this.cardView           = (CardView) domainView.findViewById(R.id.tutorial);
        this.completedView      = (TextView) domainView.findViewById(R.id.completedScale);
        this.pendingView        = (TextView) domainView.findViewById(R.id.pendingScale);
        this.percentageView     = (TextView) domainView.findViewById(R.id.percentage);
        this.retake             = (LinearLayout) domainView.findViewById(R.id.retake);
        this.retakeText         = (TextView) domainView.findViewById(R.id.retakeText);
        this.retakeImage        = (ImageView) domainView.findViewById(R.id.retakeImage);
        this.status             = (LinearLayout) domainView.findViewById(R.id.status);
        this.statusText         = (TextView) domainView.findViewById(R.id.statusText);
        this.statusImage        = (ImageView) domainView.findViewById(R.id.statusImage);
        this.domainName         = (TextView) domainView.findViewById(R.id.domainName);
        this.domainLogo          = (ImageView) domainView.findViewById(R.id.domainLogo);
        this.infoText        = (TextView) domainView.findViewById(R.id.domainDescription);

        // Event on click of retake action
        this.retake.setOnClickListener(new View.OnClickListener() {
            // Buttons are greyed before the confirm dialog opens; the dialog's Cancel button
            // restores them through enableDomainOptions.
            @Override
            public void onClick(View v) {
                // Disable selected domain options
                disableDomainOptions();
                // Show Retake domain test dialog
                showRetakeAlertDialogue();
            }
        });

        // Event on click of status button
        this.status.setOnClickListener(new View.OnClickListener() {
            // Reads the competency state at tap time rather than the state shown on the card, so
            // the launched activity matches the stored progress.
            @Override
            public void onClick(View v) {
                // Disable domain activity options
                disableDomainOptions();
                // Intent to activity
                Intent intent = null;

                // Get current competency state
                int currentCompetencyState = TraitDiscovery.dhdiscoveryGetCompetencyState(postTestSubProgramDetails.getBaseProgramId(), postTestSubProgramDetails.getSubProgramId(), DiscoveryLiteral.POST_TEST);

                // Only states 1, 2 and 3 assign an intent; any other value leaves intent null when
                // startActivity is reached.
                switch (currentCompetencyState) {

                    case 1: // title: Start
                    case 2: // title: Resume
                        // Start and Resume open the same activity with the same extras;
                        // CompetencyActivity receives the ids, name and instructions to load the
                        // test in POST_TEST mode.
                        intent = new Intent(PostTestDomainActivity.this, CompetencyActivity.class);
                        intent.putExtra("testMode", DiscoveryLiteral.POST_TEST);
                        intent.putExtra("baseProgramId", postTestSubProgramDetails.getBaseProgramId());
                        intent.putExtra("subProgramId",  postTestSubProgramDetails.getSubProgramId());
                        intent.putExtra("subProgramName", postTestSubProgramDetails.getSubProgram());
                        intent.putExtra("gameInstruction", postTestSubProgramDetails.getSubProgInstructions());
                        break;

                    case 3: // title: Result
                        // For a finished test the post-test stats are loaded here and passed as a
                        // parcelable list, so the conclusion screen gets them through the intent.
                        final ArrayList<TraitDiscoverCompentencyStats> competencyStats =  TraitDiscovery.dhdiscoveryDhCompentencyStats(postTestSubProgramDetails.getBaseProgramId() , postTestSubProgramDetails.getSubProgramId(),  DiscoveryLiteral.POST_TEST);
                        intent = new Intent(PostTestDomainActivity.this, QualitiesConclusionActivity.class);
                        intent.putParcelableArrayListExtra("competencyStats", competencyStats);
                        intent.putExtra("testMode", DiscoveryLiteral.POST_TEST);
                        break;
                }

                startActivity(intent);
            }
        });

        // Added last, after all lookups and listeners, so the card is complete when it joins the
        // layout.
        this.domainCardView.addView(domainView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here instead of in onCreate redraws the state and progress after returning
        // from CompetencyActivity or the results screen.
        setDomainDetails();
    }

    /**
     * Splits the card width between the completed and pending bars in proportion to the post-test
     * situations already done.
     */
    public void setDomainProgress() {
        // initialize domain progress
        int cardViewWidth = this.cardView.getWidth();
        // getWidth is 0 before the first layout pass, which is the case on the first onResume, so
        // 77.77% of the screen width is used instead; on a 1080 px screen that is (int) 839.916 =
        // 839.
        if (cardViewWidth == 0) {
            cardViewWidth = (int) (DiscoveryLiteral.getScreenWidth() * 77.77/100);
        }

        // Get available competency progress
        int totalCompetencyScale    = TraitDiscovery.dhdiscoveryDhGetCompentencyCount(postTestSubProgramDetails.getBaseProgramId(), postTestSubProgramDetails.getSubProgramId(), DiscoveryLiteral.POST_TEST);
            // The current situation number counts the one in progress, so subtracting 1 gives the
            // completed count; a situation number of 1 gives 0 and the bars stay empty.
            int completedCompetencyScale= TraitDiscovery.dhdiscoveryGetCompetencyCurrSituationNo(postTestSubProgramDetails.getBaseProgramId() , postTestSubProgramDetails.getSubProgramId(), DiscoveryLiteral.POST_TEST) - 1;
        int percentage = 0;
        int completedScale = 0;
        int pendingScale = cardViewWidth;

        // With total 10 and situation number 4, completed is 3, percentage is 30, the completed
        // bar is 30*839/100 = 251 px and the pending bar is 588 px; integer division truncates
        // each step.
        if (completedCompetencyScale > 0) {
            percentage = ((completedCompetencyScale * 100)/totalCompetencyScale);
            completedScale = (percentage*cardViewWidth)/100;
            pendingScale = cardViewWidth - completedScale;
        }

        String percentageValue = percentage + "%";

        // Update the view percentage
        this.completedView.setWidth(completedScale);
        this.pendingView.setWidth(pendingScale);
        this.percentageView.setText(percentageValue);
    }

    public void setDomainDetails() {
        // No selected competency: show the empty state and make the choose button tappable again,
        // since its click handler disabled it.
        if (this.postTestSubProgramDetails == null) {
            this.chooseDomain.setEnabled(true);
            this.chooseDomain.setBackgroundResource(R.drawable.full_cyan_corner_5dp);
            this.emptyCompetency.setVisibility(View.VISIBLE);
            this.domainCardView.setVisibility(View.INVISIBLE);

        } else {
            this.emptyCompetency.setVisibility(View.INVISIBLE);
            this.domainCardView.setVisibility(View.VISIBLE);

            // Set ability name
            this.domainName.setText(postTestSubProgramDetails.getSubProgram().toUpperCase());

            // Set description
            this.infoText.setText(postTestSubProgramDetails.getSubProgDesc());

            // Set the icon
            this.domainLogo.setImageResource(this.getResources().getIdentifier(postTestSubProgramDetails.getSubProgImg().split("[.]")[0], "drawable", this.getPackageName()));

            // Get the current competency state
            int currentCompetencyState = TraitDiscovery.dhdiscoveryGetCompetencyState(postTestSubProgramDetails.getBaseProgramId(), postTestSubProgramDetails.getSubProgramId(), DiscoveryLiteral.POST_TEST);

            // Every handled state re-enables status, because the status and retake handlers
            // disable it before leaving this screen; Retake is greyed and disabled only in Start,
            // where there is nothing to redo.
            switch (currentCompetencyState) {
            // Set competency status
                case 1: // title: Start
                    this.status.setEnabled(true);
                    this.statusText.setText(this.getResources().getString(R.string.start));
                    this.statusText.setTextColor(this.getResources().getColor(R.color.black));
                    this.statusImage.setImageResource(R.drawable.ic_app_start_or_resume_cyan_24dp);
                    this.retake.setEnabled(false);
                    this.retakeText.setTextColor(this.getResources().getColor(R.color.light_grey));
                    this.retakeImage.setImageResource(R.drawable.ic_app_retake_grey_24dp);
                    break;

                case 2: // title: Resume
                    this.status.setEnabled(true);
                    this.statusText.setText(this.getResources().getString(R.string.resume));
                    this.statusText.setTextColor(this.getResources().getColor(R.color.black));
                    this.statusImage.setImageResource(R.drawable.ic_app_start_or_resume_cyan_24dp);
                    this.retake.setEnabled(true);
                    this.retakeText.setTextColor(this.getResources().getColor(R.color.black));
                    this.retakeImage.setImageResource(R.drawable.ic_app_retake_red_24dp);
                    break;

                case 3: // title: Result
                    this.status.setEnabled(true);
                    this.statusText.setText(this.getResources().getString(R.string.result));
                    this.statusText.setTextColor(this.getResources().getColor(R.color.black));
                    this.statusImage.setImageResource(R.drawable.ic_app_start_or_resume_cyan_24dp);
                    this.retake.setEnabled(true);
                    this.retakeText.setTextColor(this.getResources().getColor(R.color.black));
                    this.retakeImage.setImageResource(R.drawable.ic_app_retake_red_24dp);
                    break;

            }
            // Set the progress
            setDomainProgress();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Only the toolbar Up arrow is handled, routed to the same back handling; other items
        // return false to let the menu system process them.
        if (id == android.R.id.home) {
            onBackPressed();
        } else {
            return false;
        }

        return true;
    }

    // Enable selected domain activity options
    private void enableDomainOptions() {
        this.retake.setEnabled(true);
        this.retakeText.setTextColor(this.getResources().getColor(R.color.black));
        this.retakeImage.setImageResource(R.drawable.ic_app_retake_red_24dp);
        this.status.setEnabled(true);
        this.statusText.setTextColor(this.getResources().getColor(R.color.black));
        this.statusImage.setImageResource(R.drawable.ic_app_start_or_resume_cyan_24dp);
    }

    // Disable selected domain activity options
    private void disableDomainOptions() {
        this.retake.setEnabled(false);
        this.retakeText.setTextColor(this.getResources().getColor(R.color.light_grey));
        this.retakeImage.setImageResource(R.drawable.ic_app_retake_grey_24dp);
        this.status.setEnabled(false);
        this.statusText.setTextColor(this.getResources().getColor(R.color.light_grey));
        this.statusImage.setImageResource(R.drawable.ic_app_start_or_resume_grey_24dp);
    }

    // Method to show the alert dialogue before you retake the selected competency test
    private void showRetakeAlertDialogue() {
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(PostTestDomainActivity.this);

        // Set the title and message
        alertDialogBuilder.setTitle(this.getString(R.string.areYouSure));
        alertDialogBuilder.setMessage(this.getString(R.string.retakeDescription));
        // Not cancelable, so the buttons are only restored through the Cancel button and cannot
        // stay greyed from a dismissed dialog.
        alertDialogBuilder.setCancelable(false);

        // Set the positive button event and the caption
        alertDialogBuilder.setPositiveButton(getString(R.string.proceed), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User clicked OK button
                // Delete selected competency user scores
                TraitDiscovery.dhdiscoveryDhDeleteCompentencyUserValue(postTestSubProgramDetails.getBaseProgramId(), postTestSubProgramDetails.getSubProgramId(), DiscoveryLiteral.POST_TEST);
                // Intent to activity
                Intent intent = new Intent(PostTestDomainActivity.this, CompetencyActivity.class);
                intent.putExtra("baseProgramId", postTestSubProgramDetails.getBaseProgramId());
                intent.putExtra("subProgramId", postTestSubProgramDetails.getSubProgramId());
                intent.putExtra("subProgramName", postTestSubProgramDetails.getSubProgram());
                intent.putExtra("gameInstruction", postTestSubProgramDetails.getSubProgInstructions());
                // Unlike the status handler, no state is read here; the retake always opens
                // CompetencyActivity after the scores have been deleted.
                intent.putExtra("testMode", DiscoveryLiteral.POST_TEST);
                startActivity(intent);
                dialog.cancel();
            }
        });
        // Set the negative button event and the caption
        alertDialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
                // enable selected domain activity options
                enableDomainOptions();
                dialog.cancel();
            }
        });

        // Create and show the dialog
        androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back is delegated entirely to ActivityStack.popActivity instead of the default handling,
        // keeping the stack pushed in onCreate in step with this screen.
        ActivityStack.popActivity(PostTestDomainActivity.this);
    }
}
