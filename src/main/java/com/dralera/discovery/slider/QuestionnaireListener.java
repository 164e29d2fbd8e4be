package com.dralera.discovery.slider;

import com.dralera.discovery.activity.QuestionnaireActivity;

/** Touch listener of the question pager: no swipe forward beyond the first unanswered question. */
public class QuestionnaireListener extends AnsweredPagesListener {

    private QuestionnaireActivity activity;

    public QuestionnaireListener(QuestionnaireActivity activity) {
        this.activity = activity;
    }

    @Override
    protected int answeredCount() {
        // Read on each touch, so an answer given just now widens the reach at once.
        return activity.completedQuestionnaire;
    }
}
