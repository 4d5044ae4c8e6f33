/*
 * Fires the new-photos alarm against real image files and checks the notification it posts and
 * where tapping it leads. It then does the same for a push message handled by
 * MyGcmListenerService. A further test checks that turning notifications off cancels the
 * new-photos and accessibility alarms and the push subscription, but leaves the tag alarm in
 * place. Each alarm is read from AlarmManager's shadow and its saved intent is started by hand.
 * The service's background work is awaited through AsyncTask's serial executor before the main
 * looper is idled.
 */
package com.ixlerel.whatsappcleaner.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ixlerel.whatsappcleaner.activity.NotificationActivity;
import com.ixlerel.whatsappcleaner.activity.RouterActivity;
import com.ixlerel.whatsappcleaner.config.CleanerState;
import com.ixlerel.whatsappcleaner.config.Constants;
import com.ixlerel.whatsappcleaner.gcm.MyGcmListenerService;
import com.ixlerel.whatsappcleaner.util.Utils;
import com.onesignal.OneSignal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.io.File;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CleanerAlarmServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() {
        // No Google ad-id service here: the Facebook SDK must not get a null binder from it.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    /** Puts count new WhatsApp images on the storage, then fires the new-photos alarm. */
    private void fireAlarmWithNewFiles(int count) throws Exception {
        // The images go into the first storage root CleanerState lists, under the WhatsApp images
        // folder that the scan reads.
        File dir = new File(CleanerState.getStorageList().get(0).filepath, "WhatsApp/Media/WhatsApp Images");
        dir.mkdirs();
        for (int i = 0; i < count; i++) new File(dir, "IMG-" + i + ".jpg").createNewFile();
        Utils.configureServiceAlarm(app);
        // The alarm scheduled just above is the one returned, and it must repeat every
        // ALARM_INTERVAL.
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(Constants.ALARM_INTERVAL, alarm.getIntervalMs());
        // The PendingIntent's saved intent is what the system would deliver when the alarm fires,
        // so the service is started with it.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        Robolectric.buildService(CleanerAlarmService.class, fired).create().startCommand(0, 1);
        // A no-op task on the serial executor finishes only after the tasks queued ahead of it, so
        // waiting for it, up to 20 s, waits for AsyncTask work the service has already queued
        // there.
        FutureTask<Void> queued = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(queued);
        queued.get(20, TimeUnit.SECONDS);
        // Then the main looper runs what that work posted, such as the notification.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newPhotosAlarmAndPushBothNotifyAndOpenTheLauncher() throws Exception {
        // 100 new files reach the threshold, so notification 1 is posted with that count in its
        // text.
        fireAlarmWithNewFiles(100);
        Notification posted = shadowOf(notifications).getNotification(1);
        assertEquals("100 new photos are ready to be cleaned", shadowOf(posted).getContentText());
        Intent tapped = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), tapped.getComponent().getClassName());
        // With isAppRunning false, opening NotificationActivity must start RouterActivity.
        CleanerState.isAppRunning.set(false);
        Robolectric.buildActivity(NotificationActivity.class, tapped).create();
        assertEquals(RouterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A push with a title and body posts notification 123; tapping it opens RouterActivity
        // with the push fields in a "push" bundle.
        Intent push = new Intent().putExtra("from", "sender").putExtra("title", "Hello").putExtra("body", "Clean now");
        Robolectric.buildService(MyGcmListenerService.class, push).create().startCommand(0, 2);
        Notification pushed = shadowOf(notifications).getNotification(123);
        assertEquals("Clean now", shadowOf(pushed).getContentText());
        Intent opens = shadowOf(pushed.contentIntent).getSavedIntent();
        assertEquals(RouterActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("Hello", opens.getBundleExtra("push").getString("title"));
    }

    @Test
    public void fewerThanHundredNewFilesPostNothing() throws Exception {
        // 99 files, one below the threshold, post no notification at all.
        fireAlarmWithNewFiles(99);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void turningNotificationsOffCancelsTheNewPhotosAndAccessibilityAlarmsAndPushes() {
        Utils.configureServiceAlarm(app);
        Utils.configureAccessibilityAlarm(app);
        Utils.configureCaffeTagAlarm(app);
        // All three alarms are scheduled at this point: new photos, accessibility and tag.
        assertEquals(3, shadowOf(alarms).getScheduledAlarms().size());
        // The result flips from true to false once notifications are turned off.
        assertTrue(OneSignal.handleNotificationOpened("m", null, false));
        // prefNotification in the default preferences is the switch the configure methods read
        // when they run again below.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prefNotification", false).commit();
        Utils.configureServiceAlarm(app);
        Utils.configureAccessibilityAlarm(app);
        // Running the two configure methods again cancels their alarms, so one alarm remains.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertFalse(OneSignal.handleNotificationOpened("m", null, false));
        OneSignal.setSubscription(true); // the stand-in's switch outlives this test
        // The remaining alarm must be the tag service's alarm, with its own interval.
        ScheduledAlarm left = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(CaffeTagService.class.getName(), shadowOf(left.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(Constants.CAFFE_TAG_SERVICE_INTERVAL, left.getIntervalMs());
    }
}
