package com.ixlerel.whatsappcleaner.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import com.ixlerel.TestBackend;
import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.api.WhatsappCleanerAPIServices;
import com.ixlerel.whatsappcleaner.config.CleanerState;
import com.ixlerel.whatsappcleaner.model.InitConfig;
import com.ixlerel.whatsappcleaner.model.StatsDataHolder;
import com.ixlerel.whatsappcleaner.util.PrefSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import static com.ixlerel.whatsappcleaner.activity.Screens.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest {

    @Before public void setUp() throws Exception {
        app("result-user");
        CleanerState.setUnAnalysedFiles(new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg")));
        InitConfig config = new InitConfig();
        config.quota_per_delete_attempt = 5;
        config.quota_per_referral = 50;
        config.photos_deleted = 450;
        CleanerState.setInitConfig(config);
    }

    private ActivityController<MemoryReclaimedActivity> reclaimed(int count, long bytes) {
        Intent intent = new Intent(app("result-user"), MemoryReclaimedActivity.class)
                .putExtra("DELETED_ACTUAL_FILE_COUNT", count).putExtra("DELETED_FILE_SIZE", bytes);
        return Robolectric.buildActivity(MemoryReclaimedActivity.class, intent).setup();
    }

    @Test public void memoryReclaimedShowsSummaryBadgeAndGoesOn() throws Exception {
        MemoryReclaimedActivity a = reclaimed(60, 2500000).get();
        assertEquals("60", text(a, R.id.count));
        assertTrue(text(a, R.id.size).startsWith("2.5"));
        assertEquals("2 photos left to analyse", text(a, R.id.box_title));
        assertEquals(510, CleanerState.getInitConfig().getPhotosDeleted());
        assertEquals(View.VISIBLE, a.findViewById(R.id.overlay_badge).getVisibility());
        assertEquals("500 photos cleaned", text(a, R.id.badge_title));
        click(a, R.id.share_badge);
        await(() -> shadowNextIs("com.whatsapp"));
        click(a, R.id.overlay_badge);
        assertEquals(View.GONE, a.findViewById(R.id.overlay_badge).getVisibility());

        click(a, R.id.whatsapp);
        assertEquals("com.whatsapp", next().getPackage());
        click(a, R.id.toolbar_home);
        assertEquals(ShareActivity.class.getName(), nextClass());
        click(a, R.id.continue_analysis);
        assertEquals(AnalyseActivity.class.getName(), nextClass());
        assertTrue(a.isFinishing());
    }

    private Intent shared;
    private boolean shadowNextIs(String pkg) {
        if (shared == null) shared = next();
        return shared != null && pkg.equals(shared.getPackage()) && shared.hasExtra(Intent.EXTRA_STREAM);
    }

    @Test public void memoryReclaimedFinishesOnStopWithNothingLeftAndRoutesWithoutState() throws Exception {
        CleanerState.setUnAnalysedFiles(new ArrayList<String>());
        ActivityController<MemoryReclaimedActivity> c = reclaimed(1, 1);
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.share_app_widget).getVisibility());
        click(c.get(), R.id.toolbar_home);
        c.pause().stop();
        assertFalse(c.get().isFinishing());
        c.restart().resume().pause().stop();
        assertTrue(c.get().isFinishing());

        CleanerState.setUnAnalysedFiles(null);
        next();
        MemoryReclaimedActivity lost = reclaimed(1, 1).get();
        assertEquals(RouterActivity.class.getName(), nextClass());
        assertTrue(lost.isFinishing());
    }

    private static void batches(int n) {
        PrefSettings.getInstance().resetNumberOfAnalysedBatches();
        for (int i = 0; i < n; i++) PrefSettings.getInstance().incrementNumberOfAnalysedBatches();
    }

    @Test public void continuingIsGatedByAnalysedBatches() throws Exception {
        batches(1); // this summary is the 2nd batch: straight on
        click(reclaimed(1, 1).get(), R.id.continue_analysis);
        assertEquals(AnalyseActivity.class.getName(), nextClass());

        batches(2); // 3rd: a share prompt that "not now" passes
        click(reclaimed(1, 1).get(), R.id.continue_analysis);
        AlertDialog warn = (AlertDialog) dialog();
        warn.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(AnalyseActivity.class.getName(), nextClass());

        batches(4); // 5th: only sharing, which resets the count
        click(reclaimed(1, 1).get(), R.id.continue_analysis);
        AlertDialog restrict = (AlertDialog) dialog();
        assertEquals(View.GONE, restrict.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        restrict.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("com.whatsapp", next().getPackage());
        assertEquals(0, PrefSettings.getInstance().getNumberOfAnalysedBatches());
    }

    @Test public void badgeShowsOnlyTheLowestMilestoneCrossed() throws Exception {
        MemoryReclaimedActivity a = reclaimed(0, 0).get();
        int[][] cases = {{400, 800, 500}, {600, 500, 1000}, {4999, 1, 5000}, {9000, 1000, 10000}, {10000, 5000, 0}, {0, 499, 0}};
        for (int[] c : cases) {
            CleanerState.getInitConfig().photos_deleted = c[0];
            assertEquals(c[2] != 0, a.badgeWidget.shouldShowBadgeOverlay(c[1]));
            if (c[2] != 0) assertEquals(c[2] + " photos cleaned", text(a, R.id.badge_title));
        }
        CleanerState.setInitConfig(null);
        assertTrue(a.badgeWidget.shouldShowBadgeOverlay(500));
    }

    @Test public void noJunkScreenAnimatesInAndOpensTheMenu() throws Exception {
        ActivityController<NoJunkPhotosFoundActivity> c = Robolectric.buildActivity(NoJunkPhotosFoundActivity.class,
                new Intent().putExtra("ShowNoJunkPhotosFound", true)).setup();
        NoJunkPhotosFoundActivity a = c.get();
        assertEquals("No junk photos found", text(a, R.id.new_photos_count));
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.share_app_widget).getVisibility());
        PrefSettings.getInstance().setEarnEnabled(true);
        click(a, R.id.toolbar_home);
        assertEquals(RewardActivity.class.getName(), nextClass());
        c.pause().stop();
        assertFalse(a.isFinishing());
        c.restart().resume().pause().stop();
        assertTrue(a.isFinishing());
    }

    @Test public void referralScreenOpens() throws Exception {
        assertNotNull(Robolectric.setupActivity(ReferralSuccessfulActivity.class).findViewById(android.R.id.content));
    }

    @Test public void statsScreenShowsTheFetchedStats() throws Exception {
        TestBackend.url();
        WhatsappCleanerAPIServices api = WhatsappCleanerAPIServices.getInstance();
        api.createUser("stats-user", null, null, null, 0);
        api.checkMediaHash("a.opus", "/sdcard/WhatsApp/Media/WhatsApp Voice Notes/a.opus", "stats-h1", "stats-user");
        api.checkMediaHash("b.opus", "/sdcard/WhatsApp/Media/WhatsApp Audio/b.opus", "stats-h2", "stats-user");
        StatsDataHolder.getInstance().setData(api.getStats("stats-user"));
        StatsUnlockedActivity a = Robolectric.setupActivity(StatsUnlockedActivity.class);
        assertEquals("2", text(a, R.id.analyzed_count));
        assertEquals("0", text(a, R.id.deleted_number));
        LinearLayout rows = (LinearLayout) a.findViewById(R.id.stats_for_apps);
        assertEquals(2, rows.getChildCount());
        assertTrue(text(a, R.id.app_name_junk_by_app).startsWith("WhatsApp"));
    }
}
