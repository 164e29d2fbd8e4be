/*
 * Backs a ViewPager with one card per trigger name, and pairs each position with the trait id at
 * the same index in activity.traitList. Building a card reads that trait's trigger state from
 * TraitDiscovery and caches it in triggerStates. The state decides which of the card's
 * Start/Result and Retake options are enabled, and the cached value is also reported to the
 * activity. Building the last page also moves the pager to the first page still in the start
 * state. Clicking an option greys out both options before acting; only the retake dialog's Cancel
 * button turns them back on.
 */
package com.dralera.discovery.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;

import com.dralera.discovery.R;
import com.dralera.discovery.activity.TraitTriggerActivity;
import com.dralera.discovery.activity.TriggerActivity;
import com.dralera.discovery.activity.TriggerConclusionActivity;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.database.games.TraitDiscoveryQuestionnaireResult;

import java.util.ArrayList;

public class TriggerAdapter extends PagerAdapter {

    /**
     * Elevation rates for the cards
     */
    public int MAX_ELEVATION_FACTOR = 8;
    /**
     * Used to inflate the xml Layout views and android resources in the current context
     */
    private TriggerActivity activity;
    /**
     * Card titles; its size fixes the page count and the length of triggerStates.
     */
    private ArrayList<String> triggerList;
    /**
     * Card View Tracking
     */
    private ArrayList<View> triggerViewList;
    /**
     * Cached trigger state per page, filled when the page is built. A page that has never been
     * built keeps -1, which matches no DiscoveryLiteral case in the scans below.
     */
    private int[] triggerStates;
    /**
     * Accumulates the pre-test results passed to TriggerConclusionActivity when Result is clicked.
     */
    private ArrayList<TraitDiscoveryQuestionnaireResult> triggerResults;
    /**
     * Passed to TraitDiscovery.dhdiscoveryGetConfirmedTraits. The Result handler then reads its
     * first count entries, so that call must leave at least count ids in it.
     */
    private ArrayList<Integer> traitIdList;

    public TriggerAdapter(TriggerActivity activity, ArrayList<String> triggerList) {
        this.activity = activity;
        this.triggerList = triggerList;
        triggerViewList = new ArrayList<>();
        // Every entry starts at -1 until its page is instantiated.
        triggerStates = new int[triggerList.size()];
        for (int i = 0; i < triggerList.size(); i++) {
            triggerViewList.add(null);
            triggerStates[i] = -1;
        }
        triggerResults = new ArrayList<>();
        traitIdList = new ArrayList<>();
    }

    public View getCardViewAt(int position) {
        return triggerViewList.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View cardView = LayoutInflater.from(container.getContext()).inflate(R.layout.card_trigger_details, container, false);
        container.addView(cardView);
        LinearLayout retakeOption = cardView.findViewById(R.id.retake);
        TextView retakeText = cardView.findViewById(R.id.retakeText);
        ImageView retakeImage = cardView.findViewById(R.id.retakeImage);
        LinearLayout statusOption = cardView.findViewById(R.id.status);
        TextView statusText = cardView.findViewById(R.id.statusText);
        ImageView statusImage = cardView.findViewById(R.id.statusImage);
        TextView name = cardView.findViewById(R.id.triggerName);
        name.setText(triggerList.get(position));
        // Assumes traitList has the same order and at least the same length as triggerList.
        int traitId = activity.traitList.get(position);
        triggerStates[position] = TraitDiscovery.dhdiscoveryGetTriggerState(traitId);
        // Any state other than start, done or result skips both branches and leaves the layout's
        // default option styling.
        switch (triggerStates[position]) {
            case DiscoveryLiteral.TRIGGER_START:
                statusOption.setEnabled(true);
                statusText.setText(activity.getResources().getString(R.string.start));
                statusText.setTextColor(activity.getResources().getColor(R.color.black));
                statusImage.setImageResource(R.drawable.ic_app_start_or_resume_cyan_24dp);
                retakeOption.setEnabled(false);
                retakeText.setTextColor(activity.getResources().getColor(R.color.light_grey));
                retakeImage.setImageResource(R.drawable.ic_app_retake_grey_24dp);
                break;
            case DiscoveryLiteral.TRIGGER_DONE:
            case DiscoveryLiteral.TRIGGER_RESULT:
                // The Result label and enabled status only appear on the last page. A done or
                // result card elsewhere shows a greyed, disabled Start.
                if (triggerStates[position] == DiscoveryLiteral.TRIGGER_RESULT && position == getCount() - 1) {
                    statusText.setText(activity.getResources().getString(R.string.result));
                    statusText.setTextColor(activity.getResources().getColor(R.color.black));
                    statusImage.setImageResource(R.drawable.ic_app_start_or_resume_cyan_24dp);
                    statusOption.setEnabled(true);
                } else {
                    statusText.setText(activity.getResources().getString(R.string.start));
                    statusText.setTextColor(activity.getResources().getColor(R.color.light_grey));
                    statusImage.setImageResource(R.drawable.ic_app_start_or_resume_grey_24dp);
                    statusOption.setEnabled(false);
                }
                retakeOption.setEnabled(true);
                retakeText.setTextColor(activity.getResources().getColor(R.color.black));
                retakeImage.setImageResource(R.drawable.ic_app_retake_red_24dp);
                break;
        }
        // Only the last page redirects the pager. Because each page's state is cached before this
        // scan, it sees every page built so far. For example, with cached states done, start,
        // start the pager moves to page 1. A result state on the last page then overrides this and
        // keeps the pager on the last page.
        if (position == getCount() - 1) {
            for (int i = 0; i < triggerStates.length; i++) {
                if (triggerStates[i] == DiscoveryLiteral.TRIGGER_START) {
                    activity.viewPager.setCurrentItem(i);
                    break;
                }
            }
            if (triggerStates[position] == DiscoveryLiteral.TRIGGER_RESULT) activity.viewPager.setCurrentItem(position);
        }
        triggerViewList.set(position, cardView);

        // Disabling first keeps a second tap from opening another dialog while this one is open.
        retakeOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableTriggerOptions(position);
                showRetakeAlertDialogue(position);
            }
        });
        // Options stay disabled after launching an activity. They recover only when this page is
        // rebuilt.
        statusOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableTriggerOptions(position);
                int traitId = activity.traitList.get(position);
                switch (triggerStates[position]) {
                    case DiscoveryLiteral.TRIGGER_START:
                        Intent triggerGraph = new Intent(v.getContext(), TraitTriggerActivity.class);
                        triggerGraph.putExtra("traitId", traitId);
                        activity.startActivity(triggerGraph);
                        break;
                    case DiscoveryLiteral.TRIGGER_RESULT:
                        // The returned count bounds the loop over traitIdList. Only the first
                        // result of each confirmed trait's pre-test is forwarded.
                        int count = TraitDiscovery.dhdiscoveryGetConfirmedTraits(traitIdList);
                        for (int i = 0; i < count; i++) {
                            ArrayList<TraitDiscoveryQuestionnaireResult> results = TraitDiscovery.questionnaireResults(traitIdList.get(i), DiscoveryLiteral.PRE_TEST);
                            triggerResults.add(results.get(0));
                        }
                        Intent triggerConclusion = new Intent(activity, TriggerConclusionActivity.class);
                        triggerConclusion.putParcelableArrayListExtra("triggerResults", triggerResults);
                        activity.startActivity(triggerConclusion);
                        break;
                }
            }
        });
        // Reports the state just read, so the activity's progress matches the card's styling.
        activity.setTriggerProgress(position, triggerStates[position]);
        triggerViewList.set(position, cardView);
        return cardView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        triggerViewList.set(position, null);
    }

    @Override
    public int getCount() {
        return triggerViewList.size();
    }

    /**
     * Restores the styling used for done and result cards. Status is re-enabled only for a result
     * on the last page, otherwise it stays greyed, as instantiateItem draws it.
     */
    private void enableTriggerOptions(int position) {
        View cardView = getCardViewAt(position);
        LinearLayout retakeOption = cardView.findViewById(R.id.retake);
        TextView retakeText = cardView.findViewById(R.id.retakeText);
        ImageView retakeImage = cardView.findViewById(R.id.retakeImage);
        LinearLayout statusOption = cardView.findViewById(R.id.status);
        TextView statusText = cardView.findViewById(R.id.statusText);
        ImageView statusImage = cardView.findViewById(R.id.statusImage);
        retakeOption.setEnabled(true);
        retakeText.setTextColor(activity.getResources().getColor(R.color.black));
        retakeImage.setImageResource(R.drawable.ic_app_retake_red_24dp);
        if (position == getCount() - 1 && triggerStates[position] == DiscoveryLiteral.TRIGGER_RESULT) {
            statusText.setText(activity.getResources().getString(R.string.result));
            statusText.setTextColor(activity.getResources().getColor(R.color.black));
            statusImage.setImageResource(R.drawable.ic_app_start_or_resume_cyan_24dp);
            statusOption.setEnabled(true);
        }
    }

    /**
     * Greys out both options on the card at position. Nothing here touches triggerStates, so a
     * rebuilt page comes back with its stored styling.
     */
    private void disableTriggerOptions(int position) {
        View cardView = getCardViewAt(position);
        LinearLayout retakeOption = cardView.findViewById(R.id.retake);
        TextView retakeText = cardView.findViewById(R.id.retakeText);
        ImageView retakeImage = cardView.findViewById(R.id.retakeImage);
        LinearLayout statusOption = cardView.findViewById(R.id.status);
        TextView statusText = cardView.findViewById(R.id.statusText);
        ImageView statusImage = cardView.findViewById(R.id.statusImage);
        retakeOption.setEnabled(false);
        retakeText.setTextColor(activity.getResources().getColor(R.color.light_grey));
        retakeImage.setImageResource(R.drawable.ic_app_retake_grey_24dp);
        statusOption.setEnabled(false);
        statusText.setTextColor(activity.getResources().getColor(R.color.light_grey));
        statusImage.setImageResource(R.drawable.ic_app_start_or_resume_grey_24dp);
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so exactly one of the two buttons
     * ends it. Proceed relaunches TraitTriggerActivity for the same trait and leaves the options
     * disabled. Cancel restores them.
     */
    private void showRetakeAlertDialogue(final int position) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(activity.getString(R.string.areYouSure));
        alertDialog.setMessage(activity.getString(R.string.retakeDescription));
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(activity.getString(R.string.proceed), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                int traitId = activity.traitList.get(position);
                Intent triggerGraph = new Intent(activity, TraitTriggerActivity.class);
                triggerGraph.putExtra("traitId", traitId);
                activity.startActivity(triggerGraph);
                dialog.cancel();
            }
        });
        alertDialog.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                enableTriggerOptions(position);
                dialog.cancel();
            }
        });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Always 0. MAX_ELEVATION_FACTOR is a public field that is not read anywhere in this class.
     */
    public float getBaseElevation() {
        return 0;
    }

}
