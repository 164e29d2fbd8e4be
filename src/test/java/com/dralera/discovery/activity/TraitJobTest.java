/*
 * Walks the trait job under Robolectric from the sections list into the default or the
 * mentor-chosen questionnaires. Each one is answered through TraitsDriver.fill, and the conclusion
 * screen's percentile, trait name and next step are checked. quizzesDone seeds a user whose
 * quizzes yield Sociable and Organised, and preTestDone marks a pre-test as answered, so each test
 * starts from a known point. The last conclusion leads to the trigger screen, and TraitDiscovery
 * is then asked what is left.
 */
package com.dralera.discovery.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dralera.discovery.R;
import com.dralera.discovery.adapter.PreTestTraitAdapter;
import com.dralera.discovery.database.TraitDiscovery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class TraitJobTest extends TraitsDriver {

    /**
     * The pre-test pager has one page per trait, in traitList order.
     */
    private View card(PreTestTraitActivity pre, int position) {
        return ((PreTestTraitAdapter) pre.viewPager.getAdapter()).getCardViewAt(position);
    }

    @Test
    public void defaultTraitsThenTriggers() {
        // With mentor recommended set to 0, the two quiz traits become the default questionnaires.
        quizzesDone(0);
        openSection(launch(SectionsActivity.class), 2);
        tap(follow(TraitActivity.class).findViewById(R.id.defaultQuestionnaire));
        PreTestTraitActivity pre = follow(PreTestTraitActivity.class);
        assertEquals("Sociable", text(card(pre, 0), R.id.questionnaireName));
        assertEquals("Organised", text(card(pre, 1), R.id.questionnaireName));

        tap(card(pre, 0).findViewById(R.id.status));
        // 4+3+2+1 of 16 = 62.5%: one sd above the mean, the 84th percentile.
        TraitConclusionActivity done = fill(follow(QuestionnaireActivity.class), R.id.rb0, R.id.rb1, R.id.rb2, R.id.rb3);
        assertEquals("84%", text(done, R.id.percentage));
        assertNotNull(((ImageView) done.findViewById(R.id.traitGraph)).getDrawable());
        assertEquals("Go to next questionnaire", text(done, R.id.nextStep));

        tap(done.findViewById(R.id.bottomLayout));
        // Option rbN scores 4 - N, as the 4+3+2+1 above shows. Four rb4 answers therefore score 0
        // of 16, shown as 1%.
        done = fill(follow(QuestionnaireActivity.class), R.id.rb4, R.id.rb4, R.id.rb4, R.id.rb4);
        assertEquals("Trait: Organised", text(done, R.id.traitName));
        assertEquals("1%", text(done, R.id.percentage));
        assertEquals(done.getString(R.string.nextStepGoToTrigger), text(done, R.id.nextStep));
        tap(done.findViewById(R.id.bottomLayout));
        follow(TriggerActivity.class);
        // -1 means no questionnaire is left once both defaults are taken.
        assertEquals(-1, TraitDiscovery.getNextQuestionnaireId(new StringBuilder()));
    }

    @Test
    public void mentorChosenQuestionnairesAfterTheDefaultOnes() {
        // With mentor recommended set to 1, the trait screen offers the mentor-chosen
        // questionnaires.
        quizzesDone(1);
        TraitDiscovery.dhdiscoveryGetUserTraits(new ArrayList<Integer>(), new ArrayList<String>()); // pairs 1, 3
        // Both quiz traits already have their pre-test answered, so the pager opens with
        // Persistent as the only one to take.
        preTestDone(1, 2);
        preTestDone(3, 2);
        openSection(launch(SectionsActivity.class), 2);
        tap(follow(TraitActivity.class).findViewById(R.id.mentorQuestionnaire));
        PreTestTraitActivity pre = follow(PreTestTraitActivity.class);
        assertEquals(Arrays.asList(1, 3), pre.traitList);

        tap(pre.findViewById(R.id.chooseQuestionnaire));
        Dialog dialog = dialog();
        ListView list = dialog.findViewById(R.id.questionnaireList);
        tap(list.getChildAt(0).findViewById(R.id.questionnaire)); // Sociable: taken already, stays
        tap(list.getChildAt(3).findViewById(R.id.questionnaire)); // Persistent
        tap(dialog.findViewById(R.id.done));
        assertEquals(Arrays.asList(1, 3, 4), pre.traitList);
        assertEquals(2, pre.viewPager.getCurrentItem()); // the one to start

        tap(card(pre, 2).findViewById(R.id.status));
        // Four rb2 answers score 2 each, 8 of 16 in all.
        TraitConclusionActivity done = fill(follow(QuestionnaireActivity.class), R.id.rb2, R.id.rb2, R.id.rb2, R.id.rb2);
        assertEquals("Trait: Persistent", text(done, R.id.traitName));
        assertEquals(done.getString(R.string.nextStepGoToTrigger), text(done, R.id.nextStep));
        tap(done.findViewById(R.id.bottomLayout));
        follow(TriggerActivity.class);
        // The count is 3, matching the three traits in traitList.
        assertEquals(3, TraitDiscovery.dhdiscoveryGetTriggerTraits(new ArrayList<Integer>(), new ArrayList<String>()));
    }
}
