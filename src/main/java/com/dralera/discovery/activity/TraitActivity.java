/*
 * Shows a chooser screen with two square cards that both open PreTestTraitActivity, one passing
 * isDefault true and the other false. onCreate registers the screen with ActivityStack, sizes the
 * cards from the screen width, and wires up the info icon and both cards. Before opening the
 * default questionnaire, the default card asks TraitDiscovery for the user's traits and shows an
 * alert instead when it reports zero. Each card disables itself when tapped so a second tap cannot
 * launch twice, and onResume re-enables both when the user comes back.
 */
package com.dralera.discovery.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.dralera.discovery.R;
import com.dralera.discovery.common.ActivityStack;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.database.TraitDiscovery;

import java.util.ArrayList;

public class TraitActivity extends AppCompatActivity {

    ActionBar actionBar;
    /**
     * Both cards are found in onCreate and switched on and off by their click handlers, by
     * onResume and by the no-traits alert.
     */
    CardView defaultQuestionnaire, mentorQuestionnaire;
    ImageView informationView;
    /******************** Activity overridden methods and helper methods start **********************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        DiscoveryLiteral.setAppFontScale(this);

        ActivityStack.pushActivity(this);
        setContentView(R.layout.activity_trait);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mentorQuestionnaire = findViewById(R.id.mentorQuestionnaire);
        informationView = findViewById(R.id.instruction);
        defaultQuestionnaire = findViewById(R.id.defaultQuestionnaire);

        /****************** Sets the card width and height according to screen size **************/

        int figureWidth = ((DiscoveryLiteral.getScreenWidth()/2)-(DiscoveryLiteral.INNER_MARGIN+DiscoveryLiteral.OUTER_MARGIN));

        // figureWidth is half the screen less one inner and one outer margin, so each card plus
        // its two margins fills exactly half the width; with a 1080 px screen and margins summing
        // to 40, each card is 500 by 500. Height is set equal to width to keep the cards square.
        LinearLayout.LayoutParams defaultParams = (LinearLayout.LayoutParams)defaultQuestionnaire.getLayoutParams();
        defaultParams.width = figureWidth;
        defaultParams.height = figureWidth;
        defaultParams.leftMargin = DiscoveryLiteral.OUTER_MARGIN;
        defaultParams.rightMargin = DiscoveryLiteral.INNER_MARGIN;
        defaultQuestionnaire.setLayoutParams(defaultParams);

        // The margins mirror the default card's, so an outer margin sits at each screen edge and
        // the two inner margins meet in the middle.
        LinearLayout.LayoutParams mentorParams = (LinearLayout.LayoutParams)mentorQuestionnaire.getLayoutParams();
        mentorParams.width = figureWidth;
        mentorParams.height = figureWidth;
        mentorParams.leftMargin = DiscoveryLiteral.INNER_MARGIN;
        mentorParams.rightMargin = DiscoveryLiteral.OUTER_MARGIN;
        mentorQuestionnaire.setLayoutParams(mentorParams);


        /********************* Displays the instruction dialogue when clicked on Info *************/

        informationView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DiscoveryLiteral.showInformationDialogue(TraitActivity.this, informationView,
                                                         getString(R.string.traitQuestionnaireDescription));
            }
        });


        /*********************** Starts the default questionnaire which has traits already filled *************/

        defaultQuestionnaire.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                // Disabled at once so a quick second tap cannot start a second screen; onResume or
                // the alert's OK button turns it back on.
                defaultQuestionnaire.setEnabled(false);
                // Only the returned count is used, and the two new lists are filled and then
                // dropped. A count of zero means the user has no default traits, so the alert is
                // shown instead of opening the questionnaire.
                if(TraitDiscovery.dhdiscoveryGetUserTraits(new ArrayList<>(), new ArrayList<>()) == 0) {

                    showNoDefaultTraitsAlert();
                }
                else {

                    Intent intent = new Intent(TraitActivity.this, PreTestTraitActivity.class);
                    // The isDefault extra tells the next screen which questionnaire to run; true
                    // marks the prefilled default one.
                    intent.putExtra("isDefault", true);
                    startActivity(intent);
                }
            }
        });


        /********************* Starts the mentor questionnaire to enter traits **********************/

        mentorQuestionnaire.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                mentorQuestionnaire.setEnabled(false);
                Intent intent = new Intent(TraitActivity.this, PreTestTraitActivity.class);
                intent.putExtra("isDefault", false);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Re-enables the cards that were disabled in the click handlers once the user returns to
        // this screen.
        defaultQuestionnaire.setEnabled(true);
        mentorQuestionnaire.setEnabled(true);
    }

    @Override
    public void onBackPressed() {

        // The superclass is not called, so leaving this screen depends only on
        // ActivityStack.popActivity.
        ActivityStack.popActivity(TraitActivity.this);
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

    /********************** Shows an Alert dialogue if the user does not have traits  *************/

    private void showNoDefaultTraitsAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(TraitActivity.this);
        String message = getString(R.string.preTraitNoDefaultQuestionnaireMessage);
        builder.setMessage(message);
        // The dialog cannot be cancelled, so OK is the only way out, and OK is also what
        // re-enables the default card.
        builder.setCancelable(false);
        String okButton = getString(R.string.ok);
        builder.setPositiveButton(okButton, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                defaultQuestionnaire.setEnabled(true);
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
