/*
 * Scales and raises quiz cards as the pager is dragged, and when scrolling stops decides whether
 * the activity shows the question for the settled page. onPageScrolled uses the previous offset,
 * held in mLastOffset, to work out the drag direction. onPageScrollStateChanged reaches the pager
 * and views through the adapter's activity field and compares against the adapter's savePosition.
 */
package com.dralera.discovery.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.dralera.discovery.R;
import com.dralera.discovery.adapter.QuizAdapter;

public class QuizTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer{

    private QuizAdapter quizAdapter;

    private float mLastOffset;

    /**
     * Does not register itself with a pager; onPageScrolled runs only after the caller adds it as
     * a listener.
     */
    public QuizTransformer(QuizAdapter quizAdapter){
        this.quizAdapter = quizAdapter;
    }

    @Override
    public void transformPage(@NonNull  View view, float position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


        float realCurrentPosition;
        float nextPosition;
        float realOffset;
        float baseElevation = quizAdapter.getBaseElevation();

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
        if (realCurrentPosition >= quizAdapter.getCount())
            return;

        // On overscroll past the last page the guard above returns first, so getCardViewAt is
        // asked only for positions below getCount.
        CardView currentCard = quizAdapter.getCardViewAt((int) realCurrentPosition).findViewById(R.id.tutorial);

        if (currentCard != null) {
            currentCard.setScaleX((float) (1 + 0.05 * (1 - realOffset)));
            currentCard.setScaleY((float) (1 + 0.05 * (1 - realOffset)));
            currentCard.setCardElevation((baseElevation + baseElevation
                    * (quizAdapter.MAX_ELEVATION_FACTOR - 1) * (1 - realOffset)));
        }

        // Avoid crash on overscroll
        if (nextPosition >= quizAdapter.getCount())
            return;

        CardView nextCard = quizAdapter.getCardViewAt((int) nextPosition).findViewById(R.id.tutorial);

        if (nextCard != null) {
            nextCard.setScaleX((float) (1 + 0.05 * (realOffset)));
            nextCard.setScaleY((float) (1 + 0.05 * (realOffset)));
            nextCard.setCardElevation((baseElevation + baseElevation
                    * (quizAdapter.MAX_ELEVATION_FACTOR - 1) * (realOffset)));
        }
        // Saved at the end so that the next frame's direction test compares with this one.
        mLastOffset = positionOffset;

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // On savePosition the information view and the quiz question are hidden. On an earlier
        // page the information view is shown and that page's question is loaded by index. Later
        // pages are left as they are.
        if(state == ViewPager.SCROLL_STATE_IDLE){
            int currentPosition = quizAdapter.activity.viewPager.getCurrentItem();
            if(currentPosition == quizAdapter.savePosition){
                quizAdapter.activity.informationView.setVisibility(View.INVISIBLE);
                quizAdapter.activity.setQuestionVisibility(View.INVISIBLE);
            }else if(currentPosition < quizAdapter.savePosition){
                quizAdapter.activity.informationView.setVisibility(View.VISIBLE);
                quizAdapter.activity.setQuizQuestion(currentPosition);
            }
        }
    }


}
