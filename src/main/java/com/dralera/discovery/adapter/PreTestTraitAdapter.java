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
import com.dralera.discovery.activity.PreTestTraitActivity;
import com.dralera.discovery.activity.QuestionnaireActivity;
import com.dralera.discovery.activity.TraitConclusionActivity;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.database.games.TraitDiscoveryQuestionnaireResult;

import java.util.ArrayList;

/**
 * Questionnaire adapter class to display the pre test questionnaire
 */
public class PreTestTraitAdapter extends PagerAdapter {
    /**
     * One slot per questionnaire: the live card, or null after it is destroyed.
     */
    private ArrayList<View> questionnaireViewList;
    private PreTestTraitActivity activity;
    public int MAX_ELEVATION_FACTOR = 8;
    /**
     * This caches the last state read from the database for each page. A value of -1 means the
     * page has not been inflated yet, which the resume and start scans below treat as neither
     * resumable nor startable.
     */
    private int[] questionnaireStates;
    private ArrayList<String> questionnaireList;

    /**
     * Constructor for questionnaire adapter class
     *
     * @param activity   - activity which holds the questionnaire view pager
     * @param questionnaireList  - Arraylist of questionnaire
     */
    public PreTestTraitAdapter(PreTestTraitActivity activity, ArrayList<String> questionnaireList) {
        this.activity = activity;
        this.questionnaireList = questionnaireList;
        this.questionnaireViewList = new ArrayList<>();
        this.questionnaireStates = new int[questionnaireList.size()];
        // Adding one card view with empty value and setting the status to -1 for each questionnaire list
        for (int i = 0; i < this.questionnaireList.size(); i++) {
            questionnaireViewList.add(null);
            questionnaireStates[i] = -1;
        }
    }

    /**
     * Return the view associated with a specified position in the view pager
     *
     * @param position - Position of the current page
     * @return The view at the specified position
     */
    public View getCardViewAt(int position) {
        return questionnaireViewList.get(position);
    }

    /**
     * Return true if the value returned from instantiateItem is associated with the given view
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    /**
     * Instantiate the current card view with necessary details like questionnaire name and status of the questionnaire
     *
     * @param container - Group view which holds the questionnaire card view
     * @param position  - Position of the current page
     * @return - Object of instantiated value
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Creating object of layout inflater to create the card view
        LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
        View item = layoutInflater.inflate(R.layout.card_trait_details, container, false);
        container.addView(item);

        // Creating an object of the layouts and other elements
        final LinearLayout retakeLayout = item.findViewById(R.id.retake);
        final TextView retakeText = item.findViewById(R.id.retakeText);
        final ImageView retakeImage = item.findViewById(R.id.retakeImage);
        final LinearLayout statusLayout = item.findViewById(R.id.status);
        TextView statusText = item.findViewById(R.id.statusText);
        final ImageView statusImage = item.findViewById(R.id.statusImage);
        TextView questionnaire = item.findViewById(R.id.questionnaireName);

        // Setting the questionnaire name for the card view
        questionnaire.setText(questionnaireList.get(position));
        // traitList is read by the same position, so it must line up with questionnaireList and be
        // at least as long.
        int traitId = activity.traitList.get(position);
        // The state is stored here so that the status click handler uses this same value and does
        // not query the database again.
        questionnaireStates[position] = TraitDiscovery.dhdiscoveryGetQuestionnaireState(traitId, DiscoveryLiteral.PRE_TEST);
        switch (questionnaireStates[position]) {
            // If the questionnaire is not started, status should be shown as start and should be enabled
            case DiscoveryLiteral.QUESTION_START:
                statusLayout.setEnabled(true);
                statusText.setText(activity.getResources().getString(R.string.start));
                statusText.setTextColor(activity.getResources().getColor(R.color.black));
                statusImage.setImageResource(R.drawable.ic_app_start_or_resume_cyan_24dp);
                retakeLayout.setEnabled(false);
                retakeText.setTextColor(activity.getResources().getColor(R.color.light_grey));
                retakeImage.setImageResource(R.drawable.ic_app_retake_grey_24dp);
                break;
            // If the questionnaire is resumable, status should be shown as resume and should be enabled. And it should
            // launch to the current page so that it will be easier for the user to continue from the current page
            case DiscoveryLiteral.QUESTION_RESUME:
                statusLayout.setEnabled(true);
                statusText.setText(activity.getResources().getString(R.string.resume));
                statusText.setTextColor(activity.getResources().getColor(R.color.black));
                statusImage.setImageResource(R.drawable.ic_app_start_or_resume_cyan_24dp);
                retakeLayout.setEnabled(true);
                retakeText.setTextColor(activity.getResources().getColor(R.color.black));
                retakeImage.setImageResource(R.drawable.ic_app_retake_red_24dp);
                // Launching to latest questionnaire page
                activity.viewPager.setCurrentItem(position);
                break;
            // If the questionnaire has a result, status should be shown as result and retake should be enabled
            case DiscoveryLiteral.QUESTION_RESULT:
                statusText.setText(activity.getResources().getString(R.string.result));
                retakeLayout.setEnabled(true);
                retakeText.setTextColor(activity.getResources().getColor(R.color.black));
                retakeImage.setImageResource(R.drawable.ic_app_retake_red_24dp);
                break;
        }

        // This block runs only when the last page is inflated, and it scans only the states cached
        // so far; pages that were never inflated still hold -1 and are skipped.
        if (position == getCount() - 1) {
            int navigateToResult = 0;
            // If any questionnaire has a state with resume, launch to the first such page
            for (int i = 0; i < questionnaireStates.length; i++) {
                if (questionnaireStates[i] == DiscoveryLiteral.QUESTION_RESUME) {
                    // Launching to latest questionnaire page
                    activity.viewPager.setCurrentItem(i);
                    navigateToResult = 1;
                    break;
                }
            }
            // Otherwise, if any questionnaire has a state with start, launch to the first such page
            if (navigateToResult == 0) {
                for (int i = 0; i < questionnaireStates.length; i++) {
                    if (questionnaireStates[i] == DiscoveryLiteral.QUESTION_START) {
                        // Launching to latest questionnaire page
                        activity.viewPager.setCurrentItem(i);
                        break;
                    }
                }
            }
            // If still on the first page and it already has a result, launch to the last page of the traits
            if (activity.viewPager.getCurrentItem() == 0 && questionnaireStates[0] == DiscoveryLiteral.QUESTION_RESULT) {
                activity.viewPager.setCurrentItem(position);
            }
        }

        // The view is stored here and again after the listeners are attached; this earlier store
        // is what lets the click handlers find the card.
        questionnaireViewList.set(position, item);

        // Adding onClickListener for retake layout - to retake the test
        retakeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableQuestionnaireOptions(position);
                showRetakeAlertDialogue(position);
            }
        });

        // Adding onClickListener for status layout - time to start / resume / view the result of the questionnaire
        statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableQuestionnaireOptions(position);
                Intent intent = null;
                int traitId = activity.traitList.get(position);
                // This uses the state cached at inflation time, not a fresh one from the database.
                switch (questionnaireStates[position]) {
                    case DiscoveryLiteral.QUESTION_START:
                    case DiscoveryLiteral.QUESTION_RESUME:
                        // Start / resume the pre questionnaire if the state of questionnaire is 1 (start) or 2 (resume)
                        intent = new Intent(view.getContext(), QuestionnaireActivity.class);
                        intent.putExtra("testMode", DiscoveryLiteral.PRE_TEST);
                        intent.putExtra("traitPairId", traitId);
                        break;
                    case DiscoveryLiteral.QUESTION_RESULT:
                        // Launch the result of the pre test if the state of questionnaire is 3 (Result)
                        TraitDiscovery.dhdiscoverySubmitQuestionnaireUserAnswers(traitId, DiscoveryLiteral.PRE_TEST);
                        ArrayList<TraitDiscoveryQuestionnaireResult> questionnaireResults = TraitDiscovery.questionnaireResults(traitId, DiscoveryLiteral.PRE_TEST);

                        intent = new Intent(activity, TraitConclusionActivity.class);
                        intent.putExtra("testMode", DiscoveryLiteral.PRE_TEST);
                        intent.putParcelableArrayListExtra("questionnaireResults", questionnaireResults);
                        break;
                }
                // Any state other than 1, 2 or 3 opens nothing, and the options stay disabled.
                if (intent != null) {
                    activity.startActivity(intent);
                }
            }
        });

        // Updating the progress in header
        activity.setQuestionnaireProgress(position);
        questionnaireViewList.set(position, item);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clears the slot; questionnaireStates keeps its last value for this page.
        questionnaireViewList.set(position, null);
    }

    @Override
    public int getCount() {
        return questionnaireViewList.size();
    }

    /**
     * Enable retake and start / resume options of the card view visible at the current page
     *
     * @param position - Position of the page where the questionnaire options should be enabled
     */
    private void enableQuestionnaireOptions(int position) {
        // Returns null if this card has been destroyed.
        View view = getCardViewAt(position);

        // Enable the retake option and change the retake text color to black, retake image color to red
        LinearLayout retakeLayout = view.findViewById(R.id.retake);
        TextView retakeText = view.findViewById(R.id.retakeText);
        ImageView retakeImage = view.findViewById(R.id.retakeImage);
        retakeLayout.setEnabled(true);
        retakeText.setTextColor(activity.getResources().getColor(R.color.black));
        retakeImage.setImageResource(R.drawable.ic_app_retake_red_24dp);

        // Enable the start / resume option and change the start / resume text color to black, image color to cyan
        LinearLayout statusLayout = view.findViewById(R.id.status);
        TextView statusText = view.findViewById(R.id.statusText);
        ImageView statusImage = view.findViewById(R.id.statusImage);
        statusLayout.setEnabled(true);
        statusText.setTextColor(activity.getResources().getColor(R.color.black));
        statusImage.setImageResource(R.drawable.ic_app_start_or_resume_cyan_24dp);

    }

    /**
     * Disable retake and start / resume 0ptions of the card view visible at the current page
     *
     * @param position - Position of the page where the questionnaire options should be disabled
     */
    private void disableQuestionnaireOptions(int position) {
        View view = getCardViewAt(position);

        // Disable the retake option and change the retake text color to light grey, retake image color to grey
        LinearLayout retakeLayout = view.findViewById(R.id.retake);
        TextView retakeText = view.findViewById(R.id.retakeText);
        ImageView retakeImage = view.findViewById(R.id.retakeImage);
        retakeLayout.setEnabled(false);
        retakeText.setTextColor(activity.getResources().getColor(R.color.light_grey));
        retakeImage.setImageResource(R.drawable.ic_app_retake_grey_24dp);

        // Disable the start / resume option and change the start / resume text color to light grey, image color to grey
        LinearLayout statusLayout = view.findViewById(R.id.status);
        TextView statusText = view.findViewById(R.id.statusText);
        ImageView statusImage = view.findViewById(R.id.statusImage);
        statusLayout.setEnabled(false);
        statusText.setTextColor(activity.getResources().getColor(R.color.light_grey));
        statusImage.setImageResource(R.drawable.ic_app_start_or_resume_grey_24dp);
    }

    /**
     * Show retake alert dialog to confirm the user
     *
     * @param position - Position of current page
     */
    private void showRetakeAlertDialogue(final int position) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(activity.getString(R.string.areYouSure));
        alertDialog.setMessage(activity.getString(R.string.retakeDescription));
        // Not cancelable, so the options greyed out before the dialog opened are turned back on
        // only through Cancel.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(activity.getString(R.string.proceed), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Reset the questionnaire and start the questionnaire activity
                int traitId = activity.traitList.get(position);
                // The stored questionnaire progress is reset before the activity starts, so the
                // new run begins from scratch.
                TraitDiscovery.resetQuestionnaireGameDetails(traitId, DiscoveryLiteral.PRE_TEST);
                Intent intent = new Intent(activity, QuestionnaireActivity.class);
                intent.putExtra("testMode", DiscoveryLiteral.PRE_TEST);
                intent.putExtra("questionnairePosition", position);
                intent.putExtra("traitPairId", activity.traitList.get(position));
                activity.startActivity(intent);
                dialog.cancel();
            }
        });

        alertDialog.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Re-enable the questionnaire options and cancel the alert dialog
                enableQuestionnaireOptions(position);
                dialog.cancel();
            }
        });

        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Return the base elevation factor set to the elevation of the card by zero
     */
    public float getBaseElevation() {
        // Always zero; MAX_ELEVATION_FACTOR is public and is not used anywhere in this class.
        return 0;
    }
}
