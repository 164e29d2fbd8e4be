package com.dralera.discovery;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.dralera.discovery.activity.SectionsActivity;
import com.dralera.discovery.activity.SplashActivity;
import com.dralera.discovery.common.ActivityStack;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user does: from the launcher, following the screens it opens and answering its dialogs. */
public abstract class AppDriver {
    protected Application app;
    /**
     * Each opened screen's controller, kept so that returnTo can run its lifecycle later.
     */
    private final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    @Before
    public void freshInstall() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Cleared so that no screen of an earlier test is on the stack.
        ActivityStack.clearStack();
        // FileProvider keeps its roots for the process, but every test has a files folder of its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Starts the launcher on a fresh install; returns the screen it opens. */
    protected <T extends Activity> T launch(Class<T> expected) {
        // setup runs create, start and resume; the splash's next screen is left for follow to
        // open.
        Robolectric.buildActivity(SplashActivity.class).setup();
        return follow(expected);
    }

    /** Opens the screen the app asked for last, checking it is the one expected. */
    protected <T extends Activity> T follow(Class<T> expected) {
        // Queued main-thread work runs first, so a screen started from it is already recorded.
        idle();
        // Taking the intent removes it, so each started screen can be followed only once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(expected, intent).setup();
        screens.put(screen.get(), screen);
        return screen.get();
    }

    /** Comes back to a screen opened earlier (the one above it has closed): it resumes. */
    protected void returnTo(Activity screen) {
        // Pausing first lets the resume run as a real return would, so the screen's onResume
        // refresh runs.
        screens.get(screen).pause().resume();
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Dialog dialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE...) of the alert on screen. */
    protected void answer(int button) {
        ((AlertDialog) dialog()).getButton(button).performClick();
        idle();
    }

    /** Taps a view the user can tap (enabled), then lets the app react. */
    protected void tap(View view) {
        assertTrue("not tappable", view.isEnabled());
        view.performClick();
        idle();
    }

    /** Taps the card of the section at index on the sections page (two cards per row). */
    protected void openSection(SectionsActivity sections, int index) {
        ListView list = sections.findViewById(R.id.listview);
        // Cards sit two per row: index 5 is row 2, right card; index 6 is row 3, left card.
        while (list.getLastVisiblePosition() < index / 2) { // swipes up to the row
            list.scrollListBy(list.getHeight() / 2);
            idle();
        }
        // Child views count from the first visible row, not from the top of the list.
        View row = list.getChildAt(index / 2 - list.getFirstVisiblePosition());
        tap(row.findViewById(index % 2 == 0 ? R.id.section1 : R.id.section2));
    }

    /** Ends a pager's page change: nothing draws here, so its scroller would never finish by itself. */
    protected void settle(ViewPager pager) {
        // One second outruns the scroll. The first computeScroll jumps to the end position, and
        // the second finds the scroller done and completes the page change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        pager.computeScroll();
        idle();
    }
}
