package com.dralera.discovery.slider;

import android.view.MotionEvent;
import android.view.View;

import com.dralera.discovery.activity.CompetencyActivity;

/**
 * Touch listener of the competency pager: the answered pages and the first unanswered one stay
 * reachable, and a swipe forward beyond that page is swallowed.
 */
public class CompetencyListener implements View.OnTouchListener {

    private CompetencyActivity activity;
    private long downTime = -1;
    private float downX;

    public CompetencyListener(CompetencyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A swipe that began on a card's button reaches the pager without its down event, so the
        // first event seen of each gesture marks where it started.
        if (event.getDownTime() != downTime) {
            downTime = event.getDownTime();
            downX = event.getX();
        }
        // The answered count is also the index of the first unanswered page; the finger may travel
        // forward by the pages up to it.
        int pageWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        boolean blocked = downX - event.getX() > (activity.completedCompetencyCount - activity.viewPager.getCurrentItem()) * pageWidth;
        // A blocked release cancels the drag, so the pager settles back instead of flinging on.
        if (blocked && event.getAction() == MotionEvent.ACTION_UP) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return blocked && event.getAction() == MotionEvent.ACTION_MOVE;
    }
}
