/*
 * Checks that the share screen shows its title and that both share buttons send an ACTION_SEND
 * intent, one aimed at the com.whatsapp package with the share link in its text, the other with no
 * package.
 */
package com.ixlerel.whatsappcleaner.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixlerel.whatsappcleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void sharesTheAppViaWhatsAppOrOthers() {
        // Makes binding for the ad-id action fail, so building the screen binds no service.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        assertEquals(activity.getString(R.string.tell_your_friends), ((TextView) activity.findViewById(R.id.title)).getText().toString());

        // ButterKnife's clicks stay off until the main looper runs
        activity.findViewById(R.id.whatsapp).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://links.example/share"));

        // The first click turned ButterKnife clicks off; running the main looper turns them back
        // on, so the second click is handled.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.others).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // With no package, the share is left for the system to resolve to any app.
        assertNull(share.getPackage());
    }
}
