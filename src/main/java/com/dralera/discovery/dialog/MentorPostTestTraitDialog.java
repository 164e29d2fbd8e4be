/*
 * Lets the user pick one post-test questionnaire. onCreate loads the POST_TEST questionnaires from
 * TraitDiscovery and passes them to MentorPostTestTraitAdapter, which tracks the chosen row in
 * userSelectedQuestionnairePosition. Proceed stores the chosen questionnaire's trait pair id for
 * the post-test. Cancel, and proceed once a row is chosen, both call setTraitDetails on
 * PostTestTraitActivity before dismissing.
 */
package com.dralera.discovery.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.dralera.discovery.R;
import com.dralera.discovery.activity.PostTestTraitActivity;
import com.dralera.discovery.adapter.MentorPostTestTraitAdapter;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.database.games.TraitDiscoveryQuestionnaireList;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class MentorPostTestTraitDialog extends Dialog {
    private PostTestTraitActivity activity;
    public MentorPostTestTraitDialog(@NonNull PostTestTraitActivity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = getWindow();
        if(window!=null){
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mentor_post_test_trait_layout);
        final CardView dialogCardView = findViewById(R.id.dialogCardView);
        final TextView cancelView = findViewById(R.id.cancel),
                proceedView= findViewById(R.id.proceed);
        final ListView questionnaireList = findViewById(R.id.questionnaireList);
        // The card size is the screen size times DIALOG_WIDTH_FACTOR and DIALOG_HEIGHT_FACTOR,
        // truncated to whole pixels, and the card is centred in its frame.
        final int dialogWidth = (int) (DiscoveryLiteral.getScreenWidth()*DiscoveryLiteral.DIALOG_WIDTH_FACTOR),
                dialogHeight = (int) (DiscoveryLiteral.getScreenHeight()*DiscoveryLiteral.DIALOG_HEIGHT_FACTOR);
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                dialogCardView.getLayoutParams();
        params.width = dialogWidth;
        params.height = dialogHeight;
        params.gravity = Gravity.CENTER;
        dialogCardView.setLayoutParams(params);
        // Loaded again on each onCreate. The adapter and the proceed handler use this same list,
        // so the adapter's index points straight at an element here.
        final ArrayList<TraitDiscoveryQuestionnaireList> questionnaires;
        questionnaires = TraitDiscovery.getQuestionnaireList(DiscoveryLiteral.POST_TEST);
        final MentorPostTestTraitAdapter traitAdapter = new MentorPostTestTraitAdapter(
                activity, questionnaires
        );
        questionnaireList.setAdapter(traitAdapter);
        questionnaireList.setClickable(true);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.setTraitDetails();
                dismiss();
            }
        });

        proceedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 means no row is chosen: only a hint is shown, nothing is stored, and the
                // dialog stays open.
                if(traitAdapter.userSelectedQuestionnairePosition == -1){
                    String msg = "Choose any Questionnaire or press cancel to dismiss.";
                    Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show();
                }else {
                    // The insert comes before setTraitDetails, so the activity refresh runs after
                    // the record has been written.
                    TraitDiscovery.dhdiscoveryInsertUserQuestionnaire(
                            questionnaires.get(traitAdapter.userSelectedQuestionnairePosition).
                                    getTraitPairId(), DiscoveryLiteral.POST_TEST);
                    activity.setTraitDetails();
                    dismiss();
                }
            }
        });
    }
}
