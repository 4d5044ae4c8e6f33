package com.ixlerel.whatsappcleaner.model;

import com.ixlerel.whatsappcleaner.config.CleanerState;
import com.ixlerel.whatsappcleaner.util.FileUtils;
import com.ixlerel.whatsappcleaner.util.PrefSettings;
import com.ixlerel.whatsappcleaner.util.StorageInfo;
import com.ixlerel.whatsappcleaner.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds the WhatsApp media files that have not been analysed yet.
 */
public class WhatsappMedia {

    public enum FileMediaType {IMAGE, MEDIA, OTHER}

    /**
     * Appended to each storage root to form the default scan root.
     */
    private static final String WHATSAPP_MEDIA_FOLDER = "/WhatsApp/Media";

    /**
     * Orders file paths by their files' modification time, oldest first.
     */
    public static final Comparator<String> OLDEST_FIRST = new Comparator<String>() {
        @Override
        public int compare(String lhs, String rhs) {
            // A file that no longer exists reports lastModified 0.
            return Utils.compare(new File(lhs).lastModified(), new File(rhs).lastModified());
        }
    };

    /**
     * Walks WhatsApp's media folder under each storage root (each whole storage when full phone
     * scan is on), skipping whitelisted folders, and returns the media files modified after the
     * latest analysed file, oldest first.
     */
    public static List<String> getUnanalysedFiles() {
        final Set<String> whitelistedPaths = PrefSettings.getInstance().getWhitelistedPaths();
        final boolean fullPhoneScan = PrefSettings.getInstance().isFullPhoneScanEnabled();
        // Only files strictly newer than this are picked, so a file with exactly this time is not
        // picked again.
        final long since = PrefSettings.getInstance().getLatestAnalysedFileLastModifiedTime();
        List<String> files = new ArrayList<>();
        for (StorageInfo storageInfo : CleanerState.getStorageList()) {
            // A full scan walks the whole storage root, so the whitelist is the only thing that
            // excludes folders.
            String root = fullPhoneScan ? storageInfo.filepath : storageInfo.filepath + WHATSAPP_MEDIA_FOLDER;
            walk(new File(root), files, since, whitelistedPaths);
        }
        // The callers keep the last file's time as the point the next run goes on from.
        Collections.sort(files, OLDEST_FIRST);
        return files;
    }

    /**
     * Adds the media files under dir modified after since.
     */
    public static void walkWhatsAppDir(String dir, List<String> files, long since) {
        // No folders are skipped here, since the whitelist passed is empty.
        walk(new File(dir), files, since, new HashSet<String>());
    }

    private static void walk(File dir, List<String> files, long since, Set<String> whitelistedPaths) {
        // listFiles gives null for a missing or unreadable folder, or for one that is not a
        // folder. Such a folder is skipped.
        File[] listFile = dir.listFiles();
        if (listFile == null) {
            return;
        }
        for (File file : listFile) {
            if (file.isDirectory()) {
                if (!isFolderWhiteListed(file, whitelistedPaths)) {
                    walk(file, files, since, whitelistedPaths);
                }
            } else if (file.lastModified() > since && FileUtils.getExtension(file) != null) {
                files.add(file.getPath());
            }
        }
    }

    /**
     * True for a photo taken with the phone's camera: one in a DCIM camera folder, or one named
     * the way camera apps name their pictures (IMG_20170101_101010.jpg, 20170101_101010.jpg).
     */
    public static boolean isImageCapturedFromCamera(File file) {
        String path = file.getPath();
        String name = file.getName();
        // The match ignores case. IMG_20170101_101010.JPG matches: an optional IMG_ or PXL_, then
        // 8 digits, an underscore and 6 digits. Any DCIM folder whose name starts with 100 also
        // counts.
        return path.contains("/DCIM/Camera/") || path.contains("/DCIM/100")
                || name.matches("(?i)((IMG|PXL)_)?\\d{8}_\\d{6}.*\\.(jpe?g|png)");
    }

    /**
     * True when the folder is whitelisted or lies under a whitelisted folder.
     */
    public static boolean isFolderWhiteListed(File folder, Set<String> whitelistedPaths) {
        String path = folder.getPath();
        for (String whitelistedPath : whitelistedPaths) {
            // The separator stops a prefix match on a sibling. A whitelisted "/x/Images" does not
            // cover "/x/Images Sent".
            if (path.equals(whitelistedPath) || path.startsWith(whitelistedPath + File.separator)) {
                return true;
            }
        }
        return false;
    }
}
