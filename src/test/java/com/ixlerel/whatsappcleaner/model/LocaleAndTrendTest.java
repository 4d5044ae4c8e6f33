/*
 * Covers two things. The first is CustomLocaleUtil's language dialog, which stores the picked
 * language in PrefSettings and applies it to the activity's configuration as soon as a row is
 * clicked. The second is TrendDataHolder.getData, which walks from one trend item to the next,
 * either within the same title or to another title, and returns null when no other item exists.
 * The default Locale is restored in finally in case the dialog changed it.
 */
package com.ixlerel.whatsappcleaner.model;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.google.gson.Gson;
import com.ixlerel.whatsappcleaner.activity.ReferralSuccessfulActivity;
import com.ixlerel.whatsappcleaner.util.PrefSettings;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.ixlerel.whatsappcleaner.activity.Screens.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LocaleAndTrendTest {

    @Test public void languageDialogSetsTheAppLocale() {
        app("locale-user");
        Activity activity = Robolectric.setupActivity(ReferralSuccessfulActivity.class);
        final AtomicBoolean closed = new AtomicBoolean();
        Locale before = Locale.getDefault();
        try {
            CustomLocaleUtil.showCustomLangDialog(activity, (d, which) -> closed.set(true));
            AlertDialog dialog = (AlertDialog) dialog();
            ListView list = dialog.getListView();
            assertEquals(0, list.getCheckedItemPosition()); // English, the default here
            // Row 1 is Hindi, "hi": clicking it stores and applies the language at once, before
            // the positive button is pressed.
            list.performItemClick(list.getChildAt(1), 1, 1);
            assertEquals("hi", PrefSettings.getInstance().getUserCustomLocale());
            assertEquals("hi", activity.getResources().getConfiguration().locale.getLanguage());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the posted dismiss handling, so the listener passed to the dialog has been
            // called before the check.
            idle();
            assertTrue(closed.get());
        } finally {
            Locale.setDefault(before);
        }
    }

    /**
     * Builds the JSON of one feed item that carries only a title and a medres.
     */
    private static String item(String title, String medres) {
        return "{\"title\":\"" + title + "\",\"medres\":\"" + medres + "\"}";
    }

    @Test public void trendWalksTheSameOrAnotherCategory() throws Exception {
        TrendDataHolder holder = TrendDataHolder.getInstance();
        TrendFeedData shoes = new Gson().fromJson("{\"data\":[" + item("Shoes", "s1") + "," + item("Shoes", "s2") + "]}", TrendFeedData.class);
        TrendFeedData bags = new Gson().fromJson("{\"data\":[" + item("Bags", "b1") + "]}", TrendFeedData.class);
        holder.setData(Arrays.asList(shoes, bags)); // shuffled: any order gives the same walks
        // With false the walk stays in the title: s1 goes to s2, and s2 wraps back to s1. With
        // true it moves to the other title, so Shoes goes to Bags and Bags back to Shoes. An
        // unknown medres under Bags still yields that title's only item, b1.
        assertEquals("s2", holder.getData(false, "Shoes", "s1", "Trend").getMedres());
        assertEquals("s1", holder.getData(false, "Shoes", "s2", "Trend").getMedres());
        assertEquals("b1", holder.getData(true, "Shoes", "s1", "Trend").getMedres());
        assertEquals("Shoes", holder.getData(true, "Bags", "b1", "Trend").getTitle());
        assertEquals("b1", holder.getData(false, "Bags", "unknown", "Trend").getMedres());
        // with shoes alone there is no other category, nor any bag: both walks end with nothing
        holder.setData(Arrays.asList(shoes));
        // The walks run on a separate thread with a 5 s timeout, so a walk that never ends fails
        // the test instead of hanging it.
        ExecutorService walker = Executors.newSingleThreadExecutor();
        assertNull(walker.submit(() -> holder.getData(true, "Shoes", "s1", "Trend")).get(5, TimeUnit.SECONDS));
        assertNull(walker.submit(() -> holder.getData(false, "Bags", "s1", "Trend")).get(5, TimeUnit.SECONDS));
        // An empty list gives null straight away.
        holder.setData(Arrays.<TrendFeedData>asList());
        assertNull(holder.getData(false, "Shoes", "s1", "Trend"));
    }
}
