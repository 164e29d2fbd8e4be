/*
 * Gives the pre-test domain cards a swipe effect: as the pager is dragged, the card being left
 * shrinks and lowers while the arriving card grows and rises. The constructor registers the
 * transformer on the given pager, so onPageScrolled runs on every drag step. Each call reads the
 * adapter's base elevation and MAX_ELEVATION_FACTOR and remembers the last offset to tell the
 * direction.
 */
package com.dralera.discovery.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.dralera.discovery.R;
import com.dralera.discovery.adapter.PreTestDomainAdapter;

//pre-test domain transformer
public class PreTestDomainTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer{

    private PreTestDomainAdapter preTestDomainAdapter;

    private float mLastOffset;

    public PreTestDomainTransformer(ViewPager viewPager, PreTestDomainAdapter preTestDomainAdapter){
        this.preTestDomainAdapter = preTestDomainAdapter;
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

        float baseElevation = preTestDomainAdapter.getBaseElevation();


        // Example: going right from position 1 with offset 0.25, page 1 is the page being left,
        // page 2 arrives and realOffset is 0.25, so page 1 scales to 1.0375 and page 2 to 1.0125.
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
        if (realCurrentPosition > preTestDomainAdapter.getCount() - 1)
            return;

        CardView currentCard = preTestDomainAdapter.getCardViewAt((int) realCurrentPosition).findViewById(R.id.tutorial);

        if (currentCard != null) {
            currentCard.setScaleX((float) (1 + 0.05 * (1 - realOffset)));
            currentCard.setScaleY((float) (1 + 0.05 * (1 - realOffset)));

            // Elevation equals base at realOffset 1 and base times MAX_ELEVATION_FACTOR at
            // realOffset 0, changing linearly in between.
            currentCard.setCardElevation((baseElevation + baseElevation
                    * (preTestDomainAdapter.MAX_ELEVATION_FACTOR - 1) * (1 - realOffset)));
        }

        // Avoid crash on overscroll
        if (nextPosition > preTestDomainAdapter.getCount() - 1)
            return;

        CardView nextCard = preTestDomainAdapter.getCardViewAt((int) nextPosition).findViewById(R.id.tutorial);

        if (nextCard!= null) {
            nextCard.setScaleX((float) (1 + 0.05 * (realOffset)));
            nextCard.setScaleY((float) (1 + 0.05 * (realOffset)));

            nextCard.setCardElevation((baseElevation + baseElevation
                    * (preTestDomainAdapter.MAX_ELEVATION_FACTOR - 1) * (realOffset)));
        }
        // Saved last so the next call can compare against it.
        mLastOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
