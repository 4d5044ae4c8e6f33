package com.ixlerel.whatsappcleaner.activity;

import android.os.Looper;
import android.widget.EditText;

import com.ixlerel.TestBackend;
import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.api.WhatsappCleanerAPIServices;
import com.ixlerel.whatsappcleaner.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void sendsTextToServerAndRefusesEmptyText() throws Exception {
        TestBackend.url();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // the server knows only created users
        WhatsappCleanerAPIServices.getInstance().createUser(Utils.getUserId(activity), null, null, null, 1);

        activity.findViewById(R.id.send_feedback).performClick();
        assertEquals(activity.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.feedback_text)).setText("Works well");
        activity.findViewById(R.id.send_feedback).performClick();
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.feedback_thanks), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.feedback_thanks), ShadowToast.getTextOfLatestToast());
    }
}
