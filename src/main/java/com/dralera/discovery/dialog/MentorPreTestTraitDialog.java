/*
 * Records the pre-test questionnaires that are flagged in a list. onCreate loads the PRE_TEST list
 * from TraitDiscovery and shows it through MentorPreTestTraitAdapter. Done inserts a pre-test
 * record for each questionnaire whose isLocked value equals 1. Both cancel and done call
 * setTraitAdapter on PreTestTraitActivity before dismissing.
 */
package com.dralera.discovery.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.dralera.discovery.R;
import com.dralera.discovery.activity.PreTestTraitActivity;
import com.dralera.discovery.adapter.MentorPreTestTraitAdapter;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.database.games.TraitDiscoveryQuestionnaireList;

import java.util.ArrayList;

public class MentorPreTestTraitDialog extends Dialog {
    private PreTestTraitActivity activity;
    public MentorPreTestTraitDialog(@NonNull PreTestTraitActivity activity) {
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
        setContentView(R.layout.dialog_mentor_pre_test_trait_layout);
        final CardView dialogCardView = findViewById(R.id.dialogCardView);
        final TextView cancelView = findViewById(R.id.cancel),
                doneView= findViewById(R.id.done);
        final ListView questionnaireList = findViewById(R.id.questionnaireList);
        final int dialogWidth = (int) (DiscoveryLiteral.getScreenWidth()*DiscoveryLiteral.DIALOG_WIDTH_FACTOR),
                dialogHeight = (int) (DiscoveryLiteral.getScreenHeight()*DiscoveryLiteral.DIALOG_HEIGHT_FACTOR);
        // Only width and height change here, and no gravity is set, so the base
        // ViewGroup.LayoutParams type is enough.
        final ViewGroup.LayoutParams params = dialogCardView.getLayoutParams();
        params.width = dialogWidth;
        params.height = dialogHeight;
        dialogCardView.setLayoutParams(params);
        final ArrayList<TraitDiscoveryQuestionnaireList> questionnaires;
        // The adapter receives this same list, and done later reads the isLocked flags from it.
        questionnaires = TraitDiscovery.getQuestionnaireList(DiscoveryLiteral.PRE_TEST);
        final MentorPreTestTraitAdapter traitAdapter = new MentorPreTestTraitAdapter(
                activity, questionnaires
        );
        questionnaireList.setAdapter(traitAdapter);
        questionnaireList.setClickable(true);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.setTraitAdapter();
                dismiss();
            }
        });

        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No minimum is enforced: with no flagged entries nothing is inserted and the
                // dialog still closes. Otherwise the loop walks the whole list in order, making
                // one insert per flagged entry.
                for(int i = 0; i<questionnaires.size(); ++i){
                    if(questionnaires.get(i).getIsLocked() == 1){
                        TraitDiscovery.dhdiscoveryInsertUserQuestionnaire(
                                questionnaires.get(i).getTraitPairId(), DiscoveryLiteral.PRE_TEST);
                    }
                }
                // Runs after the loop, so the activity's setTraitAdapter follows every insert.
                activity.setTraitAdapter();
                dismiss();
            }
        });
    }
}
