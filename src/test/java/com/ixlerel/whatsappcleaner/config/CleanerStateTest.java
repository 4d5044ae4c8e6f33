/*
 * Checks that CleanerState's static fields survive a save into a Bundle that is flattened to a
 * Parcel and read back. Values are set, saved, then reset to empty or default values before the
 * restore. Each assertion can therefore pass only if its value came back from the parcelled
 * bundle.
 */
package com.ixlerel.whatsappcleaner.config;

import android.os.Bundle;
import android.os.Parcel;

import com.ixlerel.whatsappcleaner.model.InitConfig;
import com.ixlerel.whatsappcleaner.model.KnownFolder;
import com.ixlerel.whatsappcleaner.util.PrefSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CleanerStateTest {

    @Test
    public void stateSurvivesBundleRoundTrip() {
        PrefSettings.init(RuntimeEnvironment.getApplication());
        InitConfig config = new InitConfig();
        config.photos_deleted = 7;
        CleanerState.setInitConfig(config);
        // A subList view of [/a, /b, /c] is stored instead of a plain ArrayList, and the round
        // trip must still give back exactly [/b, /c].
        CleanerState.setUnAnalysedFiles(new ArrayList<>(Arrays.asList("/a", "/b", "/c")).subList(1, 3));
        CleanerState.setCameraUnAnalysedFiles(Collections.singletonList("/cam"));
        CleanerState.setLastModifiedFileTime(42L);
        // The KnownFolder is checked by its display name after the restore, so it must go through
        // the parcel intact.
        CleanerState.setKnownFolderPaths(Collections.singletonList(new KnownFolder("/k", "Known", true, false)));
        CleanerState.setAnalysisState(CleanerState.AnalysisStage.REVIEWPENDING);
        CleanerState.isDuplicate.set(true);
        Bundle saved = new Bundle();
        CleanerState.onSaveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        // Writing to a Parcel and reading it back from position 0 forces every value to be
        // serialised, instead of staying in the Bundle as the same object reference.
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);

        // Everything is cleared before the restore, so no assertion below can pass on leftover
        // static state.
        CleanerState.setInitConfig(null);
        CleanerState.setUnAnalysedFiles(null);
        CleanerState.setCameraUnAnalysedFiles(null);
        CleanerState.setLastModifiedFileTime(0);
        CleanerState.setKnownFolderPaths(null);
        CleanerState.setAnalysisState(CleanerState.AnalysisStage.IDLE);
        CleanerState.isDuplicate.set(false);
        CleanerState.onRestoreInstanceState(restored);

        assertEquals(Arrays.asList("/b", "/c"), CleanerState.getUnAnalysedFiles());
        assertEquals(Collections.singletonList("/cam"), CleanerState.getCameraUnAnalysedFiles());
        assertEquals(42L, CleanerState.getLastModifiedFileTime());
        assertEquals(7, CleanerState.getInitConfig().getPhotosDeleted());
        assertEquals("Known", CleanerState.getKnownFolderPaths().get(0).getDisplayName());
        assertEquals(CleanerState.AnalysisStage.REVIEWPENDING, CleanerState.getAnalysisState());
        assertTrue(CleanerState.isDuplicate.get());
    }
}
