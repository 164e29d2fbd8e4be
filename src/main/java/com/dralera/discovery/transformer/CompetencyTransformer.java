/*
 * Enlarges and raises the competency cards as the pager is dragged, and shows or hides the
 * activity's information panel when scrolling stops. onPageScrolled works out which of the two
 * visible pages is being left and which is arriving. It then scales and elevates each card by the
 * drag progress, using the adapter's base elevation and MAX_ELEVATION_FACTOR.
 * onPageScrollStateChanged reaches the pager and views through the adapter's activity reference
 * and compares against the adapter's savePosition.
 */
package com.dralera.discovery.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.dralera.discovery.R;
import com.dralera.discovery.adapter.CompetencyAdapter;

public class CompetencyTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer{

    private CompetencyAdapter competencyAdapter;

    /**
     * Offset from the previous onPageScrolled call, starting at 0; a drop compared with it is read
     * as a drag toward the lower position. It is written only when the method runs to its end.
     */
    private float mLastOffset;

    public CompetencyTransformer(CompetencyAdapter competencyAdapter){
        this.competencyAdapter = competencyAdapter;
    }

    @Override
    public void transformPage(@NonNull  View view, float position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float realCurrentPosition;
        float nextPosition;
        float realOffset;
        float baseElevation = competencyAdapter.getBaseElevation();


        // Example: an offset falling from 0.8 to 0.6 at position 2 makes page 3 the page being
        // left, page 2 the arriving page and realOffset 0.4, so page 3 scales to 1.03 and page 2
        // to 1.02.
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
        if (realCurrentPosition >= competencyAdapter.getCount())
            return;

        CardView currentCard = competencyAdapter.getCardViewAt((int) realCurrentPosition).findViewById(R.id.tutorial);

        if (currentCard != null) {
            currentCard.setScaleX((float) (1 + 0.05 * (1 - realOffset)));
            currentCard.setScaleY((float) (1 + 0.05 * (1 - realOffset)));

            currentCard.setCardElevation((baseElevation + baseElevation
                    * (competencyAdapter.MAX_ELEVATION_FACTOR - 1) * (1 - realOffset)));
        }

        // Avoid crash on overscroll
        if (nextPosition >= competencyAdapter.getCount())
            return;

        CardView nextCard = competencyAdapter.getCardViewAt((int) nextPosition).findViewById(R.id.tutorial);

        if (nextCard != null) {
            nextCard.setScaleX((float) (1 + 0.05 * (realOffset)));
            nextCard.setScaleY((float) (1 + 0.05 * (realOffset)));

            nextCard.setCardElevation((baseElevation + baseElevation
                    * (competencyAdapter.MAX_ELEVATION_FACTOR - 1) * (realOffset)));



        }
        mLastOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // When the pager settles on savePosition, the information view and description are hidden.
        // On an earlier page they are shown and that page's options are re-enabled. A later page
        // leaves everything unchanged.
        if(state == ViewPager.SCROLL_STATE_IDLE){
            int currentPosition = competencyAdapter.activity.viewPager.getCurrentItem();
            if(currentPosition == competencyAdapter.savePosition){
                competencyAdapter.activity.informationView.setVisibility(View.INVISIBLE);
                competencyAdapter.activity.description.setVisibility(View.INVISIBLE);
            }else if(currentPosition < competencyAdapter.savePosition){
                competencyAdapter.activity.informationView.setVisibility(View.VISIBLE);
                competencyAdapter.activity.description.setVisibility(View.VISIBLE);

                competencyAdapter.setEnableCompetencyOptions(currentPosition, true);
            }
        }
    }


}
