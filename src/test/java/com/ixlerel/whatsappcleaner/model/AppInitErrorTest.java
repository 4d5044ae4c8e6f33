/*
 * Starts app initialisation for a user the backend never created, then waits for it to open
 * NoInternetActivity. It checks that the error text is passed to that activity and that the values
 * stored before the call are unchanged.
 */
package com.ixlerel.whatsappcleaner.model;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ixlerel.TestBackend;
import com.ixlerel.whatsappcleaner.activity.NoInternetActivity;
import com.ixlerel.whatsappcleaner.config.CleanerState;
import com.ixlerel.whatsappcleaner.util.PrefSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The client's error rules at startup: a 4xx answer is an IOException, and a refused call leaves
 * what the app has stored as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInitErrorTest {

    @Before
    public void startServer() {
        TestBackend.url();
    }

    @Test
    public void refusedStartupCallsKeepStoredValuesAndReportTheError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A non-default earn flag and a specific InitConfig object are stored first, so the
        // assertions can tell kept values from reset or replaced ones.
        PrefSettings.getInstance().setEarnEnabled(true);
        InitConfig stored = new InitConfig();
        CleanerState.setInitConfig(stored);

        // The server has never stored this user, so it answers its calls with 404.
        new AppInit(app, "never-created", "user@mail.example", "User", "9810000000").initializeApp(true);
        // Up to 200 rounds of idling the main looper and sleeping 25 ms, about 5 s plus idle time,
        // until some activity start is recorded.
        Intent started = null;
        for (int i = 0; i < 200 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            started = shadowOf(app).getNextStartedActivity();
        }

        assertNotNull(started);
        assertEquals(NoInternetActivity.class.getName(), started.getComponent().getClassName());
        // The failure reaches the activity as a string extra, and the 404 must appear in it as an
        // IOException message.
        assertTrue(started.getStringExtra("exception").contains("IOException: Response Error: 404"));
        assertTrue(PrefSettings.getInstance().getEarnEnabled());
        // assertSame is used, not assertEquals, because the very same InitConfig object must
        // remain, not an equal replacement.
        assertSame(stored, CleanerState.getInitConfig());
    }
}
