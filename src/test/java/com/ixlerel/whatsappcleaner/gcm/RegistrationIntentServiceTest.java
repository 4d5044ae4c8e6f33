/*
 * Runs RegistrationIntentService against the test backend, once for a user the server knows and
 * once for one it does not. It checks that only the known user ends up marked as GCM-registered in
 * PrefSettings. The Android ID in secure settings is the user the service registers as. The
 * service's answer arrives asynchronously, so the helper polls a condition and idles the main
 * looper to run what was posted.
 */
package com.ixlerel.whatsappcleaner.gcm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.ixlerel.TestBackend;
import com.ixlerel.whatsappcleaner.api.WhatsappCleanerAPIServices;
import com.ixlerel.whatsappcleaner.util.PrefSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RegistrationIntentServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Makes sure the test backend is up before the service calls it.
        TestBackend.url();
        // Binding the ad-identifier action is refused, so SDK code that asks for the ad id fails
        // to bind instead of getting a null binder.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    /** Registers as the device user, and idles the main looper until done says so (10 s at most). */
    private void register(String userId, Callable<Boolean> done) throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, userId);
        Robolectric.buildService(RegistrationIntentService.class).create().startCommand(0, 1);
        // Checks every 50 ms, up to 200 times, which is about 10 s; the final idle runs anything
        // posted after done turned true.
        for (int i = 0; i < 200 && !done.call(); i++) Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tokenOfAKnownUserIsStoredAndMarksRegistration() throws Exception {
        // The user is created on the backend first, so registration gets the success answer for
        // this ID.
        WhatsappCleanerAPIServices.getInstance().createUser("push-user", "a@b.example", "A", "9000000000", 0);
        register("push-user", () -> {
            // Idling inside the check runs the posted result, so the registered flag can become
            // true while the loop waits.
            shadowOf(Looper.getMainLooper()).idle();
            return PrefSettings.getInstance().isGcmRegistered();
        });
        assertTrue(PrefSettings.getInstance().isGcmRegistered());
    }

    @Test
    public void onlyA200MarksRegistration() throws Exception {
        // The server answers 404 for a user it does not know; wait for that answer to be posted.
        register("unknown-user", () -> !shadowOf(Looper.getMainLooper()).isIdle());
        // A 404 answer must leave the flag at its default of false.
        assertFalse(PrefSettings.getInstance().isGcmRegistered());
    }
}
