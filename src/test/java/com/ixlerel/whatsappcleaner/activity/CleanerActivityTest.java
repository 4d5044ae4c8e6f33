package com.ixlerel.whatsappcleaner.activity;

import android.widget.TextView;

import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.config.CleanerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CleanerActivityTest {

    @Test
    public void showsNewPhotoCountsAndOpensBothCleaners() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // files that exist, as a startup still running from an earlier test drops the others
        CleanerState.setUnAnalysedFiles(Arrays.asList(file("a.jpg"), file("b.jpg"), file("c.mp4")));
        CleanerState.setCameraUnAnalysedFiles(Arrays.asList(file("IMG_1.jpg"), file("IMG_2.jpg")));
        CleanerActivity activity = Robolectric.buildActivity(CleanerActivity.class).setup().get();

        assertEquals("3 new WhatsApp photos", ((TextView) activity.findViewById(R.id.whatsapp_photos_count)).getText().toString());
        assertEquals("2 new camera photos", ((TextView) activity.findViewById(R.id.camera_photos_count)).getText().toString());
        activity.findViewById(R.id.junk_cleaner).performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.duplicate_cleaner).performClick();
        assertEquals(DuplicateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static String file(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        file.createNewFile();
        return file.getPath();
    }
}
