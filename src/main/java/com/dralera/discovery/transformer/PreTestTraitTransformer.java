/*
 * Animates the pre-test trait cards while the pager scrolls. The constructor registers the
 * transformer with the pager. onPageScrolled then compares the offset with the stored mLastOffset
 * to decide which of the pages at position and position+1 is being left. It scales and elevates
 * both cards by the drag progress, using values from the adapter.
 */
package com.dralera.discovery.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.dralera.discovery.R;
import com.dralera.discovery.adapter.PreTestTraitAdapter;

//Pre-test trait transformer
public class PreTestTraitTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer{

    private PreTestTraitAdapter questionnaireAdapter;

    private float mLastOffset;

    public PreTestTraitTransformer(ViewPager viewPager, PreTestTraitAdapter questionnaireAdapter){
        this.questionnaireAdapter = questionnaireAdapter;
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void transformPage(@NonNull  View view, float position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float baseElevation = questionnaireAdapter.getBaseElevation();
        float realCurrentPosition;
        float nextPosition;
        float realOffset;

        // A falling offset means the pair is being dragged back toward position, so position+1
        // becomes the page being left.
        boolean goingLeft = mLastOffset > positionOffset;



        // At rest the first call has offset 0 and mLastOffset 0, which takes the else branch. That
        // gives realOffset 0, so the card at position gets the full scale of 1.05 and full
        // elevation.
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
        if (realCurrentPosition > questionnaireAdapter.getCount() - 1)
            return;



        View cardView = questionnaireAdapter.getCardViewAt((int) realCurrentPosition);

        // Both lookups are null-checked, so a page the adapter has no view for is skipped and the
        // other card is still adjusted.
        if (cardView != null) {
            CardView currentCard = cardView.findViewById(R.id.tutorial);
            currentCard.setScaleX((float) (1 + 0.05 * (1 - realOffset)));
            currentCard.setScaleY((float) (1 + 0.05 * (1 - realOffset)));

            currentCard.setCardElevation((baseElevation + baseElevation
                    * (questionnaireAdapter.MAX_ELEVATION_FACTOR - 1) * (1 - realOffset)));

        }
        // Avoid crash on overscroll
        if (nextPosition > questionnaireAdapter.getCount() - 1)
            return;


        View nextCardView = questionnaireAdapter.getCardViewAt((int) nextPosition);

        if (nextCardView != null) {
            CardView nextCard= nextCardView.findViewById(R.id.tutorial);
            nextCard.setScaleX((float) (1 + 0.05 * (realOffset)));
            nextCard.setScaleY((float) (1 + 0.05 * (realOffset)));
            nextCard.setCardElevation((baseElevation + baseElevation
                    * (questionnaireAdapter.MAX_ELEVATION_FACTOR - 1) * (realOffset)));

        }

        mLastOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
