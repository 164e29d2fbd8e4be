package com.dralera.discovery.activity;

import com.dralera.discovery.AppDriver;
import com.dralera.discovery.R;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.database.common.DiscoveryDBUpdater;

/** Steps the trait, trigger and improvement jobs share. */
abstract class TraitsDriver extends AppDriver {

    /** A user with a country and both quizzes done, on the sections page. Sociable (pair 1) and Organised (pair 3) come out present. */
    SectionsActivity quizzesDone(int mentorRecommended) {
        new DiscoveryDBUpdater().checkAndUpdateDB(app);
        TraitDiscovery.dhdiscoveryInsertUserCountry(1, 101, -1);
        TraitDiscovery.updateMentorRecommendedInfo(mentorRecommended);
        TraitDiscovery.updateUserResponseLog(1, 1, 1, 3); // quiz, group, situation, answer
        TraitDiscovery.updateUserResponseLog(1, 2, 2, -3);
        TraitDiscovery.updateUserResponseLog(2, 3, 1, 2);
        TraitDiscovery.updateUserResponseLog(2, 4, 2, -1);
        return launch(SectionsActivity.class);
    }

    /** Picks one option (rb0..rb4) per question, saves, and returns the conclusion screen. */
    TraitConclusionActivity fill(QuestionnaireActivity q, int... options) {
        for (int option : options) {
            tap(q.questionnaireAdapter.getCardViewAt(q.viewPager.getCurrentItem()).findViewById(option));
            settle(q.viewPager);
        }
        tap(q.questionnaireAdapter.getCardViewAt(q.questionnaireAdapter.savePosition).findViewById(R.id.save));
        return follow(TraitConclusionActivity.class);
    }
}
