/*
 * Drives the tutorial pager. While it is dragged, the outgoing card shrinks and lowers, and the
 * incoming card grows, rises and gets a white background with its inner views shown. The
 * activity's background image follows the page. When the pager settles, the current card is shown
 * in full and its immediate neighbours switch to a transparent background with hidden views, so
 * only the settled card shows its content. The constructor registers the transformer on the pager,
 * and mLastOffset carries the previous offset to tell the drag direction.
 */
package com.dralera.discovery.transformer;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.dralera.discovery.R;
import com.dralera.discovery.adapter.TutorialAdapter;

public class TutorialTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer{

    private TutorialAdapter tutorialAdapter;

    private float mLastOffset;

    public TutorialTransformer(ViewPager viewPager, TutorialAdapter tutorialAdapter){
        this.tutorialAdapter = tutorialAdapter;
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void transformPage(@NonNull  View view, float position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float realCurrentPosition;
        float nextPosition;
        float realOffset;

        float baseElevation = tutorialAdapter.getBaseElevation();

        // Unlike a strict comparison, an unchanged offset counts as moving toward position.
        // Example: at rest on page 2 with offset 0 and mLastOffset 0, current is page 3, next is
        // page 2 and realOffset is 1, so page 2 gets scale 1.05 and full elevation.
        if(mLastOffset > positionOffset || mLastOffset == positionOffset){
            realCurrentPosition = position + 1;
            nextPosition = position;
            realOffset = 1 - positionOffset;
        }else{
            realCurrentPosition = position;
            nextPosition = position + 1;
            realOffset = positionOffset;
        }

        // Avoid crash on overscroll
        if (realCurrentPosition <= tutorialAdapter.getCount() - 1) {

            View currentCardView = tutorialAdapter.getCardViewAt((int)realCurrentPosition);

            if(currentCardView != null) {

                CardView currentCard = currentCardView.findViewById(R.id.tutorial);

                currentCard.setScaleX((float) (1 + 0.05 * (1 - realOffset)));
                currentCard.setScaleY((float) (1 + 0.05 * (1 - realOffset)));

                currentCard.setCardElevation((baseElevation + baseElevation
                        * (tutorialAdapter.MAX_ELEVATION_FACTOR - 1) * (1 - realOffset)));
            }
        }



        // Avoid crash on overscroll
        if (nextPosition <= tutorialAdapter.getCount() - 1) {

            View nextCardView = tutorialAdapter.getCardViewAt((int)nextPosition);

            CardView nextCard = nextCardView.findViewById(R.id.tutorial);


            // The incoming card is revealed as soon as the drag begins, undoing the transparent
            // look that onPageScrollStateChanged gives to neighbours.
            if(nextCard != null) {
                RelativeLayout backgroundLayout = nextCardView.findViewById(R.id.relativeLayout);
                RelativeLayout viewsLayout = nextCardView.findViewById(R.id.viewsLayout);
                backgroundLayout.setBackgroundColor(Color.WHITE);
                viewsLayout.setVisibility(View.VISIBLE);

                nextCard.setScaleX((float) (1 + 0.05 * (realOffset)));
                nextCard.setScaleY((float) (1 + 0.05 * (realOffset)));

                nextCard.setCardElevation((baseElevation + baseElevation
                        * (tutorialAdapter.MAX_ELEVATION_FACTOR - 1) * (realOffset)));


            }
        }

        // position is the left page of the dragged pair, so dragging back from page 2 switches at
        // once to the image for position 1. Positions above 3 keep the last image set.
        switch (position) {
            case 0:
                tutorialAdapter.activity.constraintLayout.setBackgroundResource(R.drawable.section1_image);
                break;
            case 1:
                tutorialAdapter.activity.constraintLayout.setBackgroundResource(R.drawable.section2_image);
                break;
            case 2:
                tutorialAdapter.activity.constraintLayout.setBackgroundResource(R.drawable.section3_image);
                break;
            case 3:
                tutorialAdapter.activity.constraintLayout.setBackgroundResource(R.drawable.section4_image);
                break;
        }
        mLastOffset = positionOffset;
    }


    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            int cardPosition = tutorialAdapter.activity.viewPager.getCurrentItem();
            View cardView = tutorialAdapter.getCardViewAt(cardPosition);

            if(cardView != null) {

                RelativeLayout backgroundLayout = cardView.findViewById(R.id.relativeLayout);
                RelativeLayout viewsLayout = cardView.findViewById(R.id.viewsLayout);
                backgroundLayout.setBackgroundColor(Color.WHITE);
                viewsLayout.setVisibility(View.VISIBLE);
            }
            // Neighbours exist only for a cardPosition above 0 and below getCount - 1, so the
            // first and last pages each update only one side.
            if(cardPosition > 0 ){
                View leftCardView = tutorialAdapter.getCardViewAt(cardPosition - 1);
                RelativeLayout leftBackgroundLayout = leftCardView.findViewById(R.id.relativeLayout);
                RelativeLayout leftViewsLayout = leftCardView.findViewById(R.id.viewsLayout);
                leftBackgroundLayout.setBackgroundResource(R.drawable.transparent_bg);
                leftViewsLayout.setVisibility(View.INVISIBLE);
            }
            if(cardPosition < tutorialAdapter.getCount()-1){
                View rightCardView = tutorialAdapter.getCardViewAt(cardPosition + 1);
                RelativeLayout rightBackgroundLayout = rightCardView.findViewById(R.id.relativeLayout);
                RelativeLayout rightViewsLayout = rightCardView.findViewById(R.id.viewsLayout);
                rightBackgroundLayout.setBackgroundResource(R.drawable.transparent_bg);
                rightViewsLayout.setVisibility(View.INVISIBLE);
            }

        }
    }
}
