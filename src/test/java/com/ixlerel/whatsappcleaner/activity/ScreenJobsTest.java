/*
 * Robolectric tests for the screens shown after and around a cleaning run: the memory-reclaimed
 * summary with its milestone badge and batch gate, the no-junk, referral and stats screens, and
 * the no-internet screen. setUp fixes a user id, two photos still to analyse and an InitConfig
 * whose photos_deleted is 450, all static state that the screens read. Each test builds a screen,
 * clicks through the Screens helpers and checks started intents, dialogs and PrefSettings
 * counters. The analysed-batch counter in PrefSettings decides whether continuing is free,
 * prompted or blocked.
 */
package com.ixlerel.whatsappcleaner.activity;

import android.app.Application;
import android.content.*;
import android.net.*;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import com.ixlerel.TestBackend;
import com.ixlerel.utils.NetworkUtil;
import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.api.WhatsappCleanerAPIServices;
import com.ixlerel.whatsappcleaner.config.CleanerState;
import com.ixlerel.whatsappcleaner.model.*;
import com.ixlerel.whatsappcleaner.util.PrefSettings;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.*;

import static com.ixlerel.whatsappcleaner.activity.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenJobsTest {

    private Application app;

    @Before public void setUp() {
        app = app("screens-user");
        // The two listed paths are what the summary reports as photos left to analyse.
        CleanerState.setUnAnalysedFiles(new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg")));
        InitConfig config = new InitConfig();
        config.quota_per_delete_attempt = 5;
        config.quota_per_referral = 50;
        // With 450 already deleted, a run of 60 brings the total to 510, past the 500 milestone.
        config.photos_deleted = 450;
        CleanerState.setInitConfig(config);
    }

    private ActivityController<MemoryReclaimedActivity> reclaimed(int count, long bytes) {
        Intent intent = new Intent(app, MemoryReclaimedActivity.class)
                .putExtra("DELETED_ACTUAL_FILE_COUNT", count).putExtra("DELETED_FILE_SIZE", bytes);
        return Robolectric.buildActivity(MemoryReclaimedActivity.class, intent).setup();
    }

    @Test public void memoryReclaimedShowsSummaryBadgeAndGoesOn() throws Exception {
        // 2,500,000 bytes is shown with a size that starts with 2.5; the unit is not checked.
        MemoryReclaimedActivity a = reclaimed(60, 2500000).get();
        assertEquals("60", text(a, R.id.count));
        assertTrue(text(a, R.id.size).startsWith("2.5"));
        assertEquals("2 photos left to analyse", text(a, R.id.box_title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.overlay_badge).getVisibility());
        assertEquals("500 photos cleaned", text(a, R.id.badge_title));
        click(a, R.id.share_badge);
        assertEquals(0, PrefSettings.getInstance().getNumberOfAnalysedBatches()); // sharing a badge resets the count
        click(a, R.id.overlay_badge);
        // Tapping the overlay closes the badge.
        assertEquals(View.GONE, a.findViewById(R.id.overlay_badge).getVisibility());

        click(a, R.id.whatsapp);
        assertEquals("com.whatsapp", next().getPackage());
        click(a, R.id.toolbar_home);
        started(ShareActivity.class);
        click(a, R.id.continue_analysis);
        started(AnalyseActivity.class);
        // Continuing the analysis also closes the summary.
        assertTrue(a.isFinishing());
    }

    @Test public void memoryReclaimedFinishesOnStopWithNothingLeftAndRoutesWithoutState() throws Exception {
        CleanerState.setUnAnalysedFiles(new ArrayList<String>());
        ActivityController<MemoryReclaimedActivity> c = reclaimed(1, 1);
        // With nothing left to analyse, the share-app widget is shown.
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.share_app_widget).getVisibility());
        click(c.get(), R.id.toolbar_home);
        c.pause().stop();
        // The first stop, after going home, leaves the screen open; only the second stop cycle
        // finishes it.
        assertFalse(c.get().isFinishing());
        c.restart().resume().pause().stop();
        assertTrue(c.get().isFinishing());

        CleanerState.setUnAnalysedFiles(null);
        // The share screen started by the home click is taken off the queue, so started() below
        // sees the router.
        next();
        MemoryReclaimedActivity lost = reclaimed(1, 1).get();
        // Without the file list the summary cannot be shown, so it sends the user back through the
        // router and finishes.
        started(RouterActivity.class);
        assertTrue(lost.isFinishing());
    }

    private static void batches(int n) {
        // Resets, then increments n times, so the counter holds exactly n.
        PrefSettings.getInstance().resetNumberOfAnalysedBatches();
        for (int i = 0; i < n; i++) PrefSettings.getInstance().incrementNumberOfAnalysedBatches();
    }

    @Test public void continuingIsGatedByAnalysedBatches() throws Exception {
        batches(1); // this summary is the 2nd batch: straight on
        click(reclaimed(1, 1).get(), R.id.continue_analysis);
        started(AnalyseActivity.class);

        batches(2); // 3rd: a share prompt that "not now" passes
        click(reclaimed(1, 1).get(), R.id.continue_analysis);
        AlertDialog warn = (AlertDialog) dialog();
        // The negative button is the "not now" choice that lets the analysis go on.
        warn.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        started(AnalyseActivity.class);

        batches(4); // 5th: only sharing, which resets the count
        click(reclaimed(1, 1).get(), R.id.continue_analysis);
        AlertDialog restrict = (AlertDialog) dialog();
        // At this level the negative button is hidden, so sharing is the only way forward.
        assertEquals(View.GONE, restrict.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        restrict.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("com.whatsapp", next().getPackage());
        assertEquals(0, PrefSettings.getInstance().getNumberOfAnalysedBatches());
    }

    @Test public void badgeShowsOnlyTheLowestMilestoneCrossed() throws Exception {
        MemoryReclaimedActivity a = reclaimed(0, 0).get();
        // Each case is previous total, newly deleted, expected milestone (0 for none); for example
        // 400 + 800 = 1200 passes 500 and 1000 but shows 500, and 0 + 499 stays under 500.
        int[][] cases = {{400, 800, 500}, {600, 500, 1000}, {4999, 1, 5000}, {9000, 1000, 10000}, {10000, 5000, 0}, {0, 499, 0}};
        for (int[] c : cases) {
            CleanerState.getInitConfig().photos_deleted = c[0];
            assertEquals(c[2] != 0, a.badgeWidget.shouldShowBadgeOverlay(c[1]));
            if (c[2] != 0) assertEquals(c[2] + " photos cleaned", text(a, R.id.badge_title));
        }
    }

    @Test public void noJunkScreenAnimatesInAndOpensTheMenu() throws Exception {
        ActivityController<NoJunkPhotosFoundActivity> c = Robolectric.buildActivity(NoJunkPhotosFoundActivity.class,
                new Intent().putExtra("ShowNoJunkPhotosFound", true)).setup();
        NoJunkPhotosFoundActivity a = c.get();
        assertEquals("No junk photos found", text(a, R.id.new_photos_count));
        // The widget appears only after the posted animation work has run.
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.share_app_widget).getVisibility());
        // With earning enabled, the home button opens the rewards menu.
        PrefSettings.getInstance().setEarnEnabled(true);
        click(a, R.id.toolbar_home);
        started(RewardActivity.class);
        c.pause().stop();
        // Unlike the summary screen, this one is not finished by being stopped.
        assertFalse(a.isFinishing());
    }

    @Test public void referralScreenOpens() {
        assertFalse(Robolectric.setupActivity(ReferralSuccessfulActivity.class).isFinishing());
    }

    @Test public void statsScreenShowsTheFetchedStats() throws Exception {
        TestBackend.url();
        WhatsappCleanerAPIServices api = WhatsappCleanerAPIServices.getInstance();
        api.createUser("stats-user", null, null, null, 0);
        api.checkMediaHash("a.opus", "/sdcard/WhatsApp/Media/WhatsApp Voice Notes/a.opus", "stats-h1", "stats-user");
        api.checkMediaHash("b.opus", "/sdcard/WhatsApp/Media/WhatsApp Audio/b.opus", "stats-h2", "stats-user");
        // The two hashed voice files are analysed on the server, and the stats fetched afterwards
        // go into the holder the screen reads.
        StatsDataHolder.getInstance().setData(api.getStats("stats-user"));
        StatsUnlockedActivity a = Robolectric.setupActivity(StatsUnlockedActivity.class);
        assertEquals("2", text(a, R.id.analyzed_count));
        // The two files lie in different folders, and the screen shows two rows.
        assertEquals(2, ((LinearLayout) a.findViewById(R.id.stats_for_apps)).getChildCount());
    }

    /** Sets the network (a ConnectivityManager type, or -1 for none), and if asked has the app read it. */
    private void network(int type, boolean read) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        if (read) NetworkUtil.updateConnectivityStatus(app);
    }

    @Test public void noInternetRetriesReportsAndRecoversOnTheConnectivityBroadcast() throws Exception {
        network(-1, true);
        NoInternetActivity a = Robolectric.buildActivity(NoInternetActivity.class,
                new Intent().putExtra("exception", "java.net.UnknownHostException")).setup().get();
        click(a, R.id.report_btn);
        // The report is started wrapped in another intent, so the mail itself is read from
        // EXTRA_INTENT.
        Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("java.net.UnknownHostException"));

        click(a, R.id.retry_btn);
        // Retrying while still offline keeps the screen open.
        assertFalse(a.isFinishing());
        network(ConnectivityManager.TYPE_MOBILE, true);
        click(a, R.id.retry_btn);
        started(RouterActivity.class);
        assertTrue(a.isFinishing());

        network(-1, true);
        a = Robolectric.setupActivity(NoInternetActivity.class);
        // Without an exception extra there is nothing to report, so the button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.report_btn).getVisibility());
        // The app is not told of the new network here; only the broadcast below lets it notice and
        // route on.
        network(ConnectivityManager.TYPE_WIFI, false);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        started(RouterActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test public void noInternetOffersMobileDataToAWifiOnlyUser() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prefWifiOnly", true).commit();
        network(ConnectivityManager.TYPE_MOBILE, true);
        NoInternetActivity a = Robolectric.setupActivity(NoInternetActivity.class);
        assertEquals("Not connected to Wi-Fi", text(a, R.id.no_internet_msg));
        // For a Wi-Fi-only user on mobile data the retry button offers mobile data, and tapping it
        // turns Wi-Fi-only off before routing again.
        assertEquals("Use mobile data", text(a, R.id.retry_btn));
        click(a, R.id.retry_btn);
        assertFalse(PrefSettings.getInstance().isWifiOnlyEnabled());
        started(RouterActivity.class);
    }
}
