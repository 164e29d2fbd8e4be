/*
 * Shows two equal square cards that each open a post-test screen, one for the domain test and one
 * for the trait test, plus an info icon that pops up instructions. onCreate sizes the cards from
 * the screen width and wires the clicks. Each card disables itself when tapped and onResume
 * enables both again, so a quick double tap cannot start the same screen twice. Back and the
 * toolbar up arrow both leave through ActivityStack instead of the default finish.
 */
package com.dralera.discovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.dralera.discovery.R;
import com.dralera.discovery.common.ActivityStack;
import com.dralera.discovery.common.DiscoveryLiteral;

public class ImprovementActivity extends AppCompatActivity {

    CardView postTestQuality, postTestTraits;
    ImageView informationView;
    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiscoveryLiteral.setAppFontScale(this);
        ActivityStack.pushActivity(this);
        setContentView(R.layout.activity_improvement);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        postTestQuality = (CardView) findViewById(R.id.postTestQuality);
        postTestTraits = (CardView) findViewById(R.id.postTestTraits);
        informationView = (ImageView) findViewById(R.id.instruction);

        // Half the screen minus one inner and one outer margin, so two cards plus their margins
        // fill the row: with a width of 1080 and margins summing to 40, each card is 500 square
        // and 2 × (500 + 40) = 1080.
        int imageSize = DiscoveryLiteral.getScreenWidth() / 2 - (DiscoveryLiteral.INNER_MARGIN + DiscoveryLiteral.OUTER_MARGIN);
        LinearLayout.LayoutParams cardParam = (LinearLayout.LayoutParams) postTestQuality.getLayoutParams();
        cardParam.width = imageSize;
        cardParam.height = imageSize;
        // The outer margin sits on the screen edge and the inner margin faces the other card; the
        // second card mirrors this.
        cardParam.leftMargin = DiscoveryLiteral.OUTER_MARGIN;
        cardParam.rightMargin = DiscoveryLiteral.INNER_MARGIN;
        postTestQuality.setLayoutParams(cardParam);

        cardParam = (LinearLayout.LayoutParams) postTestTraits.getLayoutParams();
        cardParam.width = imageSize;
        cardParam.height = imageSize;
        cardParam.leftMargin = DiscoveryLiteral.INNER_MARGIN;
        cardParam.rightMargin = DiscoveryLiteral.OUTER_MARGIN;
        postTestTraits.setLayoutParams(cardParam);

        informationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String information = getString(R.string.improvementInstructions);
                DiscoveryLiteral.showInformationDialogue(ImprovementActivity.this, informationView, information);
            }
        });

        postTestQuality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postTestQuality.setEnabled(false);
                Intent intent = new Intent(ImprovementActivity.this, PostTestDomainActivity.class);
                startActivity(intent);
            }
        });

        postTestTraits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postTestTraits.setEnabled(false);
                Intent intent = new Intent(ImprovementActivity.this, PostTestTraitActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the cards that their click handlers disabled, once the user returns to this
        // screen.
        postTestQuality.setEnabled(true);
        postTestTraits.setEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Other menu items are left unconsumed so the default handling still runs.
        return false;
    }

    @Override
    public void onBackPressed() {
        // There is no call to super, so the default back behaviour never runs and leaving this
        // screen is left to ActivityStack.
        ActivityStack.popActivity(this);
    }
}
