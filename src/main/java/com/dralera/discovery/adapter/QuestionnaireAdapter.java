/*
 * Pages through questionnaire situations, one card per question, followed by a final page that
 * submits the answers. Pages read questions from the activity's questionnaireDetailsList and keep
 * live views in situationViewList, which instantiateItem fills and destroyItem clears, so lookups
 * by position find only pages the pager currently holds. Answer buttons start disabled and are
 * enabled only on the current page; the activity can call setEnableQuestionOptions to switch them
 * as the page changes. The submit page stores the answers, fetches the results and opens the
 * conclusion screen.
 */
package com.dralera.discovery.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.dralera.discovery.R;
import com.dralera.discovery.activity.QuestionnaireActivity;
import com.dralera.discovery.activity.TraitConclusionActivity;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.database.games.TraitDiscoveryQuestionnaireResult;

import java.util.ArrayList;

public class QuestionnaireAdapter extends PagerAdapter {

    public int MAX_ELEVATION_FACTOR = 8;
    public QuestionnaireActivity activity;
    private ArrayList<View> situationViewList;
    /**
     * Index of the submit page, one past the last question; with 3 questions it is 3, and the
     * pager has 4 pages.
     */
    public int savePosition;

    public QuestionnaireAdapter(QuestionnaireActivity activity) {
        this.activity = activity;
        situationViewList = new ArrayList<>();
        savePosition = activity.questionnaireDetailsList.size();

        // The <= adds one slot beyond the questions for the submit page, so getCount is the
        // question count + 1.
        for (int k = 0; k <= savePosition; k++) {
            situationViewList.add(null);
        }
    }

    public View getCardViewAt(int position) {
        return situationViewList.get(position);
    }

    @Override
    public int getCount() {
        return situationViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so identity is the match.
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
            descriptionTextView.setText(activity.getResources().getString(R.string.traitSubmitMessage));
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disabled before submitting so that a second tap cannot submit twice.
                    saveButton.setEnabled(false);
                    saveButton.setBackground(activity.getResources().getDrawable(R.drawable.disabled_button_background));

                    // Submission runs before the results query, and both use the same pair id and
                    // mode.
                    TraitDiscovery.dhdiscoverySubmitQuestionnaireUserAnswers(activity.traitPairId, activity.testMode);

                    ArrayList<TraitDiscoveryQuestionnaireResult> questionnaireResults = TraitDiscovery.questionnaireResults(activity.traitPairId, activity.testMode);

                    Intent intent = new Intent(activity, TraitConclusionActivity.class);
                    intent.putExtra("testMode", activity.testMode);
                    intent.putParcelableArrayListExtra("questionnaireResults", questionnaireResults);
                    activity.startActivity(intent);
                    // Leaves the questionnaire screen through its back action after starting the
                    // conclusion screen.
                    activity.onBackPressed();
                }
            });
            situationViewList.set(position, cardView);
        } else {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            cardView = inflater.inflate(R.layout.card_questionnaire_details, container, false);

            TextView questionnaireTextView = cardView.findViewById(R.id.questionnaire);
            RadioButton rb0 = cardView.findViewById(R.id.rb0);
            RadioButton rb1 = cardView.findViewById(R.id.rb1);
            RadioButton rb2 = cardView.findViewById(R.id.rb2);
            RadioButton rb3 = cardView.findViewById(R.id.rb3);
            RadioButton rb4 = cardView.findViewById(R.id.rb4);

            questionnaireTextView.setText(activity.questionnaireDetailsList.get(position).getSituationText());
            rb0.setEnabled(false);
            rb1.setEnabled(false);
            rb2.setEnabled(false);
            rb3.setEnabled(false);
            rb4.setEnabled(false);

            // Each question must supply at least five options; index 0 goes to the top button.
            rb0.setText(activity.questionnaireDetailsList.get(position).getOptions()[0]);
            rb1.setText(activity.questionnaireDetailsList.get(position).getOptions()[1]);
            rb2.setText(activity.questionnaireDetailsList.get(position).getOptions()[2]);
            rb3.setText(activity.questionnaireDetailsList.get(position).getOptions()[3]);
            rb4.setText(activity.questionnaireDetailsList.get(position).getOptions()[4]);
            // Stored before setCheckedRadio and setEnableQuestionOptions run, because both find
            // this card through getCardViewAt and would otherwise see null.
            situationViewList.set(position, cardView);

            setCheckedRadio(position);

            // Only the page the pager shows takes answers; neighbouring pages created in advance
            // keep their buttons disabled.
            if (position==activity.viewPager.getCurrentItem()){
                setEnableQuestionOptions(position, true);
            } else {
                setEnableQuestionOptions(position, false);
            }
        }
        container.addView(cardView);
        return cardView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot makes getCardViewAt return null for pages no longer held, which the
        // helpers below treat as nothing to do.
        situationViewList.set(position , null);
    }

    /**
     * Enables or disables every child of the card's radio group; does nothing if the page is not
     * currently instantiated.
     */
    public void setEnableQuestionOptions(int position, boolean enable){
        View cardView = getCardViewAt(position);
        RadioGroup radioGroup;
        if(cardView!=null){
            radioGroup = cardView.findViewById(R.id.radioGroup);
            for( int k=0; k<radioGroup.getChildCount(); k++ ){
                radioGroup.getChildAt(k).setEnabled(enable);
            }
        }
    }

    private void setCheckedRadio(int position){
        View cardView = getCardViewAt(position);
        if(cardView!=null){
            // Stored answers run in reverse of the buttons: answer 4 checks rb0 and 0 checks rb4,
            // so the button index is 4 - answer. The default value, or any value outside 0 to 4,
            // checks nothing.
            if( activity.questionnaireDetailsList.get(position).getUserAnswer()!= DiscoveryLiteral.APP_DEFAULT_VALUE ){
                switch (activity.questionnaireDetailsList.get(position).getUserAnswer()){
                    case 4 : ((RadioButton)cardView.findViewById(R.id.rb0)).setChecked(true); break;
                    case 3 : ((RadioButton)cardView.findViewById(R.id.rb1)).setChecked(true); break;
                    case 2 : ((RadioButton)cardView.findViewById(R.id.rb2)).setChecked(true); break;
                    case 1 : ((RadioButton)cardView.findViewById(R.id.rb3)).setChecked(true); break;
                    case 0 : ((RadioButton)cardView.findViewById(R.id.rb4)).setChecked(true); break;
                }
            }
        }
    }

    public float getBaseElevation() {
        return 0;
    }

}
