/*
 * Shows app sections as a grid of square cards, two per list row, each marked by its state and
 * opening its section through the activity when tapped. The constructor rounds the section count
 * up to whole rows and reserves a slot per row. getView builds a row only on its first request and
 * then returns the stored view for it. Each card's look comes from the section's state: locked
 * sections are disabled and covered by an overlay, while unlocked, in-progress and completed ones
 * are enabled with an icon that marks their progress.
 */
package com.dralera.discovery.adapter;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dralera.discovery.R;
import com.dralera.discovery.activity.SectionsActivity;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.common.DiscoverySection;

import java.util.ArrayList;

public class SectionsAdapter implements ListAdapter {

    /**
     * The row count is taken once from this list's size, so later changes to the list do not
     * change getCount.
     */
    private ArrayList<DiscoverySection> sections;
    private SectionsActivity activity;
    private ArrayList<View> viewHolder;
    private int numberOfRows;

    private int screenWidth = DiscoveryLiteral.getScreenWidth();
    /**
     * Half the screen width less the inner and outer margins. The margins set in getView make two
     * cards and their margins add up to the width, e.g. 720, inner 6, outer 12: cardSize 342, and
     * 12+342+6 + 6+342+12 = 720.
     */
    private int cardSize = (screenWidth / 2) - (DiscoveryLiteral.INNER_MARGIN + DiscoveryLiteral.OUTER_MARGIN);
    private int sectionsPerRow = 2;

    public SectionsAdapter(SectionsActivity activity, ArrayList<DiscoverySection> sections) {

        this.sections = sections;
        this.activity = activity;
        viewHolder = new ArrayList<>();

        // Rounds up to whole rows: 7 sections give 3 full rows and 1 half row, so 4.
        if (sections.size() % sectionsPerRow == 0)
            numberOfRows = sections.size() / sectionsPerRow;
        else
            numberOfRows = (sections.size() / sectionsPerRow) + 1;

        for (int k = 0; k < numberOfRows; k++) {
            viewHolder.add(null);
        }
    }

    @Override
    public int getCount() {
        return numberOfRows;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Observers are dropped, so this adapter never signals data changes to the list.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }

    /**
     * Each row index is its own view type, so a recycled view only goes back to the row that built
     * it. For one or more sections the section count is at least the row count, e.g. 7 sections
     * and 4 rows use types 0 to 3 out of 7.
     */
    @Override
    public int getViewTypeCount() {
        return sections.size();
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View vi = convertView;

        // Row r holds sections 2r and 2r+1; e.g. row 3 holds sections 6 and 7.
        final int section1Position = position * sectionsPerRow;
        final int section2Position = section1Position + 1;

        final CardView section1;
        final CardView section2;

        // Builds only when no recycled view is passed; otherwise the stored view for this row is
        // returned, keeping any card state set by earlier taps.
        if (vi == null) {

            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            vi = inflater.inflate(R.layout.list_sections_details, viewGroup, false);

            section1 = vi.findViewById(R.id.section1);
            section2 = vi.findViewById(R.id.section2);

            TextView sectionName1 = vi.findViewById(R.id.section1Name);
            TextView sectionName2 = vi.findViewById(R.id.section2Name);
            ImageView sectionImage1 = vi.findViewById(R.id.section1Image);
            ImageView sectionImage2 = vi.findViewById(R.id.section2Image);
            ImageView sectionLock1 = vi.findViewById(R.id.sectionLock1);
            ImageView sectionLock2 = vi.findViewById(R.id.sectionLock2);
            View transparentView1 = vi.findViewById(R.id.transparentView1);
            View transparentView2 = vi.findViewById(R.id.transparentView2);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) section1.getLayoutParams();
            layoutParams.width = cardSize;
            layoutParams.height = cardSize;
            layoutParams.setMargins(DiscoveryLiteral.OUTER_MARGIN, DiscoveryLiteral.INNER_MARGIN, DiscoveryLiteral.INNER_MARGIN, DiscoveryLiteral.INNER_MARGIN);
            section1.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) section2.getLayoutParams();
            layoutParams.width = cardSize;
            layoutParams.height = cardSize;
            layoutParams.leftMargin = DiscoveryLiteral.INNER_MARGIN;
            layoutParams.rightMargin = DiscoveryLiteral.OUTER_MARGIN;
            layoutParams.setMargins(DiscoveryLiteral.INNER_MARGIN, DiscoveryLiteral.INNER_MARGIN, DiscoveryLiteral.OUTER_MARGIN, DiscoveryLiteral.INNER_MARGIN);
            section2.setLayoutParams(layoutParams);

            sectionName1.setText(sections.get(section1Position).getSectionName());
            // The icon name is cut at its first dot, e.g. "map.png" becomes "map", and is then
            // looked up as a drawable of this app.
            int resID = activity.getResources().getIdentifier(sections.get(section1Position).getSectionIcon().split("[.]")[0],
                    "drawable", activity.getPackageName());
            sectionImage1.setImageResource(resID);
            // LOCKED disables the card and shows the overlay; the other three states enable it and
            // hide the overlay. Unlike the others, IN_PROGRESS sets the lock view's image rather
            // than its background. A state with no case here leaves the card's enabled flag and
            // overlay as inflated.
            switch (sections.get(section1Position).getSectionState()) {
                case LOCKED:
                    section1.setEnabled(false);
                    sectionLock1.setBackgroundResource(R.drawable.section_lock);
                    transparentView1.setVisibility(View.VISIBLE);
                    break;
                case UNLOCKED:
                    section1.setEnabled(true);
                    sectionLock1.setBackgroundResource(R.drawable.section_unlock);
                    transparentView1.setVisibility(View.GONE);
                    break;
                case IN_PROGRESS:
                    section1.setEnabled(true);
                    sectionLock1.setImageResource(R.drawable.ic_app_priority_high_black_24dp);
                    transparentView1.setVisibility(View.GONE);
                    break;
                case COMPLETED:
                    section1.setEnabled(true);
                    sectionLock1.setBackgroundResource(R.drawable.ic_app_done_white_new_24dp);
                    transparentView1.setVisibility(View.GONE);
                    break;
            }


            // A LOCKED card is disabled, so this listener does not fire for it. On other cards it
            // disables the card before handing the card and its section index to the activity, so
            // a second tap on this cached row does nothing.
            section1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    section1.setEnabled(false);
                    activity.startSectionActivity(section1, section1Position);
                }
            });

            // The last row of an odd count has no second section; INVISIBLE keeps that slot's
            // space so the first card stays at half width.
            if (section2Position < sections.size()) {
                sectionName2.setText(sections.get(section2Position).getSectionName());
                resID = activity.getResources().getIdentifier(sections.get(section2Position).getSectionIcon().split("[.]")[0],
                        "drawable", activity.getPackageName());
                sectionImage2.setImageResource(resID);
                switch (sections.get(section2Position).getSectionState()) {
                    case LOCKED:
                        section2.setEnabled(false);
                        sectionLock2.setBackgroundResource(R.drawable.section_lock);
                        transparentView2.setVisibility(View.VISIBLE);
                        break;
                    case UNLOCKED:
                        section2.setEnabled(true);
                        sectionLock2.setBackgroundResource(R.drawable.section_unlock);
                        transparentView2.setVisibility(View.GONE);
                        break;
                    case IN_PROGRESS:
                        section2.setEnabled(true);
                        sectionLock2.setImageResource(R.drawable.ic_app_priority_high_black_24dp);
                        transparentView2.setVisibility(View.GONE);
                        break;
                    case COMPLETED:
                        section2.setEnabled(true);
                        sectionLock2.setBackgroundResource(R.drawable.ic_app_done_white_new_24dp);
                        transparentView2.setVisibility(View.GONE);
                        break;
                }

                section2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        section2.setEnabled(false);
                        activity.startSectionActivity(section2, section2Position);
                    }
                });
            } else {
                section2.setVisibility(View.INVISIBLE);
            }
            // Fills this row's slot, so rows built out of order keep their places.
            viewHolder.set(position, vi);
        } else {
            vi = viewHolder.get(position);
        }
        return vi;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Rows themselves are not selectable; only the card listeners react to taps.
     */
    @Override
    public boolean isEnabled(int i) {
        return false;
    }
}
