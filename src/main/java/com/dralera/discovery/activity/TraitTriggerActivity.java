/*
 * Shows up to three triggers for one trait, lets the user tick or untick each one, and saves the
 * choices through TraitDiscovery. onCreate takes the trait id from the intent, or from the bundle
 * when the activity is recreated. It then loads the trigger details, fills the three text rows and
 * attaches click handlers that update both the isTrigSelected array and the parallel
 * isTrigSelectedSet list. The bottom bar, and the confirmation dialog it can open, build a
 * TraitDiscoverTriggerDetails from the parallel lists and store it. They then either open
 * TriggerConclusionActivity with pre-test results or pop this screen from ActivityStack.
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
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.database.games.TraitDiscoverTriggerDetails;

import java.util.ArrayList;

public class TraitTriggerActivity extends AppCompatActivity {

    ImageView homeIcon;
    ImageView informationView;
    ActionBar actionBar;
    RelativeLayout bottomLayout;
    TextView nextStep;
    ImageView arrow;
    RelativeLayout trigger1;
    RelativeLayout trigger2;
    RelativeLayout trigger3;
    LinearLayout triggerInfo1;
    LinearLayout triggerInfo2;
    LinearLayout triggerInfo3;
    LinearLayout triggerCheck1;
    LinearLayout triggerCheck2;
    LinearLayout triggerCheck3;
    LinearLayout descriptionTriggerTraitPresent;
    TextView descriptionTriggerTraitNotPresent;

    TextView triggerText1;
    TextView triggerText2;
    TextView triggerText3;

    /**
     * Trait whose triggers are shown. It is -1 when the intent lacks the extra, and it survives
     * recreation through onSaveInstanceState.
     */
    int traitId;
    /**
     * trigId, isTrigSelected and trigText are parallel arrays taken from the first loaded
     * TraitDiscoverTriggerDetails, indexed by on-screen slot.
     */
    int [] trigId;
    /**
     * Holds 1 for a ticked trigger and 0 for an unticked one. The click handlers change it in
     * place, while the list copy is what gets saved.
     */
    int [] isTrigSelected;
    String [] trigText;
    /**
     * First entry of triggerDetailsList. Its trait pair id, trait id and trigger count are copied
     * into every record this screen saves.
     */
    TraitDiscoverTriggerDetails triggerDetails;

    /**
     * Output list filled by dhdiscoveryGetTraitTriggerDetails and written to the saved-state
     * bundle.
     */
    ArrayList<TraitDiscoverTriggerDetails> triggerDetailsList = new ArrayList<>();

    /**
     * Parallel lists with one entry per shown trigger in slot order. These, not the arrays, are
     * passed to TraitDiscoverTriggerDetails on save, which is why each toggle writes to both.
     */
    ArrayList<Integer> trigIdSet = new ArrayList<>();
    ArrayList<Integer> isTrigSelectedSet = new ArrayList<>();
    ArrayList<String> trigTextSet = new ArrayList<>();

    /**
     * Filled by dhdiscoveryGetConfirmedTraits with the pair ids whose first PRE_TEST result is
     * sent to the conclusion screen.
     */
    ArrayList<Integer> traitPairIdList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        DiscoveryLiteral.setAppFontScale(this);
        // A fresh start pushes this activity onto ActivityStack and reads the intent. A recreated
        // activity takes the id and list from the bundle and is not pushed again.
        if (savedInstanceState == null) {

            ActivityStack.pushActivity(this);
            Intent intent = this.getIntent();

            if (intent != null) {

                traitId = intent.getIntExtra("traitId", -1);
            }

        } else {

            traitId = savedInstanceState.getInt("traitId");
            triggerDetailsList = savedInstanceState.getParcelableArrayList("triggerDetailsList");
        }

        setContentView(R.layout.activity_trait_trigger);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Replaces the default up indicator with the app's white left arrow and hides the
            // toolbar title.
            VectorDrawableCompat indicator
                    = VectorDrawableCompat.create(getResources(), R.drawable.ic_app_arrow_left_white_40dp, getTheme());
            actionBar.setHomeAsUpIndicator(indicator);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        homeIcon = findViewById(R.id.homeIcon);
        informationView = findViewById(R.id.instruction);
        bottomLayout = findViewById(R.id.bottomLayout);

        nextStep = findViewById(R.id.nextStepTrigger);
        arrow = findViewById(R.id.arrow);
        trigger1 = findViewById(R.id.trigger1);
        trigger2 = findViewById(R.id.trigger2);
        trigger3 = findViewById(R.id.trigger3);

        triggerInfo1 = findViewById(R.id.triggerInfo1);
        triggerInfo2 = findViewById(R.id.triggerInfo2);
        triggerInfo3 = findViewById(R.id.triggerInfo3);

        triggerCheck1 = findViewById(R.id.triggerCheck1);
        triggerCheck2 = findViewById(R.id.triggerCheck2);
        triggerCheck3 = findViewById(R.id.triggerCheck3);
        descriptionTriggerTraitPresent = findViewById(R.id.descriptionTriggerTraitPresent);
        descriptionTriggerTraitNotPresent = findViewById(R.id.descriptionTriggerTraitNotPresent);

        triggerText1 = findViewById(R.id.triggerText1);
        triggerText2 = findViewById(R.id.triggerText2);
        triggerText3 = findViewById(R.id.triggerText3);
        int noOfTriggers=0;


        // Fills triggerDetailsList and returns the trigger count. On recreation the restored list
        // is emptied first, so the lookup replaces its entry rather than adding a second one.
        triggerDetailsList.clear();
        noOfTriggers = TraitDiscovery.dhdiscoveryGetTraitTriggerDetails(traitId,triggerDetailsList);
        triggerDetails = triggerDetailsList.get(0);
        // The two description views are swapped by whether any trigger exists. With zero triggers
        // only the not-present text is visible.
        if(noOfTriggers > 0){
            descriptionTriggerTraitPresent.setVisibility(View.VISIBLE);
            descriptionTriggerTraitNotPresent.setVisibility(View.INVISIBLE);

            // These arrays are shared with the click handlers, which index 0 to 2 directly. If
            // fewer than three triggers exist, a tap on an unused slot does nothing. If the
            // count is zero the arrays stay null.
            trigId = triggerDetails.getTriggerId();
            isTrigSelected = triggerDetails.getIsTriggerSelected();
            trigText = triggerDetails.getTriggerText();

            // Each of the first three indices fills its own row and appends one entry to each
            // parallel list. Indices above 2 match no case, so at most three triggers are shown or
            // saved. For example, a count of 2 sets text on rows 1 and 2 and gives lists of size
            // 2.
            for (int index=0; index<noOfTriggers;++index) {
                switch (index){
                    case 0 :
                        triggerText1.setText(trigText[index]);
                        triggerText1.setVisibility(View.VISIBLE);
                        trigTextSet.add(trigText[index]);
                        trigIdSet.add(new Integer(trigId[index]));
                        isTrigSelectedSet.add(isTrigSelected[index]);
                        break;
                    case 1 :
                        triggerText2.setText(trigText[index]);
                        triggerText2.setVisibility(View.VISIBLE);
                        trigTextSet.add(trigText[index]);
                        trigIdSet.add(trigId[index]);
                        isTrigSelectedSet.add(isTrigSelected[index]);
                        break;
                    case 2 :
                        triggerText3.setText(trigText[index]);
                        triggerText3.setVisibility(View.VISIBLE);
                        trigTextSet.add(trigText[index]);
                        trigIdSet.add(trigId[index]);
                        isTrigSelectedSet.add(isTrigSelected[index]);
                        break;
                }
            }
        }
        else{
            descriptionTriggerTraitPresent.setVisibility(View.INVISIBLE);
            descriptionTriggerTraitNotPresent.setVisibility(View.VISIBLE);
        }

       // A pending count of one or more uses the string-resource label. Zero switches the label to
       // the top-traits text.
       int pendingTriggerCount= TraitDiscovery.dhdiscoveryGetPendingTriggersCount(traitId);

        if(pendingTriggerCount>=1) {
            nextStep.setText(R.string.nextStepTrigger);
        }
        else {
            nextStep.setText("Check out your top traits");
        }
        showNextStep();

        trigger1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Toggle: 0 becomes 1 with the selected backgrounds, and any other value becomes
                 // 0 with the white ones. Array and list index 0 change together so the saved list
                 // matches the screen.
                 if(isTrigSelected[0] == 0){

                     triggerInfo1.setBackgroundResource(R.drawable.full_trig_sel_corner);
                     triggerCheck1.setBackgroundResource(R.drawable.trigger_check_box_sel);
                     isTrigSelected[0] = 1;
                     isTrigSelectedSet.set(0,1);
                 }
                 else{

                     triggerInfo1.setBackgroundResource(R.drawable.full_white_corner);
                     triggerCheck1.setBackgroundResource(R.drawable.trigger_check_box_desel);
                     isTrigSelected[0] = 0;
                     isTrigSelectedSet.set(0,0);
                 }
            }
        });

        trigger2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 1 exists in both the array and the list only when at least two triggers
                // were loaded.
                if(isTrigSelected.length < 2) return;
                if(isTrigSelected[1] == 0){

                    triggerInfo2.setBackgroundResource(R.drawable.full_trig_sel_corner);
                    triggerCheck2.setBackgroundResource(R.drawable.trigger_check_box_sel);
                    isTrigSelected[1] = 1;
                    isTrigSelectedSet.set(1,1);
                }
                else{
                    triggerInfo2.setBackgroundResource(R.drawable.full_white_corner);
                    triggerCheck2.setBackgroundResource(R.drawable.trigger_check_box_desel);
                    isTrigSelected[1] = 0;
                    isTrigSelectedSet.set(1,0);
                }
            }
        });

        trigger3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 2 exists only when three triggers were loaded.
                if(isTrigSelected.length < 3) return;
                if(isTrigSelected[2] == 0){
                    triggerInfo3.setBackgroundResource(R.drawable.full_trig_sel_corner);
                    triggerCheck3.setBackgroundResource(R.drawable.trigger_check_box_sel);
                    isTrigSelected[2] = 1;
                    isTrigSelectedSet.set(2,1);
                }
                else{
                    triggerInfo3.setBackgroundResource(R.drawable.full_white_corner);
                    triggerCheck3.setBackgroundResource(R.drawable.trigger_check_box_desel);
                    isTrigSelected[2] = 0;
                    isTrigSelectedSet.set(2,0);
                }
            }
        });

        homeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The icon is disabled before popping, so a quick second tap does not start
                // another pop.
                homeIcon.setEnabled(false);
                ActivityStack.popMultipleActivities(2);
            }
        });

        informationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String information = getString(R.string.traitTriggerInstructions);
                DiscoveryLiteral.showInformationDialogue(TraitTriggerActivity.this, informationView, information);
            }
        });

        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // count works only as a flag: it is set to 1 at the first ticked trigger and the
                // loop stops. With nothing ticked, the user must confirm before an all-unticked
                // set is saved.
                int count=0;
                for(int index=0; index< isTrigSelected.length; ++index){
                    if(isTrigSelected[index] ==1) {
                       count =1;
                       break;
                    }
                }
                if(count ==0){
                    showNoTriggerSelectdDialogue();
                }
                else {
                    // The record is built from the parallel lists, with pair id, trait id and
                    // trigger count taken from the loaded details.
                    TraitDiscoverTriggerDetails traitDiscoverTriggerDetails = new TraitDiscoverTriggerDetails(triggerDetails.getTraitPairId(), triggerDetails.getTraitId(), trigIdSet, isTrigSelectedSet, trigTextSet, triggerDetails.getNoOfTriggers());
                    TraitDiscovery.dhdiscoverySetUserTraitTriggers(traitDiscoverTriggerDetails);
                    // The status is read after the save, so it already counts this trait's
                    // answers. Only TRIGGERS_DONE_STATE leads to the conclusion screen.
                    int triggerStatus = TraitDiscovery.dhdiscoveryGetTriggerStatus();
                    if(triggerStatus == DiscoveryLiteral.TRIGGERS_DONE_STATE){
                        int confirmedTraitCount;
                        ArrayList pretestlist = new ArrayList<>();
                        // The call fills traitPairIdList and returns how many pairs to read. The
                        // first PRE_TEST result of each pair is added in list order, so a count of
                        // 3 reads positions 0, 1 and 2.
                        confirmedTraitCount = TraitDiscovery.dhdiscoveryGetConfirmedTraits(traitPairIdList);
                        for(int index=0; index<confirmedTraitCount;++index){
                            pretestlist.add(TraitDiscovery.questionnaireResults(traitPairIdList.get(index), DiscoveryLiteral.PRE_TEST).get(0));
                        }
                        Intent intent = new Intent(TraitTriggerActivity.this, TriggerConclusionActivity.class);
                        intent.putParcelableArrayListExtra("triggerResults",pretestlist);
                        startActivity(intent);
                        // The conclusion screen is started before this activity's entry is popped
                        // from ActivityStack.
                        ActivityStack.popMultipleActivities(1);
                    }
                    else{
                        // Triggers are not finished yet, so this screen is popped through the same
                        // path as the back key.
                        onBackPressed();
                    }
                }
            }
        });
    }

    /**
     * Confirms saving with no trigger ticked. Proceed repeats the bottom bar's save-and-route
     * steps using the unticked selection list, and Cancel only closes the dialog. Tapping outside
     * does not dismiss it.
     */
    private void showNoTriggerSelectdDialogue(){

        AlertDialog.Builder builder = new AlertDialog.Builder(TraitTriggerActivity.this);
        builder.setTitle(getString(R.string.areYouSure));
        builder.setMessage(getString(R.string.noTriggerSelectedDescription));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.proceed), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


                TraitDiscoverTriggerDetails traitDiscoverTriggerDetails = new TraitDiscoverTriggerDetails(triggerDetails.getTraitPairId() , triggerDetails.getTraitId() , trigIdSet,isTrigSelectedSet, trigTextSet, triggerDetails.getNoOfTriggers());
                TraitDiscovery.dhdiscoverySetUserTraitTriggers(traitDiscoverTriggerDetails);
                int triggerStatus = TraitDiscovery.dhdiscoveryGetTriggerStatus();

                if(triggerStatus == DiscoveryLiteral.TRIGGERS_DONE_STATE){

                    int confirmedTraitCount;
                    ArrayList pretestlist = new ArrayList<>();
                    confirmedTraitCount = TraitDiscovery.dhdiscoveryGetConfirmedTraits(traitPairIdList);

                    for(int index=0; index<confirmedTraitCount;++index){
                        pretestlist.add(TraitDiscovery.questionnaireResults(traitPairIdList.get(index), DiscoveryLiteral.PRE_TEST).get(0));
                    }
                    Intent intent = new Intent(TraitTriggerActivity.this, TriggerConclusionActivity.class);
                    intent.putParcelableArrayListExtra("triggerResults",pretestlist);
                    startActivity(intent);
                    ActivityStack.popMultipleActivities(1);
                }
                else {

                    onBackPressed();
                }
                // The dialog is closed after routing has already started the next screen or popped
                // this one.
                dialog.cancel();
            }
        });

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Reads the same two values onCreate already took from the bundle. This runs after onCreate,
     * so the list read here replaces the field, while triggerDetails and the arrays still point at
     * the data loaded in onCreate.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        traitId = savedInstanceState.getInt("traitId");
        triggerDetailsList = savedInstanceState.getParcelableArrayList("triggerDetailsList");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Makes the next-step label and its arrow visible. It is called once, after the label text is
     * chosen.
     */
    private void showNextStep(){

        nextStep.setVisibility(View.VISIBLE);
        arrow.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up arrow goes through the same ActivityStack pop as the back key. Other menu
        // items return false.
        if (item.getItemId () == android.R.id.home) {

            onBackPressed ();
            return true;
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the trait id and the loaded list so a recreated activity does not need the
        // intent.
        outState.putInt("traitId",traitId);
        outState.putParcelableArrayList("triggerDetailsList",triggerDetailsList);
    }

    @Override
    public void onBackPressed() {
        // Does not call super. Leaving this screen is handled entirely by
        // ActivityStack.popActivity.
        ActivityStack.popActivity(this);
    }
}
