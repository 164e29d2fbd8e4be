/*
 * Shows the questionnaires as a single-choice list of radio buttons, one per row, with text colour
 * alternating by row. Each row is bound once when inflated; a recycled view always returns to its
 * own position because each position is its own view type. The buttons sit in separate rows with
 * no shared group, so the click handler enforces single choice itself: it unchecks the last button
 * it checked and checks the tapped one. The chosen index is left in the public
 * userSelectedQuestionnairePosition for the caller to read.
 */
package com.dralera.discovery.adapter;

import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.dralera.discovery.R;
import com.dralera.discovery.database.games.TraitDiscoveryQuestionnaireList;

import java.util.ArrayList;

public class MentorPostTestTraitAdapter implements ListAdapter {

    private AppCompatActivity activity;
    private ArrayList<TraitDiscoveryQuestionnaireList> questionnaires;

    /**
     * -1 means nothing is chosen. A value set before rows are inflated makes that row appear
     * checked.
     */
    public int userSelectedQuestionnairePosition = -1;
    /**
     * The button checked by the most recent tap, kept so the next tap can uncheck it.
     */
    private RadioButton selectedQuestionnaire = null;

    public MentorPostTestTraitAdapter(AppCompatActivity activity, ArrayList<TraitDiscoveryQuestionnaireList> questionnaires) {
        this.activity = activity;
        this.questionnaires = questionnaires;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Rows report themselves disabled, so choices go through the radio button's own click
     * listener.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Observers are dropped, so changes to the list are never signalled to the ListView.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public int getCount() {
        return questionnaires.size();
    }

    @Override
    public Object getItem(int position) {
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

        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.list_dialog_radio_button_item, parent, false);

            final RadioButton questionnaireName = convertView.findViewById(R.id.radioButton);
            // Even positions get black text and odd ones the primary colour. For example,
            // positions 0 and 2 are black and 1 and 3 are primary.
            if (position % 2 == 0) {
                questionnaireName.setTextColor(activity.getResources().getColor(R.color.black));
            } else {
                questionnaireName.setTextColor(activity.getResources().getColor(R.color.textColorPrimary));
            }

            // setButtonTintList exists only from API 21 (Lollipop), so older devices get a
            // highlight colour instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                questionnaireName.setButtonTintList(ColorStateList.valueOf(parent.getContext().getResources().getColor(R.color.textColorPrimary)));
            } else {
                questionnaireName.setHighlightColor(parent.getContext().getResources().getColor(R.color.textColorPrimary));
            }

            questionnaireName.setText(questionnaires.get(position).getQuestionnaireName());

            if (userSelectedQuestionnairePosition == position) {
                questionnaireName.setChecked(true);
            }

            questionnaireName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On the first tap nothing has been checked through a click yet, so there is
                    // nothing to clear.
                    if (selectedQuestionnaire != null) {
                        selectedQuestionnaire.setChecked(false);
                    }

                    // Position and button are updated together, so the public index always matches
                    // the checked button after a tap.
                    userSelectedQuestionnairePosition = position;
                    selectedQuestionnaire = questionnaireName;
                    selectedQuestionnaire.setChecked(true);
                }
            });
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        //Get View Type
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView refuses a count below 1, so an empty list still has one type.
        return Math.max(questionnaires.size(), 1);
    }

    /**
     * Reports non-empty even with no questionnaires, so an empty view on the ListView is never
     * shown.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }
}
