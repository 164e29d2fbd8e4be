/*
 * Shows a list of program details as a grid of square cards, two per list row, and opens a
 * pre-test screen for the card that is tapped. The constructor works out the row count, rounding
 * up so an odd item gets its own row, and reserves one slot per row in viewHolder. getView
 * inflates and fills a row only when the list offers no recycled view. Otherwise it hands back the
 * view stored for that row, so each row is built once and its cards keep their state, including a
 * card disabled by an earlier tap.
 */
package com.dralera.discovery.adapter;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dralera.discovery.R;
import com.dralera.discovery.activity.PreTestDomainActivity;
import com.dralera.discovery.activity.QualitiesActivity;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.database.games.TraitDiscoveryProgramDetails;

import java.util.ArrayList;

public class QualitiesAdapter implements ListAdapter {

    /**
     * Source items, read by index on every row build and inside the click handlers; the row count
     * is computed once from the list's size, so later changes to the list are not reflected in
     * getCount.
     */
    private ArrayList<TraitDiscoveryProgramDetails> prgDetailsObjList;
    private QualitiesActivity activity;
    /**
     * Built row views indexed by row number; a slot stays null until that row's first getView
     * call.
     */
    private ArrayList<View> viewHolder;
    private int numberOfRows;

    private int screenWidth = DiscoveryLiteral.getScreenWidth();
    /**
     * Half the screen width less one inner and one outer margin. With the margins set in getView,
     * two cards fill the width, e.g. width 1080, inner 8, outer 16: cardSize 516, and 16+516+8 +
     * 8+516+16 = 1080.
     */
    private int cardSize = (screenWidth / 2) - (DiscoveryLiteral.INNER_MARGIN + DiscoveryLiteral.OUTER_MARGIN);
    private int domainsPerRow = 2;

    public QualitiesAdapter(QualitiesActivity activity, ArrayList<TraitDiscoveryProgramDetails> prgDetailsObjList) {

        this.prgDetailsObjList = prgDetailsObjList;
        this.activity = activity;
        viewHolder = new ArrayList<>();

        // Ceiling of size / 2: 5 items give 2 full rows plus 1, so 3 rows; 4 items give 2; an
        // empty list gives 0.
        if (prgDetailsObjList.size() % domainsPerRow == 0)
            numberOfRows = prgDetailsObjList.size() / domainsPerRow;
        else
            numberOfRows = (prgDetailsObjList.size() / domainsPerRow) + 1;

        // One slot for every row, including a final half-filled one.
        for (int k = 0; k < numberOfRows; k++) {
            viewHolder.add(null);
        }
    }

    @Override
    public int getCount() {
        return numberOfRows;
    }

    /**
     * Item and id are just the row index, since rows carry no separate data object.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Observers are not kept, so this adapter never signals data changes to the list.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }

    /**
     * One view type per item, paired with getItemViewType returning the row index, so a recycled
     * view is only ever offered back to the row that created it. ListView refuses a count below 1,
     * so an empty list still has one type.
     */
    @Override
    public int getViewTypeCount() {
        return Math.max(prgDetailsObjList.size(), 1);
    }

    /**
     * Reported as non-empty even with zero rows, so the list does not switch to its empty view
     * because of this adapter.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public int getItemViewType(int i) {
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View vi = view;

        // Row r shows items 2r and 2r+1; e.g. row 2 shows items 4 and 5.
        final int domain1Position = position * domainsPerRow;
        final int domain2Position = domain1Position + 1;

        final CardView programCard1;
        final CardView programCard2;

        // Only a missing convertView triggers a build. Because each row has its own view type, any
        // recycled view passed in belongs to this row, and the stored copy is returned in its
        // place.
        if (vi == null) {

            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            vi = inflater.inflate(R.layout.list_qualities_details, viewGroup, false);

            programCard1 = vi.findViewById(R.id.domain1);
            programCard2 = vi.findViewById(R.id.domain2);

            TextView programName1 = vi.findViewById(R.id.domain1Name);
            ImageView programImage1 = vi.findViewById(R.id.domain1Image);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) programCard1.getLayoutParams();
            layoutParams.width = cardSize;
            layoutParams.height = cardSize;
            layoutParams.setMargins(DiscoveryLiteral.OUTER_MARGIN, DiscoveryLiteral.INNER_MARGIN, DiscoveryLiteral.INNER_MARGIN, DiscoveryLiteral.INNER_MARGIN);
            programCard1.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) programCard2.getLayoutParams();
            layoutParams.width = cardSize;
            layoutParams.height = cardSize;
            layoutParams.leftMargin = DiscoveryLiteral.INNER_MARGIN;
            layoutParams.rightMargin = DiscoveryLiteral.OUTER_MARGIN;
            layoutParams.setMargins(DiscoveryLiteral.INNER_MARGIN, DiscoveryLiteral.INNER_MARGIN, DiscoveryLiteral.OUTER_MARGIN, DiscoveryLiteral.INNER_MARGIN);
            programCard2.setLayoutParams(layoutParams);

            programName1.setText(prgDetailsObjList.get(domain1Position).getBaseProgram());
            // The image file name is cut at its first dot, e.g. "art.icon.png" becomes "art", and
            // is then looked up as a drawable of this app; getIdentifier gives 0 when no such
            // drawable exists.
            int resID1 = activity.getResources().getIdentifier(prgDetailsObjList.get(domain1Position).getBaseProgramImage().split("[.]")[0],
                    "drawable", activity.getPackageName());
            programImage1.setImageResource(resID1);

            programCard1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disabling the card first stops a second tap from launching a second pre-test
                    // screen; nothing in this adapter turns it back on, and the cached row keeps
                    // it disabled.
                    programCard1.setEnabled(false);
                    Intent intent = new Intent(activity, PreTestDomainActivity.class);
                    intent.putExtra("testMode", DiscoveryLiteral.PRE_TEST);
                    Bundle bundle = new Bundle();
                    // The tapped item is passed whole as a Parcelable; the final domain1Position
                    // lets the listener capture this row's index.
                    bundle.putParcelable("subProgramDetails", prgDetailsObjList.get(domain1Position));
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });

            // On the last row of an odd-sized list there is no second item. INVISIBLE rather than
            // GONE keeps its space, so the first card stays at half width on the left.
            if (domain2Position < prgDetailsObjList.size()) {
                TextView programName2 = vi.findViewById(R.id.domain2Name);
                ImageView programImage2 = vi.findViewById(R.id.domain2Image);

                programName2.setText(prgDetailsObjList.get(domain2Position).getBaseProgram());
                int resID2 = activity.getResources().getIdentifier(prgDetailsObjList.get(domain2Position).getBaseProgramImage().split("[.]")[0],
                        "drawable", activity.getPackageName());
                programImage2.setImageResource(resID2);

                programCard2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        programCard2.setEnabled(false);
                        Intent intent = new Intent(activity, PreTestDomainActivity.class);
                        intent.putExtra("testMode", DiscoveryLiteral.PRE_TEST);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("subProgramDetails", prgDetailsObjList.get(domain2Position));
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                });
            } else {
                programCard2.setVisibility(View.INVISIBLE);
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
     * Rows are not selectable as list items; taps are handled only by the card click listeners set
     * in getView.
     */
    @Override
    public boolean isEnabled(int i) {
        return false;
    }
}
