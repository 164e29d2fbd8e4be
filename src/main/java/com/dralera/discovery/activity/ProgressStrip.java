package com.dralera.discovery.activity;

import android.view.View;
import android.widget.TextView;

import com.dralera.discovery.R;
import com.dralera.discovery.common.DiscoveryLiteral;

/**
 * The progress strip of a card page: the share done of the card's width as completed, the rest
 * pending, and the percentage.
 */
final class ProgressStrip {

    private ProgressStrip() {
    }

    /** Draws done of total items answered on the page holding the `tutorial` card. */
    static void draw(View page, int done, int total) {
        // The `tutorial` view sets the strip's full width.
        int cardViewWidth = page.findViewById(R.id.tutorial).getWidth();
        // Width is 0 before the first layout pass, so 77.77% of the screen is assumed.
        if (cardViewWidth == 0)
            cardViewWidth = (int) (DiscoveryLiteral.getScreenWidth() * 77.77 / 100);
        int completedPercentage = 0;
        int complete = 0;
        // A done of 0 or less leaves 0% and an empty strip. Integer division truncates: done 1 of
        // 3 gives 33%, and on a 300 px card 99 px completed and 201 pending.
        if (done > 0) {
            completedPercentage = (done * 100) / total;
            complete = (completedPercentage * cardViewWidth) / 100;
        }
        ((TextView) page.findViewById(R.id.completedScale)).setWidth(complete);
        ((TextView) page.findViewById(R.id.pendingScale)).setWidth(cardViewWidth - complete);
        ((TextView) page.findViewById(R.id.percentage)).setText(completedPercentage + "%");
    }
}
