/*
 * Robolectric tests of the Utils helpers, with native graphics so that pixel reads return the
 * drawn colours. They cover fetching the trend feed from the test backend, reading WhatsApp
 * contacts through an in-test contacts provider, building share intents, the bitmap helpers, SHA-1
 * and an alert dialog. Asynchronous results are asserted only after an await on the expected
 * condition.
 */
package com.ixlerel.whatsappcleaner.util;

import android.app.*;
import android.content.*;
import android.content.pm.ProviderInfo;
import android.database.*;
import android.graphics.*;
import android.net.Uri;
import android.widget.TextView;

import com.ixlerel.TestBackend;
import com.ixlerel.whatsappcleaner.activity.ReferralSuccessfulActivity;
import com.ixlerel.whatsappcleaner.api.WhatsappCleanerAPIServices;
import com.ixlerel.whatsappcleaner.model.Datum;
import com.ixlerel.whatsappcleaner.model.PhoneContact;
import com.ixlerel.whatsappcleaner.model.TrendDataHolder;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.ixlerel.whatsappcleaner.activity.Screens.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilsTest {

    private Application app;

    @Before public void setUp() {
        app = app("utils-user");
    }

    /** The contacts provider, holding two WhatsApp contacts. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Answers two kinds of query by the URI path and the first selection argument, so args
         * must not be null. A raw_contacts query with "com.whatsapp" gives raw ids 1 and 2 with
         * contact ids 11 and 12. Any other path gives one data row: Asha for "11", Ravi for
         * anything else.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns come from the caller's projection, so the row values assume the caller asks
            // for three columns on a data query and two on raw_contacts.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!uri.getPath().contains("raw_contacts")) {
                cursor.addRow(args[0].equals("11") ? new Object[]{"11", "+919811234567", "Asha"} : new Object[]{"12", "+919822345678", "Ravi"});
            } else if ("com.whatsapp".equals(args[0])) {
                cursor.addRow(new Object[]{1, "11"});
                cursor.addRow(new Object[]{2, "12"});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test public void readsTheTrendFeedAndWhatsAppContacts() throws Exception {
        String base = TestBackend.url();
        // Creates the same user id that setUp passes to app, so the feed call has a known user
        // behind it.
        WhatsappCleanerAPIServices.getInstance().createUser("utils-user", null, null, null, 0);
        Utils.getTrendFeed(app);
        await(() -> {
            Datum d = TrendDataHolder.getInstance().getData(false, "", "", "User Image");
            // The medres link must start with the test backend's base URL, which shows that the
            // feed item came from that server.
            return d != null && d.getMedres().startsWith(base);
        });

        ProviderInfo info = new ProviderInfo();
        // Registering the provider under this authority routes the helper's contacts queries to
        // Contacts above.
        info.authority = "com.android.contacts";
        Robolectric.buildContentProvider(Contacts.class).create(info);
        final AtomicReference<List<PhoneContact>> read = new AtomicReference<>();
        Utils.readContacts(app, read::set);
        await(() -> read.get() != null);
        // The order follows the raw_contacts rows: contact 11 (Asha) first, then 12 (Ravi).
        assertEquals(2, read.get().size());
        assertEquals("Asha", read.get().get(0).name);
        assertEquals("+919822345678", read.get().get(1).phone);
    }

    @Test public void shares() throws Exception {
        Activity activity = Robolectric.setupActivity(ReferralSuccessfulActivity.class);
        Utils.shareApp(activity, false);
        Intent share = next();
        // With no package set, the plain share is not tied to any one app.
        assertNull(share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("links.example/share"));

        Utils.shareApp(activity, "+919811234567");
        // Sharing to a number gives an SMS intent addressed to that number.
        assertEquals("smsto:+919811234567", next().getDataString());

        Uri image = Uri.parse("file:///sdcard/x.jpg");
        Utils.shareOnWhatsApp(app, image, "http://link.example/app");
        share = next();
        // The WhatsApp share is limited to that package and carries the picture as its stream.
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(image, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static Bitmap filled(int w, int h, int color) {
        // ARGB_8888 keeps an alpha channel, which the rounded-corner check reads.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    @Test public void imageHelpersHashAndAlert() throws Exception {
        Bitmap framed = Utils.overlay(filled(1200, 1800, Color.BLUE), filled(200, 100, Color.GREEN));
        // The framed result must hold 600 x 960 = 576000 pixels; only the product is checked, so
        // either orientation of those sides passes.
        assertEquals(600 * 960, framed.getWidth() * framed.getHeight());
        assertEquals(Color.GREEN, framed.getPixel(10, 10)); // portrait: the logo band on top
        assertEquals(Color.BLUE, framed.getPixel(300, 500));

        assertEquals(40, Utils.scaleBitmap(filled(100, 50, Color.RED), 30, 40).getHeight());

        Bitmap marked = filled(1080, 200, Color.WHITE);
        // Paints a 10 x 8 red block in the top-right corner (x 1070 to 1079, y 0 to 7); the
        // unmarked white picture of the same size must not count as watermarked.
        for (int x = 1070; x < 1080; x++) for (int y = 0; y < 8; y++) marked.setPixel(x, y, Color.RED);
        assertTrue(Utils.isPhotoContainWaterMark(marked));
        assertFalse(Utils.isPhotoContainWaterMark(filled(1080, 200, Color.WHITE)));

        Bitmap round = Utils.getRoundedCornerBitmap(filled(100, 100, Color.RED), 20);
        // With radius 20 on 100 x 100, the corner pixel becomes fully transparent while the centre
        // keeps its red.
        assertEquals(0, Color.alpha(round.getPixel(0, 0)));
        assertEquals(Color.RED, round.getPixel(50, 50));

        // The well-known SHA-1 digest of "abc", as 40 lowercase hex characters.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Utils.sha1("abc"));

        Utils.createAlertDialog(Robolectric.setupActivity(ReferralSuccessfulActivity.class), "Saved");
        assertEquals("Saved", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
    }
}
