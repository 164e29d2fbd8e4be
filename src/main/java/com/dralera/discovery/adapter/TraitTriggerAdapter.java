/*
 * Backs a ViewPager with save-detail cards inflated from card_save_details. The constructor sizes
 * the slot list once, and the pager then fills and clears those slots through instantiateItem and
 * destroyItem. getCardViewAt reads the same slots, so it returns null for a page that is not
 * currently attached.
 */
package com.dralera.discovery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dralera.discovery.R;
import com.dralera.discovery.activity.TraitTriggerActivity;

import java.util.ArrayList;

/**
 * Pager adapter for save-detail cards, with one page: the save card at savePosition.
 */
public class TraitTriggerAdapter extends PagerAdapter {

    /**
     * Card View Tracking
     */
    private ArrayList<View> situationViewList;
    public int MAX_ELEVATION_FACTOR = 8;
    public int savePosition;
    public TraitTriggerActivity activity;

    public TraitTriggerAdapter(TraitTriggerActivity activity) {
        this.activity = activity;
        situationViewList = new ArrayList<>();
        // savePosition is still 0 while the constructor runs, so this loop adds exactly one slot
        // and getCount reports 1. Setting savePosition later does not resize the list.
        for (int k = 0; k <= savePosition; k++) {
            situationViewList.add(null);
        }
    }

    public View getCardViewAt(int position) {
        return situationViewList.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View cardView = LayoutInflater.from(container.getContext()).inflate(R.layout.card_save_details, container, false);
        container.addView(cardView);
        // set() needs position to be below the slot count fixed in the constructor.
        situationViewList.set(position, cardView);
        return cardView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        situationViewList.set(position, null); // Remove the views from the array
    }

    @Override
    public int getCount() {
        return situationViewList.size();
    }

    public float getBaseElevation() {
        return 0;
    }

}
