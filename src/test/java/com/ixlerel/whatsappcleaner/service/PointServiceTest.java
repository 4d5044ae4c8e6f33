/*
 * Starts two PointService instances, one for a share made before a sent WhatsApp image and one for
 * a share made after it. It checks that only the earlier share shows the points toast. The share
 * intent is the one Utils.initiatePoint starts, and its timestamp extra is taken as the share
 * time.
 */
package com.ixlerel.whatsappcleaner.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PointServiceTest {

    /**
     * Checks up to 400 times every 100 ms, about 40 s, which covers the service's 30 s wait. It
     * then idles the main looper so posted toasts are shown.
     */
    private static void awaitStop(PointService service) throws InterruptedException {
        for (int i = 0; i < 400 && !shadowOf(service).isStoppedBySelf(); i++) Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The service waits 30 s of real time: both shares run side by side, the second 2 s later. */
    @Test
    public void onlyASentFileNewerThanTheShareShowsThePointsToast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // initiatePoint starts PointService; that intent is captured so both runs use its extras.
        Utils.initiatePoint(app);
        Intent share = shadowOf(app).getNextStartedService();
        long sharedAt = share.getLongExtra("timestamp", 0);
        File sent = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Images/Sent/IMG-1.jpg");
        sent.getParentFile().mkdirs();
        sent.createNewFile();
        // The file is 60 s after the first share and 60 s before the later one at sharedAt +
        // 120000, so it is newer only than the first.
        sent.setLastModified(sharedAt + 60000);
        Intent laterShare = new Intent(share).putExtra("timestamp", sharedAt + 120000);

        // get() returns the started service, so its shadow can report when it stops itself.
        PointService first = Robolectric.buildService(PointService.class, share).create().startCommand(0, 1).get();
        Thread.sleep(2000);
        PointService second = Robolectric.buildService(PointService.class, laterShare).create().startCommand(0, 1).get();
        awaitStop(first);
        // When the first service stops, exactly one toast has been shown, with the points text.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.click_link_point), ShadowToast.getTextOfLatestToast());
        awaitStop(second);
        // The second service adds no toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
