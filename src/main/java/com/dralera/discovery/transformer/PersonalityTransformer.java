/*
 * Scales and raises the personality cards in step with a pager drag. onPageScrolled compares the
 * new offset with mLastOffset to decide the drag direction, then picks the page being left and the
 * page arriving. It sets each card's scale and elevation from the adapter's base elevation and
 * MAX_ELEVATION_FACTOR. mLastOffset is the only state kept between calls.
 */
package com.dralera.discovery.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.dralera.discovery.R;
import com.dralera.discovery.adapter.PersonalityAdapter;

public class PersonalityTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private PersonalityAdapter personalityAdapter;

    private float mLastOffset;

    public PersonalityTransformer(PersonalityAdapter personalityAdapter){
        this.personalityAdapter = personalityAdapter;
    }

    @Override
    public void transformPage(@NonNull  View view, float position) {

    }



    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float realCurrentPosition;
        float nextPosition;
        float realOffset;
        // True when the offset has dropped since the last call, meaning the drag is moving toward
        // the lower position.
        boolean goingLeft = mLastOffset > positionOffset;

        float baseElevation = personalityAdapter.getBaseElevation();

        if (goingLeft) {
            realCurrentPosition = position + 1;
            nextPosition = position;
            realOffset = 1 - positionOffset;
        } else {
            nextPosition = position + 1;
            realCurrentPosition = position;
            realOffset = positionOffset;
        }

        // Avoid crash on overscroll
        if (realCurrentPosition > personalityAdapter.getCount() - 1)
            return;


        View cardView = personalityAdapter.getCardViewAt((int) realCurrentPosition);

        if (cardView != null) {

            CardView currentCard = cardView.findViewById(R.id.tutorial);

            // Scale runs from 1.05 when realOffset is 0 down to 1.0 at 1, and elevation likewise
            // goes from base times MAX_ELEVATION_FACTOR down to base. The arriving card gets the
            // mirror image, so at realOffset 0.5 both cards sit at 1.025.
            currentCard.setScaleX((float) (1 + 0.05 * (1 - realOffset)));
            currentCard.setScaleY((float) (1 + 0.05 * (1 - realOffset)));

            currentCard.setCardElevation((baseElevation + baseElevation
                    * (personalityAdapter.MAX_ELEVATION_FACTOR - 1) * (1 - realOffset)));
        }

        // Avoid crash on overscroll
        if (nextPosition > personalityAdapter.getCount() - 1)
            return;

        // On the last page nextPosition equals getCount, so the guard above returns before this
        // lookup and only the current card is adjusted.
        View nextCardView = personalityAdapter.getCardViewAt((int) nextPosition);

        if (nextCardView != null) {

            CardView nextCard = nextCardView.findViewById(R.id.tutorial);

            nextCard.setScaleX((float) (1 + 0.05 * (realOffset)));
            nextCard.setScaleY((float) (1 + 0.05 * (realOffset)));

            nextCard.setCardElevation((baseElevation + baseElevation
                    * (personalityAdapter.MAX_ELEVATION_FACTOR - 1) * (realOffset)));
        }

        mLastOffset = positionOffset;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

    }
}
