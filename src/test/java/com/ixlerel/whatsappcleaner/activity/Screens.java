package com.ixlerel.whatsappcleaner.activity;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** What the screen tests share. */
public final class Screens {

    /** Sets the user id the app sends, and keeps Facebook's ad-id lookup from binding a service. */
    public static Application app(String userId) {
        // The ad-id action is declared unbindable before anything starts the Facebook SDK, so its
        // lookup finds no service to bind.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, userId);
        return app;
    }

    /** Clicks; ButterKnife's debouncing is re-enabled first, as a test's reset looper drops its runnable. */
    public static void click(Activity a, int id) throws Exception {
        // The field is static, so it is set with a null receiver; a rename in ButterKnife makes
        // getDeclaredField throw NoSuchFieldException.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        a.findViewById(id).performClick();
        // Idling runs what the click posted, including ButterKnife's own re-enable runnable.
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void started(Class<?> activity) {
        // next() is null when nothing was started, and this then throws NullPointerException
        // rather than an assertion error.
        assertEquals(activity.getName(), next().getComponent().getClassName());
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Idles the main looper until the condition holds: server answers arrive through it. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // At most 400 rounds of 25 ms, about 10 s. The condition is checked once more after the
        // loop, so success in the last round still passes.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.call());
    }
}
