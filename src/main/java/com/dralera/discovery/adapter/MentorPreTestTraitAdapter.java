/*
 * Shows questionnaires as a multi-select list in which isLocked == 1 marks a chosen row, drawn
 * with a light cyan background. Rows already locked when the adapter is built are remembered by
 * trait pair id and ignore later taps. Any other row toggles isLocked between 0 and 1 on each tap,
 * and the change is written straight into the TraitDiscoveryQuestionnaireList objects passed in,
 * so the caller sees the choices in its own list. A running count caps new selections at
 * DiscoveryLiteral.MAX_USER_QUESTIONNAIRE, and a Snackbar appears when the cap is reached.
 */
package com.dralera.discovery.adapter;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dralera.discovery.R;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.database.games.TraitDiscoveryQuestionnaireList;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class MentorPreTestTraitAdapter implements ListAdapter {

    private AppCompatActivity activity;
    private ArrayList<TraitDiscoveryQuestionnaireList> questionnaires;
    /**
     * Number of entries whose isLocked is 1. It is raised and lowered only alongside setIsLocked,
     * so it tracks the list.
     */
    private int userQuestionnaireCount = 0;
    /**
     * Trait pair ids that were locked at construction. The list is filled once and never changed
     * afterwards.
     */
    private ArrayList<Integer> selectedQuestionnaires;

    public MentorPreTestTraitAdapter(AppCompatActivity activity, ArrayList<TraitDiscoveryQuestionnaireList> questionnaires) {
        this.activity = activity;
        this.questionnaires = questionnaires;

        selectedQuestionnaires = new ArrayList<>();
        // Example: three questionnaires with isLocked 1, 0, 1 store two ids, and the count starts
        // at 2.
        for (int i = 0; i < questionnaires.size(); i++) {
            if (questionnaires.get(i).getIsLocked() == 1) {
                selectedQuestionnaires.add(questionnaires.get(i).getTraitPairId());
                userQuestionnaireCount++;
            }
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * All rows report disabled, so toggling happens in the text view's click listener.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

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

        // Rows are bound only on first inflation; since each position is its own view type, a
        // recycled view comes back to the same position.
        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.list_dialog_counselor_pre_test_trait_item, parent, false);

            final TextView questionnaire = convertView.findViewById(R.id.questionnaire);

            questionnaire.setText(questionnaires.get(position).getQuestionnaireName());

            if (position % 2 == 0) {
                questionnaire.setTextColor(activity.getResources().getColor(R.color.black));
            } else {
                questionnaire.setTextColor(activity.getResources().getColor(R.color.textColorPrimary));
            }

            // Only locked rows get a background set here; unlocked rows keep the layout's default.
            if (questionnaires.get(position).getIsLocked() == 1) {
                questionnaire.setBackgroundColor(activity.getResources().getColor(R.color.lightCyan));
            }

            questionnaire.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on any row whose trait pair id was locked at construction are ignored,
                    // so those choices cannot be undone here.
                    if (!isTraitAlreadySelected(questionnaires.get(position).getTraitPairId())) {
                        // A locked row the user picked in this session is unlocked, and both the
                        // count and the colour go back.
                        if (questionnaires.get(position).getIsLocked() == 1) {
                            userQuestionnaireCount--;
                            questionnaires.get(position).setIsLocked(0);
                            questionnaire.setBackgroundColor(activity.getResources().getColor(R.color.white));
                        } else {
                            // Once the count reaches the cap, a tap on an unlocked row changes
                            // nothing and only shows the message.
                            if (userQuestionnaireCount < DiscoveryLiteral.MAX_USER_QUESTIONNAIRE) {
                                userQuestionnaireCount++;
                                questionnaires.get(position).setIsLocked(1);
                                questionnaire.setBackgroundColor(activity.getResources().getColor(R.color.lightCyan));
                            } else {
                                Snackbar.make(view, "You can not choose more than 10 Questionnaires",
                                        Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Linear scan over the preset ids. Comparing an int with an Integer unboxes it, so values are
     * compared, not references.
     */
    private boolean isTraitAlreadySelected(int id) {
        boolean isTraitAlreadySelected = false;
        for (int i = 0; i < selectedQuestionnaires.size(); i++) {
            if (id == selectedQuestionnaires.get(i)) {
                isTraitAlreadySelected = true;
                break;
            }
        }

        return isTraitAlreadySelected;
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
     * Reports non-empty whatever the list size, so a ListView empty view is never shown.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }
}
