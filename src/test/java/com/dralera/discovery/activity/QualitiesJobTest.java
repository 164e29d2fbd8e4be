/*
 * Walks a fresh install through the country and state screens into the qualities section, then
 * opens the first domain's competency pager. The test checks that a forward swipe past the
 * unanswered card is held back. It rates four competencies, each rating locking its buttons, then
 * swipes back and forward to the save card and checks that the conclusion sorts the ratings into
 * good, neutral and bad lists. Back on the domain page, the card shows the result, 100% and an
 * enabled retake.
 */
package com.dralera.discovery.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.dralera.discovery.R;
import com.dralera.discovery.database.TraitDiscovery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QualitiesJobTest extends ScreenDriver {

    /** "name rate" of each row of a conclusion list. */
    private List<String> list(QualitiesConclusionActivity screen, int id) {
        // Each row yields the competency name and its rate joined by a space, as in "Writing 8".
        ViewGroup rows = screen.findViewById(id);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++)
            out.add(text(rows.getChildAt(i), R.id.competencyName) + " " + text(rows.getChildAt(i), R.id.rate));
        return out;
    }

    @Test
    public void ratingsOfOneDomainGiveTheConclusion() {
        CountryActivity country = toCountry();
        pick(country, "ind", "India");
        country.findViewById(R.id.saveCountry).performClick();
        StateActivity state = follow(StateActivity.class);
        pick(state, "kar", "Karnataka");
        state.findViewById(R.id.saveCountry).performClick();
        SectionsActivity sections = follow(SectionsActivity.class);
        card(sections, 0, R.id.section1).performClick();

        QualitiesActivity qualities = follow(QualitiesActivity.class);
        // Row 0's right card names the second domain; its left card opens Personal Skills.
        assertEquals("Study Skills", text(card(qualities, 0, R.id.domain2Name)));
        card(qualities, 0, R.id.domain1).performClick();
        PreTestDomainActivity domains = follow(PreTestDomainActivity.class);
        assertEquals("Personal Skills", domains.title.getText().toString());
        // Personal Skills has two sub-domain cards, the first being Communication.
        assertEquals(2, domains.viewPager.getAdapter().getCount());
        View domain = domains.preTestDomainAdapter.getCardViewAt(0);
        assertEquals("COMMUNICATION", text(domain, R.id.domainName));
        assertEquals(app.getString(R.string.start), text(domain, R.id.statusText));
        assertEquals("0%", text(domain, R.id.percentage));
        // Nothing to retake before the first answer.
        assertFalse(domain.findViewById(R.id.retake).isEnabled());
        domain.findViewById(R.id.status).performClick();

        CompetencyActivity competency = follow(CompetencyActivity.class);
        // A swipe past the unanswered first item is held back.
        swipe(competency, -200);
        assertEquals(0, competency.viewPager.getCurrentItem());
        // Each rating picks the radio button whose id name ends in that number, looked up through
        // the resources, so 9 gives radioButton9.
        int[] ratings = {9, 5, 2, 8};
        for (int i = 0; i < ratings.length; i++) {
            assertEquals(i, competency.viewPager.getCurrentItem());
            RadioButton radio = competency.competencyAdapter.getCardViewAt(i).findViewById(
                    app.getResources().getIdentifier("radioButton" + ratings[i], "id", app.getPackageName()));
            assertTrue(radio.isEnabled());
            radio.performClick();
            settle(competency);
            // An answered card's buttons are disabled, so the rating cannot be changed here.
            assertFalse(radio.isEnabled());
        }
        assertEquals(3, TraitDiscovery.dhdiscoveryGetCompetencyState(1, 11, 1));
        // A backward drag gives downX − x = −200, which never exceeds the allowance, so the pager
        // goes from the save card at 4 back to 3.
        swipe(competency, 200);
        assertEquals(3, competency.viewPager.getCurrentItem());
        // With 4 answered on page 3 the allowance is (4 − 3) × pageWidth, and the swipe reaches
        // the save card at 4.
        swipe(competency, -200);
        assertEquals(4, competency.viewPager.getCurrentItem());
        competency.competencyAdapter.getCardViewAt(4).findViewById(R.id.save).performClick();
        assertTrue(competency.isFinishing());

        QualitiesConclusionActivity conclusion = follow(QualitiesConclusionActivity.class);
        // The ratings 9, 5, 2 and 8 split into good (9, 8), neutral (5) and bad (2), keeping the
        // order in which they were given.
        assertEquals(List.of("Speaking clearly 9", "Writing 8"), list(conclusion, R.id.goodListView));
        assertEquals(List.of("Listening 5"), list(conclusion, R.id.neutralListView));
        assertEquals(List.of("Asking questions 2"), list(conclusion, R.id.badListView));

        // Back on the domains page the card shows the result.
        getInstrumentation().callActivityOnPause(domains);
        getInstrumentation().callActivityOnResume(domains);
        domain = domains.preTestDomainAdapter.getCardViewAt(0);
        assertEquals(app.getString(R.string.result), text(domain, R.id.statusText));
        assertEquals("100%", text(domain, R.id.percentage));
        assertTrue(domain.findViewById(R.id.retake).isEnabled());
    }

    /** Drags a finger dx pixels across the pager. */
    private void swipe(CompetencyActivity competency, float dx) {
        // Sends six events 50 ms apart: a down, four moves and an up. x steps from 220 to 220 +
        // dx; for dx = −200 the values are 220, 180, 140, 100, 60, 20.
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k <= 5; k++)
            competency.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * k, k == 0 ? MotionEvent.ACTION_DOWN
                    : k == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 220 + dx * k / 5, 100, 0));
        settle(competency);
    }

    /** Lets the pager's page change run to its end, as drawing would on a device. */
    private void settle(CompetencyActivity competency) {
        // Advancing the clock by a second outlasts the scroll. The computeScroll calls that
        // drawing would make then bring the pager to its end, so getCurrentItem is current.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        competency.viewPager.computeScroll();
        competency.viewPager.computeScroll();
        idle();
    }
}
