package com.dralera.discovery;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.dralera.discovery.activity.SplashActivity;
import com.dralera.discovery.common.ActivityStack;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user does: from the launcher, following the screens it opens and answering its dialogs. */
public abstract class AppDriver {
    protected Application app;

    @Before
    public void freshInstall() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ActivityStack.clearStack();
        // FileProvider keeps its roots for the process, but every test has a files folder of its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Starts the launcher on a fresh install; returns the screen it opens. */
    protected <T extends Activity> T launch(Class<T> expected) {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return follow(expected);
    }

    /** Opens the screen the app asked for last, checking it is the one expected. */
    protected <T extends Activity> T follow(Class<T> expected) {
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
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
}
