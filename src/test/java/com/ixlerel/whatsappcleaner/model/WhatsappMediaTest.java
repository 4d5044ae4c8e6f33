/*
 * Creates files with chosen modification times under the emulated external storage and checks
 * WhatsappMedia's scan for new media. It covers the modification-time cutoff, oldest-first order,
 * skipped extensions, the whitelist and the fullPhoneScan switch. It also checks the rules for
 * camera photos and whitelisted folders on their own.
 */
package com.ixlerel.whatsappcleaner.model;

import android.os.Environment;
import android.preference.PreferenceManager;

import com.ixlerel.whatsappcleaner.util.PrefSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WhatsappMediaTest {
    private File root, images;

    /**
     * Creates an empty file and any missing parent folders, sets its modification time in ms, and
     * returns the path the scan is expected to report.
     */
    private String file(File dir, String name, long time) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        new FileOutputStream(f).close();
        f.setLastModified(time);
        return f.getPath();
    }

    @Before
    public void setUp() {
        PrefSettings.init(RuntimeEnvironment.getApplication());
        root = Environment.getExternalStorageDirectory();
        images = new File(root, "WhatsApp/Media/WhatsApp Images");
    }

    @Test
    public void newMediaFilesOldestFirstSkippingWhitelistAndUnknownExtensions() throws IOException {
        // The cutoff is 1500000. old.jpg at 1000000 is older, notes.txt has an extension the scan
        // skips, p.jpg sits in the whitelisted Private folder, and c.jpg lies outside WhatsApp.
        // That leaves v.mp4 at 2000000, then new.jpg at 3000000.
        file(images, "old.jpg", 1000_000L);
        String newest = file(images, "new.jpg", 3000_000L);
        String video = file(new File(root, "WhatsApp/Media/WhatsApp Video"), "v.mp4", 2000_000L);
        file(images, "notes.txt", 3000_000L);
        File privateDir = new File(images, "Private");
        file(privateDir, "p.jpg", 3000_000L);
        String camera = file(new File(root, "DCIM/Camera"), "c.jpg", 2500_000L);
        PrefSettings.getInstance().setLatestAnalysedFileLastModifiedTime(1500_000L);
        PrefSettings.getInstance().setWhitelistedPaths(Collections.singleton(privateDir.getPath()));

        assertEquals(Arrays.asList(video, newest), WhatsappMedia.getUnanalysedFiles());

        // With fullPhoneScan on, the DCIM camera photo at 2500000 joins the list and sorts between
        // the video and new.jpg.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("fullPhoneScan", true).commit();
        assertEquals(Arrays.asList(video, camera, newest), WhatsappMedia.getUnanalysedFiles());

        List<String> sent = new ArrayList<>();
        // The walker appends to the caller's list instead of returning one; with cutoff 2000000,
        // two files under the images folder qualify.
        WhatsappMedia.walkWhatsAppDir(images.getPath(), sent, 2000_000L);
        assertEquals(2, sent.size());
    }

    @Test
    public void cameraPhotosAndWhitelistedFolders() {
        // A DCIM/Camera folder or an IMG_date_time name marks a camera photo; a WhatsApp
        // IMG-...-WA name and a Screenshots folder do not.
        assertTrue(WhatsappMedia.isImageCapturedFromCamera(new File(root, "DCIM/Camera/photo.jpg")));
        assertTrue(WhatsappMedia.isImageCapturedFromCamera(new File(root, "Pictures/IMG_20170101_101010.jpg")));
        assertFalse(WhatsappMedia.isImageCapturedFromCamera(new File(images, "IMG-20170101-WA0001.jpg")));
        assertFalse(WhatsappMedia.isImageCapturedFromCamera(new File(root, "DCIM/Screenshots/s.png")));

        java.util.Set<String> whitelist = Collections.singleton("/sd/WhatsApp/Media/Private");
        // A listed folder covers its subfolders, but not a sibling such as Private2 that only
        // shares its name as a prefix.
        assertTrue(WhatsappMedia.isFolderWhiteListed(new File("/sd/WhatsApp/Media/Private/sub"), whitelist));
        assertFalse(WhatsappMedia.isFolderWhiteListed(new File("/sd/WhatsApp/Media/Private2"), whitelist));
    }
}
