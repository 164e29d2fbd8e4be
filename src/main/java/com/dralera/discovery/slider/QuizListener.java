package com.dralera.discovery.slider;

import com.dralera.discovery.activity.QuizActivity;

/** Touch listener of the situation pager: no swipe forward beyond the first unanswered situation. */
public class QuizListener extends AnsweredPagesListener {

    private QuizActivity activity;

    public QuizListener(QuizActivity activity) {
        this.activity = activity;
    }

    @Override
    protected int answeredCount() {
        // Read on each touch, so a new answer widens the reach at once.
        return activity.completedQuiz;
    }
}
