/*
 * Runs a two-step domain choice for the post-test. When built with a list of programs, it offers
 * each base program as a radio option; proceed then opens a second, non-cancelable instance built
 * with the chosen program, whose options are that program's sub-programs. Proceeding in the second
 * step records the competency through TraitDiscovery and stores a
 * TraitDiscoveryPostTestSubProgramDetails on PostTestDomainActivity before calling
 * setDomainDetails. Cancel in either step also calls setDomainDetails. Each constructor sets only
 * one of prgDetailsObjList and programDetailsObject, and the list being null or not decides every
 * branch in onCreate.
 */
package com.dralera.discovery.dialog;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.dralera.discovery.R;
import com.dralera.discovery.activity.PostTestDomainActivity;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.database.games.TraitDiscoveryPostTestSubProgramDetails;
import com.dralera.discovery.database.games.TraitDiscoveryProgramDetails;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class MentorDomainDialog extends Dialog {
    private TraitDiscoveryProgramDetails programDetailsObject = null;
    private ArrayList<TraitDiscoveryProgramDetails> prgDetailsObjList = null;
    private PostTestDomainActivity activity;
    /**
     * Index of the checked option; -1 means none is checked and blocks proceed.
     */
    private int domainPosition = -1;
    private String description;
    private LinearLayout domainsList;
    /**
     * Private, so only the first step creates this sub-program mode, passing in the program picked
     * there.
     */
    private MentorDomainDialog(@NonNull PostTestDomainActivity activity,
                              TraitDiscoveryProgramDetails programDetailsObject,
                              String description) {
        super(activity);
        this.activity = activity;
        this.programDetailsObject = programDetailsObject;
        this.description = description;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = getWindow();
        if(window!=null){
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }

    public MentorDomainDialog(@NonNull PostTestDomainActivity activity,
                              ArrayList<TraitDiscoveryProgramDetails> prgDetailsObjList,
                              String description) {
        super(activity);
        this.activity = activity;
        this.prgDetailsObjList = prgDetailsObjList;
        this.description = description;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = getWindow();
        if(window!=null){
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_mentor_domain_layout);
        final CardView dialogCardView = findViewById(R.id.dialogCardView);
        final TextView titleView = findViewById(R.id.title),
                descriptionView = findViewById(R.id.description);
        final LinearLayout dialogBottomLayout = findViewById(R.id.bottomLayout);
        final TextView cancelView = findViewById(R.id.cancel),
                proceedView= findViewById(R.id.proceed);
        domainsList = findViewById(R.id.domainsList);
        // In list mode this is the list size; otherwise it is the program's sub-program count.
        // That count must not exceed the length of any sub-program array, because every array is
        // indexed by the same position.
        final int domainCount = (prgDetailsObjList != null) ? prgDetailsObjList.size() :
                programDetailsObject.getNoOfSubPrograms();
        if(prgDetailsObjList == null) {
            titleView.setText(programDetailsObject.getBaseProgram());
        }
        descriptionView.setText(description);
        // With more than 7 options (for example, 8), the card gets a fixed size from the shared
        // factors. The button bar is then aligned to the parent's bottom instead of below the
        // list. With 7 or fewer, the layout's own sizing is kept.
        if(domainCount > 7) {
            final int dialogWidth = (int) (DiscoveryLiteral.getScreenWidth() * DiscoveryLiteral.DIALOG_WIDTH_FACTOR),
                    dialogHeight = (int) (DiscoveryLiteral.getScreenHeight() * DiscoveryLiteral.DIALOG_HEIGHT_FACTOR);
            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                    dialogCardView.getLayoutParams();
            params.width = dialogWidth;
            params.height = dialogHeight;
            dialogCardView.setLayoutParams(params);
            final RelativeLayout.LayoutParams bottomMarginParams = (RelativeLayout.LayoutParams)
                    dialogBottomLayout.getLayoutParams();
            bottomMarginParams.alignWithParent = true;
            bottomMarginParams.removeRule(RelativeLayout.BELOW);
            bottomMarginParams.addRule(RelativeLayout.ALIGN_BOTTOM);
            dialogBottomLayout.setLayoutParams(bottomMarginParams);
        }
        for(int i = 0; i< domainCount; ++i) {
            final View domainView = LayoutInflater.from(activity).inflate(
                    R.layout.list_dialog_radio_button_item, domainsList, false
            );
            // The tag holds the option index. Rows are added in index order, so getChildAt with
            // that index later returns this same row.
            domainView.setTag(i);

            final RadioButton domainRadioButton = domainView.findViewById(R.id.radioButton);
            // setButtonTintList exists only from Lollipop onward, so older devices fall back to
            // setting the highlight color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                domainRadioButton.setButtonTintList(ColorStateList.valueOf(
                        activity.getResources().getColor(R.color.textColorPrimary)
                ));
            } else {
                domainRadioButton.setHighlightColor(
                        activity.getResources().getColor(R.color.textColorPrimary)
                );
            }
            // List mode labels each row with the program's base name, while sub-program mode reads
            // the sub-program array at the row's index.
            domainRadioButton.setText(
                    (prgDetailsObjList != null) ? prgDetailsObjList.get(i).getBaseProgram() :
                            programDetailsObject.getSubProgram()[i]
            );
            domainRadioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The rows sit in a plain LinearLayout rather than a RadioGroup, so nothing
                    // unchecks the other buttons. Every button is therefore cleared, and then the
                    // tapped one is checked again, keeping a single selection.
                    domainPosition = Integer.valueOf(domainView.getTag().toString());
                    clearCheckedRadioButton();
                    RadioButton radioButton = domainsList.getChildAt(domainPosition).
                            findViewById(R.id.radioButton);
                    radioButton.setChecked(true);
                }
            });
            domainsList.addView(domainView);
        }

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel still calls setDomainDetails, so the activity is refreshed whether or not
                // anything was chosen.
                activity.setDomainDetails();
                dismiss();
            }
        });

        proceedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(domainPosition!=-1){
                    if(prgDetailsObjList != null){
                        // First step: shows the sub-program dialog for the chosen program, then
                        // dismisses this one. Because of setCancelable(false), the second step can
                        // only be left through its own buttons.
                        final MentorDomainDialog mentorDomainDialog = new MentorDomainDialog(
                                activity, prgDetailsObjList.get(domainPosition),
                                activity.getString(R.string.subDomainDescription)
                        );
                        mentorDomainDialog.setCancelable(false);
                        mentorDomainDialog.show();
                    }else {
                        // Second step: passes -1 for the two further ids. The same domainPosition
                        // indexes every parallel array of the program, so all of them must cover
                        // that index.
                        TraitDiscovery.updateUserChoosenCompetency(
                                programDetailsObject.getBaseProgramId(),
                                programDetailsObject.getSubProgramId()[domainPosition],
                                -1, -1, DiscoveryLiteral.POST_TEST
                        );
                        final TraitDiscoveryPostTestSubProgramDetails subProgramDetails =
                                new TraitDiscoveryPostTestSubProgramDetails(
                                        programDetailsObject.getBaseProgramId(),
                                        programDetailsObject.getSubProgramId()[domainPosition],
                                        -1,
                                        programDetailsObject.getSubProgram()[domainPosition],
                                        programDetailsObject.getHasDesc(),
                                        programDetailsObject.getSubProgDesc()[domainPosition],
                                        programDetailsObject.getSubProgImg()[domainPosition],
                                        programDetailsObject.getSubProgInstruction()[domainPosition]
                                );
                        // Assigned before setDomainDetails is called, so the field already holds
                        // the new sub-program when that method runs.
                        activity.postTestSubProgramDetails = subProgramDetails;
                        activity.setDomainDetails();
                    }
                    dismiss();
                }else{
                    String msg = "Choose any Domain or press cancel to dismiss.";
                    Snackbar.make(v, msg, Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Unchecks every option row. The null check skips any missing child, and buttons that are not
     * checked are left alone.
     */
    private void clearCheckedRadioButton() {
        for(int i = 0; i<domainsList.getChildCount(); ++i){
            View view = domainsList.getChildAt(i);
            if(view != null) {
                RadioButton radioButton = view.findViewById(R.id.radioButton);
                if(radioButton.isChecked())
                    radioButton.setChecked(false);
            }
        }
    }
}
