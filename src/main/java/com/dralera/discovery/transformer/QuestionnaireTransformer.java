/*
 * Animates questionnaire cards during a pager drag and updates the activity's information view
 * when the pager settles. onPageScrolled uses the change in offset since the last call to pick the
 * page being left and the page arriving, then scales and elevates each. onPageScrollStateChanged
 * compares the settled item with the adapter's savePosition. For earlier pages it re-enables that
 * page's question options through the adapter.
 */
package com.dralera.discovery.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.dralera.discovery.R;
import com.dralera.discovery.adapter.QuestionnaireAdapter;

public class QuestionnaireTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer{

    private QuestionnaireAdapter questionnaireAdapter;

    private float mLastOffset;

    /**
     * Only stores the adapter; adding the transformer to a pager as a listener is left to the
     * caller.
     */
    public QuestionnaireTransformer(QuestionnaireAdapter questionnaireAdapter){
        this.questionnaireAdapter = questionnaireAdapter;
    }

    @Override
    public void transformPage(@NonNull  View view, float position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float realCurrentPosition;
        float nextPosition;
        float realOffset;
        float baseElevation = questionnaireAdapter.getBaseElevation();

        // Example: dragging left from page 3 with offsets 0.9 then 0.7 at position 2 gives current
        // page 3, next page 2 and realOffset 0.3. Page 3 then gets scale 1.035 and page 2 gets
        // 1.015.
        if (mLastOffset > positionOffset) {
            realCurrentPosition = position + 1;
            nextPosition = position;
            realOffset = 1 - positionOffset;
        } else {
            nextPosition = position + 1;
            realCurrentPosition = position;
            realOffset = positionOffset;
        }

        // Avoid crash on overscroll
        if (realCurrentPosition >= questionnaireAdapter.getCount())
            return;

        CardView currentCard = questionnaireAdapter.getCardViewAt((int) realCurrentPosition).findViewById(R.id.tutorial);

        if (currentCard != null) {
            currentCard.setScaleX((float) (1 + 0.05 * (1 - realOffset)));
            currentCard.setScaleY((float) (1 + 0.05 * (1 - realOffset)));
            currentCard.setCardElevation((baseElevation + baseElevation
                    * (questionnaireAdapter.MAX_ELEVATION_FACTOR - 1) * (1 - realOffset)));
        }

        // Avoid crash on overscroll
        if (nextPosition >= questionnaireAdapter.getCount())
            return;

        CardView nextCard = questionnaireAdapter.getCardViewAt((int) nextPosition).findViewById(R.id.tutorial);

        if (nextCard != null) {
            nextCard.setScaleX((float) (1 + 0.05 * (realOffset)));
            nextCard.setScaleY((float) (1 + 0.05 * (realOffset)));
           nextCard.setCardElevation((baseElevation + baseElevation
                   * (questionnaireAdapter.MAX_ELEVATION_FACTOR - 1) * (realOffset)));
        }
        // Stored last so the next callback can compare against it; the early returns leave the
        // previous value in place.
        mLastOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Acts only once the scroll is idle, so the view changes happen once per settle rather
        // than on every frame of the drag. Positions past savePosition change nothing.
        if(state == ViewPager.SCROLL_STATE_IDLE){
            int currentPosition = questionnaireAdapter.activity.viewPager.getCurrentItem();
            if(currentPosition == questionnaireAdapter.savePosition){
                questionnaireAdapter.activity.informationView.setVisibility(View.INVISIBLE);
            }else if(currentPosition < questionnaireAdapter.savePosition){
                questionnaireAdapter.activity.informationView.setVisibility(View.VISIBLE);

                questionnaireAdapter.setEnableQuestionOptions(currentPosition, true);
            }
        }
    }


}
