/*
 * Lets the user pick one mentor from a list and copies that mentor's mail id into the mentorEmail
 * field of ReportActivity. The list is passed in at construction and rendered by
 * MentorDetailsAdapter, which records the chosen row in selectedMentorPosition. Proceed reads that
 * index back into this same list, so the adapter and the dialog must share one list in one order.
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
import com.dralera.discovery.activity.ReportActivity;
import com.dralera.discovery.adapter.MentorDetailsAdapter;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.report.MentorDetails;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class MentorDetailsDialog extends Dialog {
    private final ReportActivity activity;
    private MentorDetailsAdapter mentorDetailsAdapter;
    /**
     * Supplied by the caller and indexed by the adapter's selectedMentorPosition when proceed is
     * pressed.
     */
    private ArrayList<MentorDetails> mentorDetailsList = null;
    private ListView mentorsList;
    public MentorDetailsDialog(@NonNull ReportActivity activity, ArrayList<MentorDetails> mentorDetailsList) {
        super(activity);
        this.activity = activity;
        this.mentorDetailsList = mentorDetailsList;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = getWindow();
        if(window!=null){
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mentor_details_layout);
        final CardView dialogCardView = findViewById(R.id.dialogCardView);
        final TextView cancelView = findViewById(R.id.cancel),
                proceedView= findViewById(R.id.proceed);
        mentorsList = findViewById(R.id.mentorsList);
        // The card is nearly full-screen at 0.99 of each dimension, truncated by the int cast; a
        // 1080-pixel width gives 1069.
        final int dialogWidth = (int) (DiscoveryLiteral.getScreenWidth()*0.99F),
                dialogHeight = (int) (DiscoveryLiteral.getScreenHeight()*0.99F);
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                dialogCardView.getLayoutParams();
        params.width = dialogWidth;
        params.height = dialogHeight;
        params.gravity = Gravity.CENTER;
        dialogCardView.setLayoutParams(params);
        mentorDetailsAdapter = new MentorDetailsAdapter(activity, mentorDetailsList);
        mentorsList.setAdapter(mentorDetailsAdapter);
        mentorsList.setClickable(true);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        proceedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 is the adapter's no-selection marker: proceed then shows only a hint, and the
                // dialog stays open.
                if(mentorDetailsAdapter.selectedMentorPosition == -1){
                    final String msg = "Choose a counselor/mentor.";
                    Snackbar.make(v, msg, Snackbar.LENGTH_SHORT).show();
                }else {
                    // Writes straight into a field of ReportActivity, so the chosen address is
                    // already in place when the dialog closes. Cancel leaves that field unchanged.
                    activity.mentorEmail.setText(
                            mentorDetailsList.get(mentorDetailsAdapter.
                                    selectedMentorPosition).getMailId()
                    );
                    dismiss();
                }
            }
        });
    }
}
