/*
 * Drives the settings screen by tapping its list rows in turn and checks that each tap changes the
 * value the app later reads through PrefSettings or Utils, including the new-photos alarms. The
 * os.arch property is set to aarch64 for the run and restored in finally, so tests that run later
 * see the original value.
 */
package com.ixlerel.whatsappcleaner.activity;

import android.app.AlarmManager;
import android.os.Looper;
import android.widget.ListView;

import com.ixlerel.whatsappcleaner.util.PrefSettings;
import com.ixlerel.whatsappcleaner.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {

    /**
     * Gets the row's view from the adapter and clicks it, so the preference's own click handling
     * runs as if the user had tapped that position.
     */
    private static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void settingsChangeWhatTheAppReads() {
        String arch = System.getProperty("os.arch");
        System.setProperty("os.arch", "aarch64");
        try {
            // The alarms are scheduled first, so turning notifications off and on has alarms to
            // cancel and re-create.
            Utils.configureServiceAlarm(RuntimeEnvironment.getApplication());
            ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
            UserSettingActivity activity = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
            // Runs pending main-thread work, such as the fragment transaction, so the preference
            // list exists before it is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = activity.getFragmentManager().findFragmentById(android.R.id.content).getView().findViewById(android.R.id.list);
            PrefSettings prefs = PrefSettings.getInstance();

            tap(list, 0);
            assertTrue(prefs.isWifiOnlyEnabled());
            // Row 1 toggles notifications: the first tap turns them off and leaves no scheduled
            // alarm, and the second tap turns them on and brings back two alarms.
            tap(list, 1);
            assertFalse(prefs.isNotificationEnabled());
            assertTrue(alarms.getScheduledAlarms().isEmpty());
            tap(list, 1);
            assertEquals(2, alarms.getScheduledAlarms().size());
            tap(list, 2);
            assertTrue(prefs.isFullPhoneScanEnabled());
            tap(list, 3);
            assertTrue(prefs.getClientSharingEnabled());
            // Disabling offline analysis must also make Utils.isLocalAnalysisEnabled report false,
            // even with os.arch forced to aarch64.
            tap(list, 4);
            assertTrue(prefs.getIsDisabledOfflineAnalysis());
            assertFalse(Utils.isLocalAnalysisEnabled());
        } finally {
            System.setProperty("os.arch", arch);
        }
    }
}
