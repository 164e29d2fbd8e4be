/*
 * Shows one mentor's profile without any editing. Name and title are set as plain text, while link
 * and specialities are rendered from HTML strings through Html.fromHtml. The image is filled in by
 * passing the ImageView to ReportActivity.setMentorImage. Everything is read from the
 * MentorDetails given at construction.
 */
package com.dralera.discovery.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dralera.discovery.R;
import com.dralera.discovery.activity.ReportActivity;
import com.dralera.discovery.report.MentorDetails;
import com.google.android.material.snackbar.Snackbar;

public class MentorDialog extends Dialog {
    private final ReportActivity activity;
    /**
     * The source of every value shown; it is read only once, in onCreate.
     */
    private final MentorDetails mentorDetails;

    public MentorDialog(@NonNull ReportActivity activity, MentorDetails mentorDetails) {
        super(activity);
        this.activity = activity;
        this.mentorDetails = mentorDetails;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = getWindow();
        if(window!=null){
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.list_mentor_details_new);

        final ImageView mentorImage = findViewById(R.id.mentorImage);
        final TextView progressView = findViewById(R.id.progress),
                mentorNameView = findViewById(R.id.mentorName),
                mentorTitleView = findViewById(R.id.mentorTitle),
                mentorLinkView = findViewById(R.id.mentorLink),
                mentorSpecialities= findViewById(R.id.mentorSpecialities);

        // INVISIBLE keeps the progress view's space in the layout, unlike GONE, so the other views
        // keep their positions.
        progressView.setVisibility(View.INVISIBLE);
        mentorNameView.setText(mentorDetails.getName());
        mentorTitleView.setText(mentorDetails.getTitle());
        mentorLinkView.setText(Html.fromHtml(mentorDetails.getLinkInHtmlString()));
        mentorSpecialities.setText(
                Html.fromHtml(mentorDetails.getSpecialitiesInHtmlString())
        );
        // Image loading is handed to the activity, which receives the ImageView it must fill.
        this.activity.setMentorImage(mentorImage);

        mentorLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String msg = "Not yet implemented...";
                Snackbar.make(v, msg, Snackbar.LENGTH_SHORT).show();
            }
        });
    }
}
