/*
 * Supplies a ViewPager with one card per quiz name, where card position p stands for quiz number
 * p+1 in TraitDiscovery. Each card shows a start/resume/result option and a retake option, styled
 * from the state TraitDiscovery reports for that quiz. A card is unlocked only if it is the first
 * card or the previous card's cached state is 3; otherwise an overlay covers it and its start
 * option is greyed and disabled. quizViewList holds the live card view for each position, or null
 * once destroyed, so that the click handlers can restyle it. Tapping either option first greys
 * both. Start then opens QuizActivity, or, for a completed quiz, opens
 * PersonalityConclusionActivity. Retake asks for confirmation first.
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

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;

import com.dralera.discovery.R;
import com.dralera.discovery.activity.PersonalityActivity;
import com.dralera.discovery.activity.PersonalityConclusionActivity;
import com.dralera.discovery.activity.QuizActivity;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.database.games.TraitDiscoveryTraitStrengthWeakness;

import java.util.ArrayList;

public class PersonalityAdapter extends PagerAdapter {

    public int MAX_ELEVATION_FACTOR = 8;

    /**
     * Quiz titles. Their length fixes the card count.
     */
    private String[] quizList;

    private PersonalityActivity activity;
    /**
     * Live card views indexed by position. A slot is null until its card is instantiated and again
     * after it is destroyed.
     */
    private ArrayList<View> quizViewList;
    /**
     * Last state read from TraitDiscovery per position. It stays -1 until that card is
     * instantiated.
     */
    private int[] quizStates;

    public float getBaseElevation() {

        return 0;
    }

    public PersonalityAdapter(PersonalityActivity context, String[] quizList) {

        activity = context;
        this.quizList = quizList;
        quizViewList = new ArrayList<>();

        // Every slot starts empty, with state -1, and -1 never matches any state in the switch
        // below.
        quizStates = new int[quizList.length];
        for (int i = 0; i < quizList.length; i++) {

            quizViewList.add(null);
            quizStates[i] = -1;
        }
    }

    /**
     * Returns null for a card that is not currently instantiated.
     */
    public View getCardViewAt(int position) {

        return quizViewList.get(position);
    }

    @Override
    public int getCount() {

        // Equals quizList.length, because the constructor adds one slot per quiz.
        return quizViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // instantiateItem returns the card view itself as the key, so an identity comparison is
        // enough.
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final View quizView = LayoutInflater.from(activity).inflate(R.layout.card_personality_details, container, false);

        // PagerAdapter leaves it to instantiateItem to attach the page, so the card must be added
        // to the container here.
        container.addView(quizView);

        LinearLayout retakeOptionLayout = quizView.findViewById(R.id.retake);
        TextView retakeOptionText = quizView.findViewById(R.id.retakeText);
        ImageView retakeOptionImage = quizView.findViewById(R.id.retakeImage);

        LinearLayout startOrResumeOptionLayout = quizView.findViewById(R.id.status);
        TextView startOrResumeOptionText = quizView.findViewById(R.id.statusText);
        ImageView startOptionOrResumeImage = quizView.findViewById(R.id.statusImage);

        TextView quizName = quizView.findViewById(R.id.quizName);
        View transparentView = quizView.findViewById(R.id.transparentView);

        quizName.setText(quizList[position]);

        // Quiz states: 1 = not started, 2 = started, 3 = completed
        quizStates[position] = TraitDiscovery.dhdiscoveryGetPersonalityState(position + 1);
        // Position 0 reads the state of quiz 1. A state outside 1 to 3 leaves the layout's default
        // styling.
        switch (quizStates[position]) {

            case 1:
                startOrResumeOptionLayout.setEnabled(true);
                startOrResumeOptionText.setText(activity.getResources().getString(R.string.start));
                startOrResumeOptionText.setTextColor(activity.getResources().getColor(R.color.black));
                startOptionOrResumeImage.setImageResource(R.drawable.ic_app_start_or_resume_cyan_24dp);

                retakeOptionLayout.setEnabled(false);
                retakeOptionText.setTextColor(activity.getResources().getColor(R.color.light_grey));
                retakeOptionImage.setImageResource(R.drawable.ic_app_retake_grey_24dp);
                break;

            case 2:
                startOrResumeOptionLayout.setEnabled(true);
                startOrResumeOptionText.setText(activity.getResources().getString(R.string.resume));
                startOrResumeOptionText.setTextColor(activity.getResources().getColor(R.color.black));
                startOptionOrResumeImage.setImageResource(R.drawable.ic_app_start_or_resume_cyan_24dp);

                retakeOptionLayout.setEnabled(true);
                retakeOptionText.setTextColor(activity.getResources().getColor(R.color.black));
                retakeOptionImage.setImageResource(R.drawable.ic_app_retake_red_24dp);
                break;

            case 3:
                // A completed quiz relabels the start option as the result. Whether it is enabled
                // is decided by the lock check below.
                startOrResumeOptionText.setText(activity.getResources().getString(R.string.result));
                retakeOptionLayout.setEnabled(true);
                retakeOptionText.setTextColor(activity.getResources().getColor(R.color.black));
                retakeOptionImage.setImageResource(R.drawable.ic_app_retake_red_24dp);
                break;

            default:
                break;
        }

        // This check runs after the switch and overrides its start styling. Example: with cached
        // states 3, 2, 1 for positions 0 to 2, card 1 is unlocked because card 0 is 3, while card
        // 2 is locked because card 1 is 2, even though state 1 enabled its start option above.
        if (position == 0) {
            startOrResumeOptionLayout.setEnabled(true);
            startOrResumeOptionText.setTextColor(activity.getResources().getColor(R.color.black));
            startOptionOrResumeImage.setImageResource(R.drawable.ic_app_start_or_resume_cyan_24dp);
            transparentView.setVisibility(View.INVISIBLE);

            // Every unlocked card moves the pager to itself as it is built, so the last unlocked
            // card to be built becomes current.
            activity.viewPager.setCurrentItem(position);
        } else if (quizStates[position - 1] == 3) {
            startOrResumeOptionLayout.setEnabled(true);
            transparentView.setVisibility(View.INVISIBLE);
            startOrResumeOptionText.setTextColor(activity.getResources().getColor(R.color.black));
            startOptionOrResumeImage.setImageResource(R.drawable.ic_app_start_or_resume_cyan_24dp);

            activity.viewPager.setCurrentItem(position);
        } else {
            startOrResumeOptionLayout.setEnabled(false);
            transparentView.setVisibility(View.VISIBLE);
            startOrResumeOptionText.setTextColor(activity.getResources().getColor(R.color.light_grey));
            startOptionOrResumeImage.setImageResource(R.drawable.ic_app_start_or_resume_grey_24dp);
        }

        // Registers the view so that enableQuizOptions and disableQuizOptions can find it by
        // position.
        quizViewList.set(position, quizView);

        retakeOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling both layouts first blocks further taps on this card while the dialog
                // is open.
                disableQuizOptions(position);
                showRetakeAlertDialogue(position);
            }
        });

        startOrResumeOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableQuizOptions(position);

                // The state is read again at tap time instead of using the cached value from when
                // the card was built.
                if (TraitDiscovery.dhdiscoveryGetPersonalityState(position + 1) == 3) {
                    // Answers for this quiz are submitted before its strengths and weaknesses are
                    // read.
                    TraitDiscovery.dhdiscoverySubmitPersonalityUserAnswers(position + 1);
                    ArrayList<TraitDiscoveryTraitStrengthWeakness> traitDiscoveryTraitStrengthWeaknessList = TraitDiscovery.getTraitDiscoveryTraitStrengthWeakness(position + 1);

                    Intent questionnaireIntent = new Intent(activity, PersonalityConclusionActivity.class);

                    questionnaireIntent.putParcelableArrayListExtra("traitStrengthWeaknesses", traitDiscoveryTraitStrengthWeaknessList);
                    questionnaireIntent.putExtra("quizNo", position + 1);

                    activity.startActivity(questionnaireIntent);
                } else {
                    // Starting Personality session
                    Intent quizIntent = new Intent(view.getContext(), QuizActivity.class);
                    quizIntent.putExtra("quizNo", position + 1);
                    activity.startActivity(quizIntent);
                }
            }
        });

        // Runs on every instantiation, passing the position of the card just built.
        activity.setQuizProgress(position);

        return quizView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Clearing the slot makes getCardViewAt return null for cards the pager has dropped.
        container.removeView((View) object);
        quizViewList.set(position, null);
    }

    /**
     * Restores both options to their active look without checking quiz state or the lock rule. It
     * is used when the retake dialog is cancelled.
     */
    private void enableQuizOptions(int position) {

        View quizView = getCardViewAt(position);

        LinearLayout retakeOptionLayout = quizView.findViewById(R.id.retake);
        TextView retakeOptionText = quizView.findViewById(R.id.retakeText);
        ImageView retakeOptionImage = quizView.findViewById(R.id.retakeImage);

        LinearLayout startOrResumeOptionLayout = quizView.findViewById(R.id.status);
        TextView startOrResumeOptionText = quizView.findViewById(R.id.statusText);
        ImageView startOptionOrResumeImage = quizView.findViewById(R.id.statusImage);

        retakeOptionLayout.setEnabled(true);
        retakeOptionText.setTextColor(activity.getResources().getColor(R.color.black));
        retakeOptionImage.setImageResource(R.drawable.ic_app_retake_red_24dp);

        startOrResumeOptionLayout.setEnabled(true);
        startOrResumeOptionText.setTextColor(activity.getResources().getColor(R.color.black));
        startOptionOrResumeImage.setImageResource(R.drawable.ic_app_start_or_resume_cyan_24dp);
    }

    /**
     * Greys and disables both options on the card. The card must be instantiated, because the view
     * is looked up by position.
     */
    private void disableQuizOptions(int position) {

        View quizView = getCardViewAt(position);

        LinearLayout retakeOptionLayout = quizView.findViewById(R.id.retake);
        TextView retakeOptionText = quizView.findViewById(R.id.retakeText);
        ImageView retakeOptionImage = quizView.findViewById(R.id.retakeImage);

        LinearLayout startOrResumeOptionLayout = quizView.findViewById(R.id.status);
        TextView startOrResumeOptionText = quizView.findViewById(R.id.statusText);
        ImageView startOptionOrResumeImage = quizView.findViewById(R.id.statusImage);

        retakeOptionLayout.setEnabled(false);
        retakeOptionText.setTextColor(activity.getResources().getColor(R.color.light_grey));
        retakeOptionImage.setImageResource(R.drawable.ic_app_retake_grey_24dp);

        startOrResumeOptionLayout.setEnabled(false);
        startOrResumeOptionText.setTextColor(activity.getResources().getColor(R.color.light_grey));
        startOptionOrResumeImage.setImageResource(R.drawable.ic_app_start_or_resume_grey_24dp);
    }

    /**
     * The dialog cannot be dismissed by tapping outside it, so one of the two buttons always runs.
     * Proceed leaves the options greyed, and cancel re-enables them.
     */
    private void showRetakeAlertDialogue(final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.areYouSure));
        builder.setMessage(activity.getString(R.string.retakeQuizDescription));
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getString(R.string.proceed), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Saved responses for this quiz are reset before QuizActivity is launched for the
                // same quiz number.
                TraitDiscovery.resetTraitDiscoveryUserResponse(position + 1);

                //Retaking Personality session
                Intent quizIntent = new Intent(activity, QuizActivity.class);
                quizIntent.putExtra("quizNo", position + 1);
                activity.startActivity(quizIntent);

                dialog.cancel();
            }
        });
        builder.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                enableQuizOptions(position);

                dialog.cancel();
            }
        });

        builder.create().show();
    }
}
