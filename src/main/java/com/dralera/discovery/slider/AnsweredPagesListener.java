package com.dralera.discovery.slider;

import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Touch listener of a pager of items to answer: the answered pages and the first unanswered one
 * stay reachable, and a swipe forward beyond that page is swallowed.
 */
abstract class AnsweredPagesListener implements View.OnTouchListener {

    /**
     * -1 matches no gesture, so the first event ever seen starts a gesture.
     */
    private long downTime = -1;
    private float downX;

    /** The answered count, which is also the index of the first unanswered page. */
    protected abstract int answeredCount();

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A swipe that began on a card's button reaches the pager without its down event, so the
        // first event seen of each gesture marks where it started.
        if (event.getDownTime() != downTime) {
            downTime = event.getDownTime();
            downX = event.getX();
        }
        // The finger may travel forward by the pages up to the first unanswered one.
        int pageWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        // Forward is leftward, so downX - x grows. Example: 2 answered, on page 1, page width 300:
        // the finger may go 300 px left, and beyond that the move is blocked.
        boolean blocked = downX - event.getX() > (answeredCount() - ((ViewPager) view).getCurrentItem()) * pageWidth;
        // A blocked release cancels the drag, so the pager settles back instead of flinging on.
        if (blocked && event.getAction() == MotionEvent.ACTION_UP) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        // Only a blocked move is consumed; down, up and cancel always reach the pager.
        return blocked && event.getAction() == MotionEvent.ACTION_MOVE;
    }
}
