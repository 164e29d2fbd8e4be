/*
 * Makes page changes take a fixed time. setDurationScroll uses reflection to swap the pager's
 * private scroller for one that ignores the duration the pager requests. Until that call, the
 * pager scrolls with its own timing.
 */
package com.dralera.discovery.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * ViewPager whose page changes take a set time.
 */
public class SlowerViewPager extends ViewPager {

    public SlowerViewPager(Context context) {
        super(context);
    }

    public SlowerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the pager's private scroller with one that runs every scroll for duration ms.
     */
    public void setDurationScroll(final int duration) {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    // The pager passes a duration computed from distance and speed. It is dropped
                    // here for the captured value, so swipes and programmatic page changes run
                    // equally long.
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (Exception e) {
            // If the field cannot be read or set, the pager keeps its own scroller and only the
            // trace is printed.
            e.printStackTrace();
        }
    }
}
