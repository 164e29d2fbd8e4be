/*
 * Pages through quiz situations, one card per situation plus a final page that submits the quiz.
 * Situation pages show a text and a drawable from the activity's situationDetailsList. A page
 * created as the current one asks the activity to show its question, and the submit page asks it
 * to hide the question. situationViewList keeps, for each live page, the inner card with id
 * tutorial rather than the page root, and destroyItem clears it.
 */
package com.dralera.discovery.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.dralera.discovery.R;
import com.dralera.discovery.activity.PersonalityConclusionActivity;
import com.dralera.discovery.activity.QuizActivity;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.database.games.TraitDiscoveryTraitStrengthWeakness;

import java.util.ArrayList;

public class QuizAdapter extends PagerAdapter {

    private ArrayList<CardView> situationViewList;
    public QuizActivity activity;
    public int MAX_ELEVATION_FACTOR = 8;
    /**
     * Submit page index, equal to the situation count; the <= loop below adds its slot, so there
     * are count + 1 pages.
     */
    public int savePosition;

    public QuizAdapter(QuizActivity activity) {
        this.activity = activity;
        situationViewList = new ArrayList<>();
        savePosition = activity.situationDetailsList.size();

        for (int k = 0; k <= savePosition; k++) {
            situationViewList.add(null);
        }
    }

    /**
     * Returns the inner tutorial card of a live page, or null once destroyItem has run for that
     * position.
     */
    public CardView getCardViewAt(int position) {
        return situationViewList.get(position);
    }

    @Override
    public int getCount() {
        return situationViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View cardView;

        if (position == savePosition) {

            LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
            cardView = layoutInflater.inflate(R.layout.card_save_details, container, false);
            final TextView saveButton = cardView.findViewById(R.id.save);
            TextView descriptionTextView = cardView.findViewById(R.id.description);
            descriptionTextView.setText(activity.getResources().getString(R.string.personalitySubmitMessage));
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button is disabled first so a second tap cannot submit again; the
                    // results are fetched after submission, for the same quizNo.
                    saveButton.setEnabled(false);
                    saveButton.setBackground(activity.getResources().getDrawable(R.drawable.disabled_button_background));
                    TraitDiscovery.dhdiscoverySubmitPersonalityUserAnswers(activity.quizNo);

                    ArrayList<TraitDiscoveryTraitStrengthWeakness> traitStrengthWeaknesses = TraitDiscovery.getTraitDiscoveryTraitStrengthWeakness(activity.quizNo);

                    Intent intent = new Intent(activity, PersonalityConclusionActivity.class);
                    intent.putParcelableArrayListExtra("traitStrengthWeaknesses", traitStrengthWeaknesses);
                    intent.putExtra("quizNo", activity.quizNo);
                    activity.startActivity(intent);
                    activity.onBackPressed();
                }
            });

            // The question area is hidden only when the submit page is the one shown at creation;
            // otherwise nothing here changes it.
            if (savePosition == activity.viewPager.getCurrentItem()){
                activity.setQuestionVisibility(View.INVISIBLE);
            }

        } else {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            cardView = inflater.inflate(R.layout.card_quiz_details, container, false);

            TextView quizDescription = cardView.findViewById(R.id.quizDescription);
            CardView imageViewFrame = cardView.findViewById(R.id.situationImage);
            // The image sits as the first child of the situationImage card; its file name is cut
            // at the first dot before the drawable lookup.
            ImageView imageView = (ImageView) imageViewFrame.getChildAt(0);

            int resID = activity.getResources().getIdentifier(activity.situationDetailsList.get(position).getBgImagePath().split("[.]")[0],
                    "drawable", activity.getPackageName());
            imageView.setImageResource(resID);

            quizDescription.setText(activity.situationDetailsList.get(position).getSituationText());

            // Pages built ahead of time leave the question alone; only the current page pushes its
            // question to the activity.
            if (position==activity.viewPager.getCurrentItem()){
                activity.setQuizQuestion(position);
            }
        }

        container.addView(cardView);

        // Looked up after addView; the stored value is this inner card, not the page root, which
        // is returned and later removed.
        CardView innerCardView = cardView.findViewById(R.id.tutorial);
        situationViewList.set(position, innerCardView);
        return cardView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        situationViewList.set(position , null);
    }

    public float getBaseElevation() {
        return 0;
    }

}
