package com.dralera.discovery.slider;

import com.dralera.discovery.activity.CompetencyActivity;

/** Touch listener of the competency pager: no swipe forward beyond the first unanswered competency. */
public class CompetencyListener extends AnsweredPagesListener {

    private CompetencyActivity activity;

    public CompetencyListener(CompetencyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected int answeredCount() {
        // Read on each touch, so an answer given just now widens the reach at once.
        return activity.completedCompetencyCount;
    }
}
