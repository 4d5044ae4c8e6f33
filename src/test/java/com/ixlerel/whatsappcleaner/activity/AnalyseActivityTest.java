package com.ixlerel.whatsappcleaner.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.config.CleanerState;
import com.ixlerel.whatsappcleaner.model.WhatsappMedia;
import com.ixlerel.whatsappcleaner.util.PrefSettings;
import com.ixlerel.whatsappcleaner.widget.HeaderGridViewAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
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
        // no Google ad-id service here: Facebook's attribution lookup would get a null binder
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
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
        chat.findViewById(R.id.start_analysis).performClick();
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
        activity.findViewById(R.id.floating_delete_button).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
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
}
