package com.ixlerel.whatsappcleaner.activity;

import android.widget.TextView;

import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.config.CleanerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CleanerActivityTest {

    @Test
    public void showsNewPhotoCountsAndOpensBothCleaners() {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        CleanerState.setUnAnalysedFiles(Arrays.asList("a.jpg", "b.jpg", "c.mp4"));
        CleanerState.setCameraUnAnalysedFiles(Arrays.asList("IMG_1.jpg", "IMG_2.jpg"));
        CleanerActivity activity = Robolectric.buildActivity(CleanerActivity.class).setup().get();

        assertEquals("3 new WhatsApp photos", ((TextView) activity.findViewById(R.id.whatsapp_photos_count)).getText().toString());
        assertEquals("2 new camera photos", ((TextView) activity.findViewById(R.id.camera_photos_count)).getText().toString());
        activity.findViewById(R.id.junk_cleaner).performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.duplicate_cleaner).performClick();
        assertEquals(DuplicateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
