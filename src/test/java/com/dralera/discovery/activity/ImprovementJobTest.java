/*
 * Drives the improvement section from a seeded state in which the quizzes and pair 1's pre-test
 * are done. The test runs a domain post-test: it picks a domain and sub-domain in two dialogs,
 * rates four competencies on the pager and checks the conclusion lists. It then runs a trait
 * post-test on Sociable and compares the pre-test and post-test percentages.
 */
package com.dralera.discovery.activity;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dralera.discovery.R;
import com.dralera.discovery.database.TraitDiscovery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ImprovementJobTest extends TraitsDriver {

    /** Picks row index of the domain dialog on screen and proceeds. */
    private void pickDomain(int index) {
        Dialog dialog = dialog();
        // tap asserts that each view is enabled, so Proceed must become tappable once a row's
        // radio button is picked.
        tap(((ViewGroup) dialog.findViewById(R.id.domainsList)).getChildAt(index).findViewById(R.id.radioButton));
        tap(dialog.findViewById(R.id.proceed));
    }

    @Test
    public void postTestOfADomainThenOfATrait() {
        quizzesDone(0);
        TraitDiscovery.dhdiscoveryGetUserTraits(new ArrayList<Integer>(), new ArrayList<String>()); // pairs 1, 3
        preTestDone(1, 2); // Sociable at 50% in the pre-test
        // Index 6 is row 3 (6 / 2), left card (6 % 2 == 0 gives section1).
        openSection(launch(SectionsActivity.class), 6);
        tap(follow(ImprovementActivity.class).findViewById(R.id.postTestQuality));

        PostTestDomainActivity domain = follow(PostTestDomainActivity.class);
        tap(domain.findViewById(R.id.chooseDomain));
        pickDomain(0); // Personal Skills
        pickDomain(0); // its sub-domain Communication
        assertEquals("COMMUNICATION", text(domain, R.id.domainName));
        tap(domain.findViewById(R.id.status));
        CompetencyActivity rating = follow(CompetencyActivity.class);
        // Each rating moves the pager to the next card. settle finishes that scroll so that
        // getCurrentItem points at the next card to rate on the next pass.
        for (int button : new int[]{R.id.radioButton9, R.id.radioButton5, R.id.radioButton2, R.id.radioButton8}) {
            tap(rating.competencyAdapter.getCardViewAt(rating.viewPager.getCurrentItem()).findViewById(button));
            settle(rating.viewPager);
        }
        // The save button lives on the card at the adapter's savePosition, past the rated cards.
        tap(rating.competencyAdapter.getCardViewAt(rating.competencyAdapter.savePosition).findViewById(R.id.save));
        QualitiesConclusionActivity qualities = follow(QualitiesConclusionActivity.class);
        ViewGroup good = qualities.findViewById(R.id.goodListView);
        // Ratings 9 and 8 land in the good list and 2 in the bad list, giving counts of 2 and 1.
        // Rating 5 appears in neither.
        assertEquals(2, good.getChildCount());
        assertEquals("Speaking clearly", text(good.getChildAt(0), R.id.competencyName));
        assertEquals(1, ((ViewGroup) qualities.findViewById(R.id.badListView)).getChildCount());

        tap(qualities.findViewById(R.id.bottomLayout));
        PostTestTraitActivity trait = follow(PostTestTraitActivity.class);
        tap(trait.findViewById(R.id.chooseQuestionnaire));
        Dialog dialog = dialog();
        ListView list = dialog.findViewById(R.id.questionnaireList);
        tap(list.getChildAt(0).findViewById(R.id.radioButton)); // Sociable
        tap(dialog.findViewById(R.id.proceed));
        assertEquals("Sociable", text(trait, R.id.questionnaireName));
        tap(trait.findViewById(R.id.status));
        // All four questions get the first option; fill returns the conclusion screen that opens
        // after saving.
        TraitConclusionActivity done = fill(follow(QuestionnaireActivity.class), R.id.rb1, R.id.rb1, R.id.rb1, R.id.rb1);
        assertEquals("50", text(done, R.id.preTestPercentage));
        // The pre-test seeded at 50% is compared with the post-test result of 75.
        assertEquals("75", text(done, R.id.postTestPercentage));
    }
}
