package com.dralera.discovery.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dralera.discovery.AppDriver;
import com.dralera.discovery.R;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.database.common.DiscoveryDBUpdater;

/** Steps the trait, trigger and improvement jobs share. */
abstract class TraitsDriver extends AppDriver {

    /**
     * Trimmed, since some screen texts carry surrounding whitespace.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString().trim();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** A user with a country and both quizzes done: Sociable (pair 1) and Organised (pair 3) come out present. */
    void quizzesDone(int mentorRecommended) {
        new DiscoveryDBUpdater().checkAndUpdateDB(app);
        TraitDiscovery.dhdiscoveryInsertUserCountry(1, 101, -1);
        TraitDiscovery.updateMentorRecommendedInfo(mentorRecommended);
        TraitDiscovery.updateUserResponseLog(1, 1, 1, 3); // quiz, group, situation, answer
        TraitDiscovery.updateUserResponseLog(1, 2, 2, -3);
        TraitDiscovery.updateUserResponseLog(2, 3, 1, 2);
        TraitDiscovery.updateUserResponseLog(2, 4, 2, -1);
    }

    /** Answers every pre-test item of a trait pair with value (0..4), as QuestionnaireActivity stores it (the seed gives each pair one trait of the same id). */
    static void preTestDone(int pair, int value) {
        // Four items per pair; a value of 2 on each gives 8 of 16, or 50%.
        for (int item = 1; item <= 4; item++)
            TraitDiscovery.updateQuestionnaireUserResponseLog(pair, pair, item, value, DiscoveryLiteral.PRE_TEST);
    }

    /** Picks one option (rb0..rb4) per question, saves, and returns the conclusion screen. */
    TraitConclusionActivity fill(QuestionnaireActivity q, int... options) {
        for (int option : options) {
            // Taps the option on the card now shown; settling lets the pager reach the next
            // question before the following tap.
            tap(q.questionnaireAdapter.getCardViewAt(q.viewPager.getCurrentItem()).findViewById(option));
            settle(q.viewPager);
        }
        // The save button is on the card at savePosition, not on the current one.
        tap(q.questionnaireAdapter.getCardViewAt(q.questionnaireAdapter.savePosition).findViewById(R.id.save));
        return follow(TraitConclusionActivity.class);
    }
}
