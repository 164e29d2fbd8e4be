/*
 * Builds one ListView row per MentorDetails entry, filling name, title, an HTML link and an HTML
 * specialities text, and starting a MentorImageAsync for each row to load its picture by mentor
 * id. Rows are bound only when first inflated. This works because every position is its own view
 * type, so a recycled view only ever returns to its own position. Tapping a row highlights it
 * light cyan and turns the previously highlighted row white, tracked in the public
 * selectedMentorPosition and selectedLayout fields. Tapping the link opens it through an
 * ACTION_VIEW intent.
 */
package com.dralera.discovery.adapter;

import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralera.discovery.R;
import com.dralera.discovery.activity.ReportActivity;
import com.dralera.discovery.report.MentorDetails;
import com.dralera.discovery.report.MentorImageAsync;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MentorDetailsAdapter implements ListAdapter {

    private final ReportActivity activity;
    private final ArrayList<MentorDetails> mentorDetailsList;

    /**
     * -1 means no row has been tapped yet. The click handler reads it to decide whether an earlier
     * highlight must be cleared.
     */
    public int selectedMentorPosition = -1;
    /**
     * Layout of the highlighted row. It is non-null whenever selectedMentorPosition is above -1,
     * because both are set together in the click handler.
     */
    public RelativeLayout selectedLayout = null;

    public MentorDetailsAdapter(ReportActivity activity, ArrayList<MentorDetails> mentorDetailsList) {
        this.activity = activity;
        this.mentorDetailsList = mentorDetailsList;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Every row reports itself disabled, so selection is handled by the click listener attached to
     * each row view rather than by the ListView's item-click path.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Observers are dropped, so this adapter never tells the ListView that the list changed.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public int getCount() {
        return mentorDetailsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the MentorDetails at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A non-null convertView is returned as it is. That is correct only because
        // getItemViewType gives each position its own type, so the view was built for this same
        // position.
        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.list_mentor_details_new, parent, false);

            final RelativeLayout mentorLayout = convertView.findViewById(R.id.mentorLayout);
            final ImageView mentorImage = convertView.findViewById(R.id.mentorImage);
            TextView mentorImageProgress = convertView.findViewById(R.id.progress);
            TextView mentorName = convertView.findViewById(R.id.mentorName);
            TextView mentorTitle = convertView.findViewById(R.id.mentorTitle);
            final TextView mentorLink = convertView.findViewById(R.id.mentorLink);
            final TextView mentorSpecialities = convertView.findViewById(R.id.mentorSpecialities);
            final TextView mentorSpecialitiesLabel = convertView.findViewById(R.id.specialitiesLabel);

            mentorName.setText(mentorDetailsList.get(position).getName());
            mentorTitle.setText(mentorDetailsList.get(position).getTitle());
            mentorLink.setText(Html.fromHtml(mentorDetailsList.get(position).getLinkInHtmlString()));

            // When the specialities HTML is exactly this fixed string, the text is removed from
            // the layout (GONE) while the label keeps its space (INVISIBLE).
            if (mentorDetailsList.get(position).getSpecialitiesInHtmlString().equals("&#9679; ")) {
                mentorSpecialities.setVisibility(View.GONE);
                mentorSpecialitiesLabel.setVisibility(View.INVISIBLE);
            } else {
                mentorSpecialities.setVisibility(View.VISIBLE);
                mentorSpecialitiesLabel.setVisibility(View.VISIBLE);
                mentorSpecialities.setText(Html.fromHtml(mentorDetailsList.get(position).getSpecialitiesInHtmlString()));
            }

            // One loader runs per inflated row, holding the activity only weakly and writing into
            // this row's progress text and image.
            MentorImageAsync imageAsync = new MentorImageAsync(new WeakReference<>(activity), mentorImageProgress, mentorImage, mentorDetailsList.get(position).getId());

            imageAsync.execute();

            mentorLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured as final, so the link opened is always the one for the
                    // row this view was built for.
                    Intent openBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mentorDetailsList.get(position).getLink()));
                    activity.startActivity(openBrowserIntent);
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Example: tap row 2, then row 5. Row 2's layout is set back to white, row 5's
                    // turns light cyan, and selectedMentorPosition becomes 5.
                    if (selectedMentorPosition > -1) {
                        selectedLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    }

                    selectedLayout = mentorLayout;
                    selectedMentorPosition = position;
                    selectedLayout.setBackgroundColor(activity
                            .getResources().getColor(R.color.lightCyan));
                }
            });
        }

        return convertView;
    }

    /**
     * Each position is its own type, giving values 0 to count-1, which stays inside the range set
     * by getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        //Get View Type
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView refuses a count below 1, so an empty list still has one type.
        return Math.max(mentorDetailsList.size(), 1);
    }

    /**
     * Reports non-empty even with no mentors, so an empty view attached to the ListView is never
     * shown.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }
}
