/*
 * Runs the start of the app under Robolectric: the splash decision between the tutorial and the
 * sections list, the tutorial pages, the country and state pickers with their search, and the
 * sections list as progress unlocks it. Tests open screens with AppDriver's launch and follow and
 * type into searches with ScreenDriver's helpers. They then check the saved choice through
 * TraitDiscovery or the enabled state of cards.
 */
package com.dralera.discovery.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.dralera.discovery.R;
import com.dralera.discovery.common.SharedPreference;
import com.dralera.discovery.database.TraitDiscovery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends ScreenDriver {

    @Test
    public void startOpensTutorialOnFreshInstallElseSections() {
        // The splash finishes itself at once. With no country saved it leads to the tutorial and
        // stores an installation time.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        follow(TutorialActivity.class);
        String installed = SharedPreference.getAppInstallationTime(app);
        assertNotNull(installed);

        // Once a country is stored the sections screen opens. The installation time is read again
        // and is unchanged, so it is written only once.
        TraitDiscovery.dhdiscoveryInsertUserCountry(1, 101, -1);
        launch(SectionsActivity.class);
        assertEquals(installed, SharedPreference.getAppInstallationTime(app));
    }

    @Test
    public void tutorialPagesEndInLetsBegin() {
        TutorialActivity tutorial = launch(TutorialActivity.class);
        // The tutorial shows one page per description string.
        String[] texts = app.getResources().getStringArray(R.array.appTutorialsDescription);
        assertEquals(texts.length, tutorial.viewPager.getAdapter().getCount());
        for (int i = 0; i < texts.length; i++) {
            View page = tutorial.tutorialAdapter.getCardViewAt(i);
            assertEquals(texts[i], text(page, R.id.description));
            // Only page 3, the fourth, shows Let's begin.
            assertEquals(i == 3, page.findViewById(R.id.letsBegin).getVisibility() == View.VISIBLE);
        }
        tutorial.viewPager.setCurrentItem(3);
        View letsBegin = tutorial.tutorialAdapter.getCardViewAt(3).findViewById(R.id.letsBegin);
        letsBegin.performClick();
        follow(CountryActivity.class);
        // Turned off against a second tap until the page shows again.
        assertFalse(letsBegin.isEnabled());
    }

    @Test
    public void countryOtherThanIndiaOrUsIsSaved() {
        CountryActivity country = toCountry();
        View save = country.findViewById(R.id.saveCountry);
        // Save stays invisible until a country is picked.
        assertEquals(View.INVISIBLE, save.getVisibility());
        // The prefix "ind" puts India first among the matches.
        assertEquals("India", search(country, "ind").get(0));
        // A typo in the second letter still finds the country.
        pick(country, "jepan", "Japan");
        assertEquals(View.VISIBLE, save.getVisibility());
        // For a country other than India or the United States, the button reads Save and leads
        // straight to sections. For those two it reads Next and leads to a state picker.
        assertEquals(app.getString(R.string.save), text(save));
        save.performClick();
        follow(SectionsActivity.class);
        ArrayList<String> names = new ArrayList<>();
        // The lookup fills names with the saved country's name and returns the number that
        // dhdiscoveryInsertUserCountry stores for it elsewhere.
        assertEquals(101, TraitDiscovery.dhdiscoveryGetUserCountryState(names, new ArrayList<String>()));
        assertEquals("Japan", names.get(0));
        // The country screen finishes, so Back from sections does not return to it.
        assertTrue(country.isFinishing());
    }

    @Test
    public void stateIsSavedWithItsCountry() {
        CountryActivity country = toCountry();
        pick(country, "united", "United States");
        View next = country.findViewById(R.id.saveCountry);
        assertEquals(app.getString(R.string.next), text(next));
        next.performClick();
        StateActivity state = follow(StateActivity.class);
        // In the seed data the United States has two states to pick from.
        assertEquals(2, rows(state).size());
        pick(state, "tex", "Texas");
        state.findViewById(R.id.saveCountry).performClick();
        follow(SectionsActivity.class);
        ArrayList<String> names = new ArrayList<>(), states = new ArrayList<>();
        assertEquals(215, TraitDiscovery.dhdiscoveryGetUserCountryState(names, states));
        assertEquals("Texas", states.get(0));
        // Both pickers finish once the state is saved.
        assertTrue(state.isFinishing() && country.isFinishing());
    }

    @Test
    public void searchTakesSymbolsAsText() {
        CountryActivity country = toCountry();
        // Symbols such as '.' and '*' find nothing, so they are matched as plain characters and
        // not as patterns.
        assertEquals(List.of(), search(country, "."));
        // One wrong character after the first still finds the country.
        assertEquals(List.of("Canada"), search(country, "c("));
        pick(country, "ind", "India");
        country.findViewById(R.id.saveCountry).performClick();
        StateActivity state = follow(StateActivity.class);
        assertEquals(List.of(), search(state, "*"));
        assertEquals(List.of("Karnataka"), search(state, "k("));
    }

    @Test
    public void sectionsFollowProgress() {
        launch(TutorialActivity.class);
        TraitDiscovery.dhdiscoveryInsertUserCountry(1, 101, -1);
        SectionsActivity sections = launch(SectionsActivity.class);
        // The list has four section rows. The second card of row 0 stays off until a sub-program
        // is rated.
        assertEquals(4, ((ListView) sections.findViewById(R.id.listview)).getAdapter().getCount());
        assertEquals("Discover Qualities", text(card(sections, 0, R.id.section1Name)));
        assertFalse(card(sections, 0, R.id.section2).isEnabled());
        card(sections, 0, R.id.section1).performClick();
        follow(QualitiesActivity.class);
        // A tapped section card turns itself off until the sections screen resumes, which guards
        // against a double tap.
        assertFalse(card(sections, 0, R.id.section1).isEnabled());

        // One rated sub-program opens the personality section once the page shows again.
        for (int c = 1; c <= 4; c++)
            TraitDiscovery.dhdiscoveryDhUserSelectedCompentencyValue(1, 11, c, 5, 1);
        // Pausing and resuming makes the screen read progress again, as returning to it would.
        getInstrumentation().callActivityOnPause(sections);
        getInstrumentation().callActivityOnResume(sections);
        idle();
        assertTrue(card(sections, 0, R.id.section1).isEnabled());
        assertTrue(card(sections, 0, R.id.section2).isEnabled());

        // Rows built out of order keep their own cards.
        ListView list = sections.findViewById(R.id.listview);
        View second = list.getAdapter().getView(1, null, list);
        list.getAdapter().getView(0, null, list);
        // Passing the same view back as convertView returns it unchanged, so a recycled row keeps
        // its own card.
        assertSame(second, list.getAdapter().getView(1, second, list));
    }
}
