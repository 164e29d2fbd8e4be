/*
 * Gives trigger cards a swipe effect: during a drag the card being left shrinks toward scale 1 and
 * its base elevation. The arriving card grows toward 1.05 and MAX_ELEVATION_FACTOR times the base.
 * The constructor registers the transformer on the pager, and mLastOffset carries the previous
 * offset between onPageScrolled calls to tell the drag direction.
 */
package com.dralera.discovery.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.dralera.discovery.R;
import com.dralera.discovery.adapter.TriggerAdapter;

public class TriggerTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer{

    private TriggerAdapter triggerAdapter;

    private float mLastOffset;

    public TriggerTransformer(ViewPager viewPager, TriggerAdapter triggerAdapter){
        this.triggerAdapter = triggerAdapter;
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

        float baseElevation = triggerAdapter.getBaseElevation();


        // A lower offset than last time means the drag runs toward position, so the two pages swap
        // roles and progress is measured as 1 - positionOffset.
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
        if (realCurrentPosition > triggerAdapter.getCount() - 1)
            return;

        // Looked up by index from the adapter and null-checked before the CardView with id
        // tutorial is fetched from it.
        View cardView = triggerAdapter.getCardViewAt((int)realCurrentPosition);
        if(cardView != null) {

            CardView currentCard = cardView.findViewById(R.id.tutorial);
            currentCard.setScaleX((float) (1 + 0.05 * (1 - realOffset)));
            currentCard.setScaleY((float) (1 + 0.05 * (1 - realOffset)));


            currentCard.setCardElevation((baseElevation + baseElevation
                    * (triggerAdapter.MAX_ELEVATION_FACTOR - 1) * (1 - realOffset)));
        }

        // Avoid crash on overscroll
        if (nextPosition > triggerAdapter.getCount() - 1)
            return;

        View nextCardView = triggerAdapter.getCardViewAt((int)nextPosition);


        if(nextCardView != null) {

            CardView nextCard = nextCardView.findViewById(R.id.tutorial);

            nextCard.setScaleX((float) (1 + 0.05 * (realOffset)));
            nextCard.setScaleY((float) (1 + 0.05 * (realOffset)));

            // At realOffset 0.5 both cards sit halfway, at scale 1.025 and an elevation of base
            // plus half of base times (MAX_ELEVATION_FACTOR - 1).
            nextCard.setCardElevation((baseElevation + baseElevation
                    * (triggerAdapter.MAX_ELEVATION_FACTOR - 1) * (realOffset)));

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
