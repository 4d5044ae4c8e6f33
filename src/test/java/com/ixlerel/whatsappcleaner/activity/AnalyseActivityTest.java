package com.ixlerel.whatsappcleaner.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.ixlerel.TestBackend;
import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.api.WhatsappCleanerAPIServices;
import com.ixlerel.whatsappcleaner.config.CleanerState;
import com.ixlerel.whatsappcleaner.model.KnownFolder;
import com.ixlerel.whatsappcleaner.model.WhatsappMedia;
import com.ixlerel.whatsappcleaner.util.PrefSettings;
import com.ixlerel.whatsappcleaner.widget.HeaderGridViewAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalyseActivityTest {
    private static final int RED = 0xffff0000, GREY = 0xff808080, CYAN = 0xff00ffff;
    private final String arch = System.getProperty("os.arch");
    private File images;

    @Before
    public void setUp() {
        images = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Images");
        images.mkdirs();
        CleanerState.isAppRunning.set(true);
        Screens.app("analysis-user");
    }

    @After
    public void tearDown() {
        System.setProperty("os.arch", arch);
    }

    /** A 40x40 PNG whose columns take the given colours in turn, a tenth of the width each. */
    static File picture(File dir, String name, int... tenths) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++)
            for (int y = 0; y < 40; y++) bitmap.setPixel(x, y, tenths[x * tenths.length / 40]);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /** Opens the cleaner screen, taps start and returns the analysis screen once it is in review. */
    static AnalyseActivity analyse(Class<? extends Activity> cleaner) throws Exception {
        Activity chat = Robolectric.buildActivity(cleaner).setup().get();
        Screens.click(chat, R.id.start_analysis);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        final AnalyseActivity activity = Robolectric.buildActivity(AnalyseActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return CleanerState.getAnalysisState() != CleanerState.AnalysisStage.ONGOING
                        && adapter(activity).getCount() > 0;
            }
        });
        return activity;
    }

    static HeaderGridViewAdapter adapter(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        return (HeaderGridViewAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    static List<String> headers(HeaderGridViewAdapter adapter) {
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            if (adapter.getItem(i) instanceof CharSequence) headers.add(adapter.getItem(i).toString());
        return headers;
    }

    static void delete(Activity activity) throws Exception {
        Screens.click(activity, R.id.floating_delete_button);
        ((android.support.v7.app.AlertDialog) Screens.dialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void localAnalysisLabelsJunkByModelClassAndThreshold() throws Exception {
        System.setProperty("os.arch", "aarch64");
        File greeting = picture(images, "a.png", RED);
        File weak = picture(images, "b.png", RED, RED, RED, RED, GREY, GREY, GREY, GREY, GREY, GREY);
        File keeper = picture(images, "c.png", CYAN);
        CleanerState.setUnAnalysedFiles(WhatsappMedia.getUnanalysedFiles());
        final AnalyseActivity activity = analyse(ChatActivity.class);

        HeaderGridViewAdapter adapter = adapter(activity);
        assertEquals(2, adapter.getSelectedFileCount());
        // the batch covered every pending file
        assertEquals("Analysis complete", Screens.text(activity, R.id.analysis_completed));
        assertEquals("All photos analysed, 2 junk found", Screens.text(activity, R.id.analysis_done_file_count));
        assertTrue(headers(adapter).contains("Greetings"));
        assertTrue(headers(adapter).contains("Miscellaneous"));
        delete(activity);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertFalse(greeting.exists() || weak.exists());
        assertTrue(keeper.exists());
        assertEquals("2 photos deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(CleanerState.getUnAnalysedFiles().isEmpty());
    }

    @Test
    public void duplicateRunKeepsFirstPhotoOfEachGroup() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        int[] ramp = {0xff000000, 0xff202020, 0xff404040, 0xff606060, 0xff808080, 0xffa0a0a0, 0xffc0c0c0, 0xffe0e0e0};
        File first = picture(camera, "a.png", ramp);
        ramp[7] = 0xffd0d0d0;
        File copy = picture(camera, "b.png", ramp);
        File other = picture(camera, "c.png", RED, CYAN, RED, CYAN, RED, CYAN, RED, CYAN);
        CleanerState.setUnAnalysedFiles(new ArrayList<>(java.util.Arrays.asList(picture(images, "w.png", RED).getPath())));
        CleanerState.setCameraUnAnalysedFiles(new ArrayList<>(java.util.Arrays.asList(first.getPath(), copy.getPath(), other.getPath())));
        final AnalyseActivity activity = analyse(DuplicateActivity.class);
        assertEquals("Analysis complete", Screens.text(activity, R.id.analysis_completed)); // all camera photos done

        HeaderGridViewAdapter adapter = adapter(activity);
        assertEquals(2, adapter.getCount()); // one group header, one row of two
        assertEquals(java.util.Arrays.asList(first, copy), adapter.getItem(1));
        assertEquals(1, adapter.getSelectedFileCount());
        delete(activity);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertTrue(first.exists() && other.exists());
        assertFalse(copy.exists());
        assertEquals("1 photo deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(CleanerState.getCameraUnAnalysedFiles().isEmpty());
    }

    private static int page(HeaderGridViewAdapter adapter, File file) {
        int page = 0;
        while (!file.equals(adapter.fileAtPosition(page))) page++;
        return page;
    }

    @Test
    public void fullScreenViewerPagesTogglesAndExcludesFolder() throws Exception {
        System.setProperty("os.arch", "aarch64");
        File sent = new File(images, "Sent");
        sent.mkdirs();
        File a = picture(images, "a.png", RED);
        File c = picture(images, "c.png", RED);
        File b = picture(sent, "b.png", RED);
        a.setLastModified(1000000);
        c.setLastModified(1500000);
        b.setLastModified(2000000);
        CleanerState.setUnAnalysedFiles(WhatsappMedia.getUnanalysedFiles());
        PrefSettings.getInstance().addWhitelistedPaths(new File(images, "Excluded before"));
        final AnalyseActivity activity = analyse(ChatActivity.class);
        HeaderGridViewAdapter adapter = adapter(activity);

        ListView list = (ListView) activity.findViewById(R.id.list_view);
        View image = list.getChildAt(2).findViewById(R.id.selectable_photo1).findViewById(R.id.image);
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View viewer = activity.findViewById(R.id.full_screen_view);
        assertEquals(View.VISIBLE, viewer.getVisibility());

        ViewPager pager = (ViewPager) viewer.findViewById(R.id.full_screen_view_pager);
        pager.setCurrentItem(page(adapter, a));
        Screens.click(activity, R.id.toggle_junk);
        assertFalse(adapter.isSelected(a));
        assertTrue(adapter.isSelected(b));
        // the excluded folder's photo leaves the selection too, so delete keeps it
        pager.setCurrentItem(page(adapter, b));
        viewer.findViewById(R.id.menu_overflow).performClick(); // the viewer's own toolbar
        Screens.idle();
        Screens.click(activity, R.id.exclude_path);
        final HeaderGridViewAdapter results = adapter;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return results.fileCount() == 2;
            }
        });
        assertTrue(PrefSettings.getInstance().getWhitelistedPaths().contains(sent.getPath()));
        final File stored = new File(activity.getDataDir(), "shared_prefs/WhatsappCleanerPref.xml");
        waitFor(new Callable<Boolean>() { // written to storage, beside the earlier exclusion
            public Boolean call() throws Exception {
                return new String(java.nio.file.Files.readAllBytes(stored.toPath())).contains(sent.getPath());
            }
        });
        assertEquals(java.util.Arrays.asList(a.getPath(), c.getPath()), CleanerState.getUnAnalysedFiles());
        picture(sent, "d.png", RED);
        assertFalse(WhatsappMedia.getUnanalysedFiles().toString().contains("Sent"));
        delete(activity);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertTrue(a.exists() && b.exists());
        assertFalse(c.exists());
    }

    @Test
    public void serverAnalysisDecidesByKnownFolderThenServerVerdict() throws Exception {
        TestBackend.url();
        System.setProperty("os.arch", "x86_64");
        WhatsappCleanerAPIServices.getInstance().createUser("analysis-user", "", "", "", null); // as the launcher does
        List<KnownFolder> known = new ArrayList<>(WhatsappCleanerAPIServices.getInstance().pathConfig("analysis-user").body());
        known.add(new KnownFolder("WhatsApp Stickers", "Later match", false, true)); // the first match decides
        CleanerState.setKnownFolderPaths(known);
        File stickers = new File(images.getParentFile(), "WhatsApp Stickers");
        stickers.mkdirs();
        File sticker = picture(stickers, "s.png", RED);
        List<File> plain = new ArrayList<>();
        for (int colour : new int[]{RED, GREY, CYAN, 0xff0000ff}) plain.add(picture(images, "p" + plain.size() + ".png", colour));
        File photo = picture(images, "photo.png", 0xff000000, 0xff404040, 0xff808080, 0xffc0c0c0, 0xffffffff);
        File camera = picture(images, "IMG_20200101_101010.png", GREY);
        CleanerState.setUnAnalysedFiles(WhatsappMedia.getUnanalysedFiles());
        final AnalyseActivity activity = analyse(ChatActivity.class);

        HeaderGridViewAdapter adapter = adapter(activity);
        assertEquals(5, adapter.getSelectedFileCount());
        assertFalse(adapter.isSelected(photo) || adapter.isSelected(camera));
        List<String> headers = headers(adapter);
        assertEquals(2, headers.size());
        assertTrue(headers.contains("Plain images"));
        assertTrue(headers.contains("System cache (1 files)")); // stickers: a label, no thumbnails
        int plainRow = 0;
        while (!"Plain images".equals(adapter.getItem(plainRow).toString())) plainRow++;
        assertEquals(3, ((List<?>) adapter.getItem(plainRow + 1)).size());
        assertEquals(1, ((List<?>) adapter.getItem(plainRow + 2)).size());
        assertTrue(shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1) != null);

        delete(activity);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("5 photos deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(sticker.exists() || plain.get(0).exists());
        assertTrue(photo.exists() && camera.exists());
    }

    @Test
    public void reviewHeaderTickDeleteNothingAndPendingAdvance() throws Exception {
        System.setProperty("os.arch", "aarch64");
        File junk = picture(images, "a.png", RED);
        List<String> pending = new ArrayList<>();
        pending.add(junk.getPath());
        for (int i = 1; i < 500; i++) pending.add(new File(images, "gone" + i + ".png").getPath());
        pending.add(picture(images, "next.png", RED).getPath());
        CleanerState.setUnAnalysedFiles(pending);
        AnalyseActivity activity = analyse(ChatActivity.class);
        HeaderGridViewAdapter adapter = adapter(activity);
        ListView list = (ListView) activity.findViewById(R.id.list_view);

        list.getChildAt(1).findViewById(R.id.textview).performClick(); // the category's tick
        assertEquals(0, adapter.getSelectedFileCount());
        Screens.click(activity, R.id.floating_delete_button);
        assertEquals("No photo selected", ShadowToast.getTextOfLatestToast());
        list.getChildAt(1).findViewById(R.id.textview).performClick();
        assertTrue(adapter.isSelected(junk));
        delete(activity);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return CleanerState.getUnAnalysedFiles().size() == 1;
            }
        });
        assertTrue(CleanerState.getUnAnalysedFiles().get(0).endsWith("next.png"));
    }
}
