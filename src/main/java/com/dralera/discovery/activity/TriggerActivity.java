/*
 * Shows the traits that have triggers as swipeable cards in a ViewPager with a dot indicator, and
 * lets callers fill each card's progress bar through setTriggerProgress. onCreate only wires the
 * toolbar, views and info button. Card data is fetched in onResume through setTriggerAdapter, so
 * it is reloaded each time the screen comes back to the foreground. When TraitDiscovery returns no
 * trigger names, an alert is shown instead of setting up the pager.
 */
package com.dralera.discovery.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.dralera.discovery.R;
import com.dralera.discovery.adapter.TriggerAdapter;
import com.dralera.discovery.common.ActivityStack;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.transformer.TriggerTransformer;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class TriggerActivity extends AppCompatActivity {

    ImageView informationView;
    ActionBar actionBar;
    TriggerAdapter triggerAdapter;
    TriggerTransformer triggerTransformer;

    /**
     * Parallel outputs of dhdiscoveryGetTriggerTraits holding trait ids and display names. Both
     * are cleared and refilled on every resume.
     */
    public ArrayList<Integer> traitList = new ArrayList<>();
    public ArrayList<String> triggerNames = new ArrayList<>();

    /**
     * Public, and set once in onCreate. The adapter, transformer and tab indicator are attached to
     * it later in setTriggerAdapter.
     */
    public ViewPager viewPager;
    TabLayout tabLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        DiscoveryLiteral.setAppFontScale(this);

        if (savedInstanceState == null) {

            // New activity created so push this activity on to the activity stack
            ActivityStack.pushActivity(this);
            this.getIntent();
        }
        setContentView(R.layout.activity_trigger);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {

            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        viewPager = findViewById(R.id.viewPager);
        informationView = findViewById(R.id.instruction);
        tabLayout = findViewById(R.id.tabDots);


        informationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DiscoveryLiteral.showInformationDialogue(TriggerActivity.this, informationView,getString(R.string.triggerInstructions));
            }
        });

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    /**
     * Both lists are cleared before the refill, so repeated resumes do not duplicate entries. A
     * new adapter and transformer are built each time. Setting the offscreen limit to the page
     * count keeps every page attached while swiping; for example, 4 names give 4 pages kept alive
     * and 4 dots.
     */
    public void setTriggerAdapter(){
        traitList.clear();
        triggerNames.clear();
        TraitDiscovery.dhdiscoveryGetTriggerTraits(traitList,triggerNames);
        if(triggerNames.size() >0){
            triggerAdapter = new TriggerAdapter(this,triggerNames);
            triggerTransformer = new TriggerTransformer(viewPager,triggerAdapter);
            viewPager.setAdapter(triggerAdapter);
            viewPager.setPageTransformer(false,triggerTransformer);
            viewPager.setOffscreenPageLimit(triggerNames.size());
            // Passing true tells the tabs to refresh when the adapter's contents change.
            tabLayout.setupWithViewPager(viewPager,true);
        }
        else{
            showNoTriggersAlert();
        }

    }

    /**
     * Shown when no trait has triggers. It cannot be dismissed by tapping outside, and its only
     * button closes the dialog while leaving this screen open.
     */
    private void showNoTriggersAlert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(TriggerActivity.this);
        builder.setMessage(getString(R.string.noTriggersMessage));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means returning from another screen shows the
        // current triggers.
        setTriggerAdapter();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up arrow uses the same ActivityStack pop as the back key.
        if (item.getItemId () == android.R.id.home) {

            onBackPressed ();
            return true;
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Does not call super. ActivityStack.popActivity handles leaving this screen.
        ActivityStack.popActivity(this);
    }

    /**
     * Called from outside this class, and only after setTriggerAdapter has created triggerAdapter;
     * otherwise triggerAdapter is null. State TRIGGER_START fills the completed bar to the card width and any
     * other value fills the pending bar.
     */
    public void setTriggerProgress(int viewPosition, int triggerState){
        View cardView = triggerAdapter.getCardViewAt(viewPosition);
        if(cardView != null){
            TextView completed = cardView.findViewById(R.id.completedScale);
            TextView pending = cardView.findViewById(R.id.pendingScale);
            CardView card = (CardView)cardView.findViewById(R.id.tutorial);
            // Fallback example: a screen width of 1080 gives (1080*77.77)/100 = 839.9, which is
            // truncated to 839.
            int width = card.getWidth();
            if(width == 0){
                // Card not laid out yet: fall back to 77.77% of the screen width
                width = (int)((DiscoveryLiteral.getScreenWidth()*77.77)/100);
            }
            // One bar takes the full width and the other gets 0, so the card shows all-completed
            // or all-pending, never a split.
            switch (triggerState){
                case DiscoveryLiteral.TRIGGER_START :
                    completed.setWidth(width);
                    pending.setWidth(0);
                    break;
                default :
                    completed.setWidth(0);
                    pending.setWidth(width);
                    break;

            }
        }

    }
}
