/*
 * Holds the analysis state shared across the process in static fields: the general and camera
 * lists of pending file paths, the last reviewed modification time, the server's init config and
 * the known folder list. The analysis stage has no field of its own. It is read and written as an
 * ordinal through PrefSettings, so it outlives the process. onSaveInstanceState writes every value
 * into a Bundle under fixed keys, with the config and folders as Gson JSON, and
 * onRestoreInstanceState reads the same keys back. removeMissingUnanalysedFiles prunes both
 * pending lists against the file system.
 */
package com.ixlerel.whatsappcleaner.config;

import android.os.Bundle;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlerel.whatsappcleaner.model.InitConfig;
import com.ixlerel.whatsappcleaner.model.KnownFolder;
import com.ixlerel.whatsappcleaner.util.PrefSettings;
import com.ixlerel.whatsappcleaner.util.StorageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide analysis state. The pending file lists are null until loaded; the analysis stage is
 * kept in PrefSettings.
 */
public class CleanerState {

    /**
     * The ordinals are what PrefSettings and the Bundle store, so reordering or inserting
     * constants changes the meaning of saved values.
     */
    public enum AnalysisStage {IDLE, ONGOING, REVIEWPENDING}

    /**
     * True while the duplicate cleaner, not the junk cleaner, is in use.
     */
    public static final AtomicBoolean isDuplicate = new AtomicBoolean(false);
    /**
     * Cleared when the app's task is removed; analysers stop once it is false.
     */
    public static final AtomicBoolean isAppRunning = new AtomicBoolean(false);

    /**
     * A null list means not loaded, which is distinct from an empty list; existingFiles and the
     * Bundle round trip both keep null as null.
     */
    private static volatile List<String> unAnalysedFiles;
    private static volatile List<String> cameraUnAnalysedFiles;
    private static volatile long lastModifiedFileTime;
    private static volatile InitConfig initConfig;
    /**
     * This is never null, because it is set only here and in setKnownFolderPaths, which swaps null
     * for an empty list.
     */
    private static volatile List<KnownFolder> knownFolderPaths = new ArrayList<>();

    private CleanerState() {
    }

    public static List<String> getUnAnalysedFiles() {
        return unAnalysedFiles;
    }

    public static void setUnAnalysedFiles(List<String> files) {
        unAnalysedFiles = files;
    }

    public static List<String> getCameraUnAnalysedFiles() {
        return cameraUnAnalysedFiles;
    }

    public static void setCameraUnAnalysedFiles(List<String> files) {
        cameraUnAnalysedFiles = files;
    }

    /**
     * Modification time of the last file of the batch under review.
     */
    public static long getLastModifiedFileTime() {
        return lastModifiedFileTime;
    }

    public static void setLastModifiedFileTime(long time) {
        lastModifiedFileTime = time;
    }

    public static AnalysisStage getAnalysisState() {
        // An ordinal outside 0..2 throws ArrayIndexOutOfBoundsException here.
        return AnalysisStage.values()[PrefSettings.getInstance().getAnalysisState()];
    }

    public static void setAnalysisState(AnalysisStage stage) {
        PrefSettings.getInstance().setAnalysisState(stage.ordinal());
    }

    public static InitConfig getInitConfig() {
        return initConfig;
    }

    public static void setInitConfig(InitConfig config) {
        initConfig = config;
    }

    /**
     * Empty until the server's path config arrives.
     */
    public static List<KnownFolder> getKnownFolderPaths() {
        return knownFolderPaths;
    }

    public static void setKnownFolderPaths(List<KnownFolder> folders) {
        // A missing Bundle key hands Gson a null string, which parses to null, so without this
        // swap a restore could leave callers iterating a null list.
        knownFolderPaths = folders == null ? new ArrayList<KnownFolder>() : folders;
    }

    /**
     * The external storage directory, then each secondary storage the system reports that can be
     * read.
     */
    public static List<StorageInfo> getStorageList() {
        List<StorageInfo> storageList = new ArrayList<>();
        // The primary storage is added without a readability check; only the secondary paths are
        // filtered.
        storageList.add(new StorageInfo(Environment.getExternalStorageDirectory().getPath()));
        // The variable holds paths joined by the path separator, for example
        // "/storage/sdcard1:/storage/usbotg" gives two candidates, and each is kept only if it can
        // be read.
        String secondaryStorage = System.getenv("SECONDARY_STORAGE");
        if (secondaryStorage != null) {
            for (String path : secondaryStorage.split(File.pathSeparator)) {
                if (new File(path).canRead()) {
                    storageList.add(new StorageInfo(path));
                }
            }
        }
        return storageList;
    }

    /**
     * Drops from both pending lists the files that no longer exist.
     */
    public static void removeMissingUnanalysedFiles() {
        // Each field is replaced by a filtered copy rather than edited in place, so a reader
        // holding the old list does not see it change.
        unAnalysedFiles = existingFiles(unAnalysedFiles);
        cameraUnAnalysedFiles = existingFiles(cameraUnAnalysedFiles);
    }

    private static List<String> existingFiles(List<String> files) {
        if (files == null) {
            return null;
        }
        // The copy is filtered, not the list passed in, which stays unmodified.
        List<String> existing = new ArrayList<>(files);
        Iterator<String> iterator = existing.iterator();
        while (iterator.hasNext()) {
            if (!new File(iterator.next()).exists()) {
                iterator.remove();
            }
        }
        return existing;
    }

    public static void onSaveInstanceState(Bundle outState) {
        Gson gson = new Gson();
        outState.putBoolean("isDuplicate", isDuplicate.get());
        // A null list writes no key, so getStringArrayList returns null on restore and the
        // not-loaded meaning survives.
        if (unAnalysedFiles != null) {
            outState.putStringArrayList("unAnalysedFiles", new ArrayList<>(unAnalysedFiles));
        }
        if (cameraUnAnalysedFiles != null) {
            outState.putStringArrayList("cameraUnAnalysedFiles", new ArrayList<>(cameraUnAnalysedFiles));
        }
        outState.putLong("lastModifiedFileTime", lastModifiedFileTime);
        outState.putInt("analysisStage", getAnalysisState().ordinal());
        // Gson writes a null config as "null", which parses back to null.
        outState.putString("initConfig", gson.toJson(initConfig));
        outState.putString("knownFolderPaths", gson.toJson(knownFolderPaths));
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState) {
        // With no saved state the static values are left as they are.
        if (savedInstanceState == null) {
            return;
        }
        Gson gson = new Gson();
        isDuplicate.set(savedInstanceState.getBoolean("isDuplicate"));
        unAnalysedFiles = savedInstanceState.getStringArrayList("unAnalysedFiles");
        cameraUnAnalysedFiles = savedInstanceState.getStringArrayList("cameraUnAnalysedFiles");
        lastModifiedFileTime = savedInstanceState.getLong("lastModifiedFileTime");
        // An absent key reads as 0, which restores IDLE; the value goes back into PrefSettings,
        // not a field.
        setAnalysisState(AnalysisStage.values()[savedInstanceState.getInt("analysisStage")]);
        initConfig = gson.fromJson(savedInstanceState.getString("initConfig"), InitConfig.class);
        // The TypeToken carries the generic element type that erasure drops; without it Gson would
        // build map objects instead of KnownFolder elements.
        setKnownFolderPaths(gson.<List<KnownFolder>>fromJson(savedInstanceState.getString("knownFolderPaths"),
                new TypeToken<List<KnownFolder>>() {
                }.getType()));
    }
}
