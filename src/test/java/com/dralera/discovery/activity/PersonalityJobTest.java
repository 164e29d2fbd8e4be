/*
 * Seeds four rated competencies so the personality section opens, declines the counselor question
 * and runs both quizzes at the top of the scale. It checks each conclusion's strengths, weaknesses
 * and next step. The final conclusion is then opened twice: Yes on one keeps quick mode, and No
 * then Yes on the other switches to in-depth mode, which raises the quiz situation count.
 */
package com.dralera.discovery.activity;

import android.app.Instrumentation;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.dralera.discovery.AppDriver;
import com.dralera.discovery.R;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.database.common.DiscoveryDBUpdater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PersonalityJobTest extends AppDriver {

    /** Starts quiz card k, answers every situation with the top of the scale and saves. */
    private PersonalityConclusionActivity quiz(PersonalityActivity page, int k) {
        // Each card's status button starts its quiz, and it must be enabled before it is pressed.
        View start = page.personalityAdapter.getCardViewAt(k).findViewById(R.id.status);
        assertTrue(start.isEnabled());
        start.performClick();
        QuizActivity quiz = follow(QuizActivity.class);
        // The loop runs once per situation. It checks that the question shown is the i-th of the
        // list before answering, which proves the pager advanced after the previous answer.
        for (int i = 0; i < quiz.situationDetailsList.size(); i++) {
            assertEquals(quiz.situationDetailsList.get(i).getQuestionText(), quiz.situationQues.getText().toString());
            quiz.findViewById(R.id.radioButton7).performClick();
            // Nothing scrolls here: hand the pager's settled state to its listener as a device would.
            quiz.quizTransformer.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        }
        // The save button is found inside the pager, on the card that follows the last situation.
        quiz.viewPager.findViewById(R.id.save).performClick();
        return follow(PersonalityConclusionActivity.class);
    }

    private static String text(PersonalityConclusionActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void bothQuizzesGiveStrengthsAndTheLastAsksForInDepthMode() {
        // A finished qualities sub-program opens the personality section.
        new DiscoveryDBUpdater().checkAndUpdateDB(app);
        TraitDiscovery.dhdiscoveryInsertUserCountry(3, 74, -1);
        // Competencies 1 to 4 each get a stored value under the same two leading arguments.
        for (int c = 1; c <= 4; c++) TraitDiscovery.dhdiscoveryDhUserSelectedCompentencyValue(1, 11, c, 6, 1);
        SectionsActivity sections = launch(SectionsActivity.class);
        // Row 0's right card is section index 1.
        View section = sections.listView.getChildAt(0).findViewById(R.id.section2);
        assertTrue(section.isEnabled());
        section.performClick();
        answer(DialogInterface.BUTTON_NEGATIVE); // not recommended by a counselor
        PersonalityActivity page = follow(PersonalityActivity.class);

        PersonalityConclusionActivity first = quiz(page, 0);
        assertEquals("You make friends easily.", text(first, R.id.strengthMessage1));
        assertEquals("You may take on too much of their worry.", text(first, R.id.weaknessesMessage2));
        assertEquals("Next, go to Quiz 2", text(first, R.id.nextStep));
        first.findViewById(R.id.bottomLayout).performClick();
        assertTrue(first.isFinishing());

        // Pausing and resuming the page stands in for returning from the closed result, and that
        // refresh updates card 0's percentage.
        Instrumentation back = InstrumentationRegistry.getInstrumentation();
        back.callActivityOnPause(page);
        back.callActivityOnResume(page);
        assertEquals("100%", ((TextView) page.personalityAdapter.getCardViewAt(0).findViewById(R.id.percentage)).getText().toString());
        PersonalityConclusionActivity last = quiz(page, 1);
        assertEquals("You plan your work and keep to it.", text(last, R.id.strengthMessage1));
        // On the last quiz the result asks about satisfaction instead of naming a next quiz.
        assertEquals(View.VISIBLE, last.findViewById(R.id.satisfiedOptions).getVisibility());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.nextStep).getVisibility());

        // The result opened a second time before either is answered: Yes keeps quick mode...
        PersonalityConclusionActivity again = Robolectric.buildActivity(PersonalityConclusionActivity.class,
                last.getIntent()).setup().get();
        last.findViewById(R.id.yes).performClick();
        assertEquals(View.VISIBLE, last.findViewById(R.id.nextStep).getVisibility());
        // Mode 0 remains stored after Yes.
        assertEquals(0, TraitDiscovery.dhdiscoveryGetAppModeStatus());

        // ...No asks, and Yes there turns to in-depth mode: each quiz resumes after its quick part.
        again.findViewById(R.id.no).performClick();
        // Confirming the dialog closes the screen and stores mode 1.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(again.isFinishing());
        assertEquals(1, TraitDiscovery.dhdiscoveryGetAppModeStatus());
        // Quiz 2 now counts 4 situations, and its stored state is 2.
        assertEquals(4, TraitDiscovery.dhdiscoveryDhGetPersonalitySituationCount(2));
        assertEquals(2, TraitDiscovery.dhdiscoveryGetPersonalityState(2));
    }
}
