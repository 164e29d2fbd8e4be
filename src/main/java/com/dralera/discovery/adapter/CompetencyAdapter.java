/*
 * Pager adapter with one card for each entry in the activity's competencyArrayList, plus a save
 * card at index savePosition, so it holds size + 1 pages. The constructor sizes per-position slots
 * for card views and radio buttons; instantiateItem fills a slot and destroyItem empties it. A
 * competency card has ten radio buttons, checks the one matching the stored user value, and
 * enables them only on the pager's current page. The activity can later change that through
 * setEnableCompetencyOptions and clearCheckedRadio. The save card loads competency stats for the
 * activity's program ids and test mode, opens QualitiesConclusionActivity, and then calls the
 * activity's back handling.
 */
package com.dralera.discovery.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.dralera.discovery.R;
import com.dralera.discovery.activity.CompetencyActivity;
import com.dralera.discovery.activity.QualitiesConclusionActivity;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.database.games.TraitDiscoverCompentencyStats;

import java.util.ArrayList;

public class CompetencyAdapter extends PagerAdapter {
    private ArrayList<CardView> competencyViewList;
    public CompetencyActivity activity;
    /**
     * Per page, the card's radio buttons in option order; index i holds the button for option i +
     * 1.
     */
    private ArrayList<ArrayList<RadioButton>> radioButtonsList;
    /**
     * Equals the number of competencies, so it is one past the last competency index.
     */
    public int savePosition;
    public int MAX_ELEVATION_FACTOR = 8;

    public CompetencyAdapter(CompetencyActivity activity) {
        this.activity = activity;
        competencyViewList = new ArrayList<>();
        radioButtonsList = new ArrayList<>();

        // Save Details card is set as the last card below
        savePosition = activity.competencyArrayList.size();

        // The loop runs to savePosition inclusive, giving one extra slot for the save card: with
        // five competencies the slots are 0 to 5 and the save card is at 5.
        for (int index = 0; index <= savePosition; index++) {
            competencyViewList.add(null);
            radioButtonsList.add(new ArrayList<RadioButton>());
        }
    }


    public CardView getCardViewAt(int position) {
        return competencyViewList.get(position);
    }



    /**
     * Always 0 here.
     */
    public float getBaseElevation() {
        return 0;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view;
        if (position == savePosition) {
            // Save Details card
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.card_save_details, container, false);

            TextView save = view.findViewById(R.id.save);
            TextView description = view.findViewById(R.id.description);
            description.setText(activity.getResources().getString(R.string.qualitiesSubmitMessage));

            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling the button and greying its background at once stops a second tap
                    // from fetching the stats and opening a second conclusion screen.
                    v.setEnabled(false);
                    save.setEnabled(false);
                    save.setBackground(activity.getResources().getDrawable(R.drawable.disabled_button_background));

                    // Stats are read when the button is tapped, so they reflect whatever answers
                    // are stored by then.
                    ArrayList<TraitDiscoverCompentencyStats> competencyStats = TraitDiscovery.dhdiscoveryDhCompentencyStats(activity.baseProgramId, activity.subProgramId, activity.testMode);
                    Intent intent = new Intent(activity, QualitiesConclusionActivity.class);
                    intent.putParcelableArrayListExtra("competencyStats", competencyStats);
                    intent.putExtra("testMode",activity.testMode);
                    activity.startActivity(intent);
                    // The next screen is started before the competency screen runs its back
                    // handling.
                    activity.onBackPressed();
                }
            });


        } else {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.card_competency_details, container, false);
            TextView description = view.findViewById(R.id.description);
            description.setText(activity.competencyArrayList.get(position).getCompetencyDesc());

            // The order of adds matters: setCheckedRadio picks a button by user value minus one,
            // so radioButton1 must land at index 0.
            radioButtonsList.get(position).add((RadioButton) view.findViewById(R.id.radioButton1));
            radioButtonsList.get(position).add((RadioButton) view.findViewById(R.id.radioButton2));
            radioButtonsList.get(position).add((RadioButton) view.findViewById(R.id.radioButton3));
            radioButtonsList.get(position).add((RadioButton) view.findViewById(R.id.radioButton4));
            radioButtonsList.get(position).add((RadioButton) view.findViewById(R.id.radioButton5));
            radioButtonsList.get(position).add((RadioButton) view.findViewById(R.id.radioButton6));
            radioButtonsList.get(position).add((RadioButton) view.findViewById(R.id.radioButton7));
            radioButtonsList.get(position).add((RadioButton) view.findViewById(R.id.radioButton8));
            radioButtonsList.get(position).add((RadioButton) view.findViewById(R.id.radioButton9));
            radioButtonsList.get(position).add((RadioButton) view.findViewById(R.id.radioButton10));

            setCheckedRadio(position);

            // Only the page the pager shows accepts input; neighbouring pages that are built ahead
            // of time start disabled.
            if (position == activity.viewPager.getCurrentItem()) {
                setEnableCompetencyOptions(position, true);
            } else {
                setEnableCompetencyOptions(position, false);
            }
        }
        container.addView(view);

        CardView competencyCardView;
        // Both card layouts need a CardView with the id tutorial; that view, not the inflated
        // root, is what getCardViewAt returns.
        competencyCardView = view.findViewById(R.id.tutorial);
        competencyViewList.set(position, competencyCardView);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // The slot is reset to null so getCardViewAt returns null for a page that is not
        // instantiated, and the page's buttons go with it, so a rebuilt page stores its own.
        competencyViewList.set(position, null);
        radioButtonsList.get(position).clear();
    }

    @Override
    public int getCount() {
        // Counts the slots, so the result is the number of competencies plus the save card.
        return competencyViewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the inflated view itself as the key, so identity is enough.
        return view == object;
    }

    // clears all the checked radio buttons
    public void clearCheckedRadio(int position) {
        // For a page whose buttons were cleared in destroyItem, the list is empty and nothing is
        // unchecked.
        for (int rdIndex = 0; rdIndex < radioButtonsList.get(position).size(); rdIndex++) {
            if (radioButtonsList.get(position).get(rdIndex).isChecked()) {
                radioButtonsList.get(position).get(rdIndex).setChecked(false);
            }
        }
    }

    // sets the user participant option for the particular competency
    public void setCheckedRadio(int position) {
        // APP_DEFAULT_VALUE marks no answer. Any other value must be 1 to 10: a value of 3 checks
        // index 2, which is radioButton3.
        if (activity.competencyArrayList.get(position).getUserValue() != DiscoveryLiteral.APP_DEFAULT_VALUE)
            radioButtonsList.get(position).get(activity.competencyArrayList.get(position).getUserValue() - 1).setChecked(true);
    }

    // enables or disables all options of the competency at the given position
    public void setEnableCompetencyOptions(int position, boolean isEnable) {
        // Does nothing for a page that has no buttons stored, such as the save card or a destroyed
        // page.
        ArrayList<RadioButton> rdButtonListOptions = radioButtonsList.get(position);
        for (int index = 0; index < rdButtonListOptions.size(); index++)
            rdButtonListOptions.get(index).setEnabled(isEnable);
    }
}
