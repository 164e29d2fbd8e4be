/*
 * Backs a ViewPager with one tutorial card per entry of the given string array, each card showing
 * that entry as its description. The first four positions also get a fixed logo, and the fourth
 * shows a button that opens CountryActivity. Cards are tracked per position between
 * instantiateItem and destroyItem, so getCardViewAt returns null for a page that is not attached.
 */
package com.dralera.discovery.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dralera.discovery.R;
import com.dralera.discovery.activity.CountryActivity;
import com.dralera.discovery.activity.TutorialActivity;

import java.util.ArrayList;

public class TutorialAdapter extends PagerAdapter {

    /**
     * Elevation rates for the cards
     */
    public int MAX_ELEVATION_FACTOR = 8;
    /**
     * Fixed at construction from tutorials.length, so replacing array entries later never changes
     * the page count.
     */
    private int tutorialsCount;
    private String[] tutorials;
    /**
     * Card View Tracking
     */
    private ArrayList<View> tutorialViewList;
    public TutorialActivity activity;

    public TutorialAdapter(TutorialActivity activity, String[] tutorials) {
        this.activity = activity;
        this.tutorials = tutorials;
        this.tutorialsCount = tutorials.length;
        tutorialViewList = new ArrayList<>();
        // One null slot per tutorial string, so every position the pager asks for can be stored
        // with set().
        for (int i = 0; i < tutorialsCount; i++) {
            tutorialViewList.add(null);
        }
    }

    public View getCardViewAt(int position) {
        return tutorialViewList.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View cardView = LayoutInflater.from(container.getContext()).inflate(R.layout.card_tutorial_details, container, false);
        container.addView(cardView);
        ImageView tutorialLogo = cardView.findViewById(R.id.tutorialLogo);
        TextView description = cardView.findViewById(R.id.description);
        TextView letsBegin = cardView.findViewById(R.id.letsBegin);
        // Positions beyond 3 get no logo here and keep whatever the layout defines, while still
        // receiving their description text.
        switch (position) {
            case 0:
                tutorialLogo.setImageResource(R.drawable.qualities_logo);
                break;
            case 1:
                tutorialLogo.setImageResource(R.drawable.personality_logo);
                break;
            case 2:
                tutorialLogo.setImageResource(R.drawable.trait_logo);
                break;
            case 3:
                tutorialLogo.setImageResource(R.drawable.mentor_logo);
                // Only the fourth card reveals the begin button, so the country screen can only be
                // reached from that page.
                letsBegin.setVisibility(View.VISIBLE);
                letsBegin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button is disabled and restyled before starting the activity, so a
                        // quick second tap cannot launch CountryActivity twice. A page rebuilt
                        // after destroyItem inflates a new button, so this state lasts only as
                        // long as this view.
                        letsBegin.setEnabled(false);
                        letsBegin.setBackground(activity.getResources().getDrawable(R.drawable.disabled_button_background));
                        Intent countryIntent = new Intent(activity, CountryActivity.class);
                        activity.startActivity(countryIntent);
                    }
                });
                break;
        }
        // Needs tutorials to have an entry at every position, which holds because getCount equals
        // its length.
        description.setText(tutorials[position]);
        tutorialViewList.set(position, cardView);
        return cardView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        tutorialViewList.set(position, null); // Remove the views from the array
    }

    @Override
    public int getCount() {
        return tutorialsCount;
    }

    public float getBaseElevation() {
        return 0;
    }

}
