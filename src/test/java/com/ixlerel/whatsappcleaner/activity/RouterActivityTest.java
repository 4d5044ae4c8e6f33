/*
 * Robolectric tests for the launch router: which screen it opens for each first-run, permission
 * and network state, and the startup work a launch starts. setUp resets the shared CleanerState
 * lists, the stats holder and the connection through newStart, and tearDown waits until no thread
 * is running AppInit code. route() builds the router and next() polls the main looper for the
 * started screen, because the start comes after work done off the main thread. The static helpers
 * set the network, create files on external storage and wait for background startup to finish.
 */
package com.ixlerel.whatsappcleaner.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ixlerel.TestBackend;
import com.ixlerel.utils.NetworkUtil;
import com.ixlerel.whatsappcleaner.config.CleanerState;
import com.ixlerel.whatsappcleaner.gcm.RegistrationIntentService;
import com.ixlerel.whatsappcleaner.model.AppInit;
import com.ixlerel.whatsappcleaner.model.StatsDataHolder;
import com.ixlerel.whatsappcleaner.util.PrefSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouterActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = newStart();
    }

    /** A fresh start: no files loaded, no stats, online, with the stand-in server. */
    @After
    public void tearDown() throws InterruptedException {
        awaitStartup();
    }

    /** Waits for the startup calls that a launch left running, so that they touch no later test. */
    static void awaitStartup() throws InterruptedException {
        // At most 500 turns of 20 ms, about 10 seconds; if startup is still running after that, it
        // returns without failing.
        for (int i = 0; i < 500 && startupRunning(); i++) Thread.sleep(20);
    }

    private static boolean startupRunning() {
        // Any frame whose class name begins with AppInit's name counts, which also covers its
        // nested and anonymous classes.
        for (StackTraceElement[] trace : Thread.getAllStackTraces().values())
            for (StackTraceElement frame : trace)
                if (frame.getClassName().startsWith(AppInit.class.getName())) return true;
        return false;
    }

    static Application newStart() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's bindService returns false for this action, so the ad-id lookup started at
        // launch cannot bind a service.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        TestBackend.url();
        // These lists and the stats are static, so they are cleared to keep a previous test's
        // files and stats from counting here.
        CleanerState.setUnAnalysedFiles(null);
        CleanerState.setCameraUnAnalysedFiles(null);
        StatsDataHolder.getInstance().setData(null);
        CleanerState.setKnownFolderPaths(null);
        network(ConnectivityManager.TYPE_MOBILE);
        return app;
    }

    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A negative type means no active network at all; otherwise a connected network of that
        // type.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        // The app keeps its own connectivity status, which is refreshed here so the router sees
        // the new network.
        NetworkUtil.updateConnectivityStatus(RuntimeEnvironment.getApplication());
    }

    /** Launches the router and returns the screen it starts. */
    static Intent route() throws InterruptedException {
        Robolectric.buildActivity(RouterActivity.class).setup();
        return next();
    }

    /** Waits for the next screen the app starts. */
    static Intent next() throws InterruptedException {
        // Up to 200 turns of 20 ms, about 4 seconds, idling the main looper each turn so that work
        // posted from background threads can start the screen.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        throw new AssertionError("nothing started");
    }

    static File file(String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Parent folders are created first, because createNewFile fails when they are missing.
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    @Test
    public void startLoadsNewFilesRunsStartupAndOpensMainScreen() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PrefSettings.getInstance().get(PrefSettings.IS_FIRST_TIME);
        // Two WhatsApp images and one camera photo give the counts of 2 and 1 asserted after
        // routing.
        file("WhatsApp/Media/WhatsApp Images/IMG-20170101-WA0001.jpg");
        file("WhatsApp/Media/WhatsApp Images/IMG-20170101-WA0002.jpg");
        file("DCIM/Camera/IMG_20170101_101010.jpg");

        Intent next = route();
        assertEquals(CleanerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, CleanerState.getUnAnalysedFiles().size());
        assertEquals(1, CleanerState.getCameraUnAnalysedFiles().size());
        assertTrue(CleanerState.isAppRunning.get());
        // The launch also starts the push registration service and schedules at least one alarm.
        assertEquals(RegistrationIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertFalse(shadowOf(app.getSystemService(android.app.AlarmManager.class)).getScheduledAlarms().isEmpty());
        // the startup calls: user created, known folders and stats fetched
        // (an earlier test's startup thread may still be finishing, so wait for all three)
        for (int i = 0; i < 250 && (StatsDataHolder.getInstance().getData() == null || !PrefSettings.getInstance().chkUserExists()
                || CleanerState.getKnownFolderPaths().isEmpty()); i++) Thread.sleep(20);
        assertNotNull(StatsDataHolder.getInstance().getData());
        assertTrue(PrefSettings.getInstance().chkUserExists());
        assertFalse(CleanerState.getKnownFolderPaths().isEmpty());
    }

    @Test
    public void savedLanguageIsAppliedWhenTheAppStarts() {
        Locale before = Locale.getDefault();
        try {
            PrefSettings.getInstance().setUserCustomLocale("hi");
            // Running onCreate again applies the saved language; the default locale is restored
            // afterwards because applying it can change the JVM-wide default for later tests.
            app.onCreate();
            assertEquals("hi", app.getResources().getConfiguration().locale.getLanguage());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void routingRules() throws Exception {
        // first run: the intro, even with storage granted
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(IntroActivity.class.getName(), route().getComponent().getClassName());
        // later run without storage permission: the intro again
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage is denied from here on, so every later route that is not blocked by the network
        // ends at the intro.
        assertEquals(IntroActivity.class.getName(), route().getComponent().getClassName());
        // offline
        network(-1);
        // With no active network, the no-internet screen comes first.
        assertEquals(NoInternetActivity.class.getName(), route().getComponent().getClassName());
        // Wi-Fi only: mobile data is not enough, Wi-Fi is
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prefWifiOnly", true).commit();
        network(ConnectivityManager.TYPE_MOBILE);
        assertEquals(NoInternetActivity.class.getName(), route().getComponent().getClassName());
        network(ConnectivityManager.TYPE_WIFI);
        // Wi-Fi meets the Wi-Fi-only setting, so routing goes on and ends at the intro, as storage
        // is still denied.
        assertEquals(IntroActivity.class.getName(), route().getComponent().getClassName());
    }
}
