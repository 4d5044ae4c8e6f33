/*
 * Scans a batch of files not yet analysed for junk on background threads and reports progress to a
 * callback. The constructor's thread takes at most 500 files from CleanerState, saves the last
 * file's modification time, marks analysis as running and starts ten worker threads. Each worker
 * takes files from the shared synchronized list and decides whether each is junk. It checks a
 * known-folder match first, then a camera-image check, then remote hash lookups with an optional
 * thumbnail upload. Workers end when the list is empty, on stop, when offline or when the app is
 * not running. resumeAnalysis starts ten new workers over the files that remain.
 */
package com.ixlerel.whatsappcleaner.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixlerel.utils.Logger;
import com.ixlerel.utils.NetworkUtil;
import com.ixlerel.whatsappcleaner.api.WhatsappCleanerAPIServices;
import com.ixlerel.whatsappcleaner.config.CleanerState;
import com.ixlerel.whatsappcleaner.util.FileUtils;
import com.ixlerel.whatsappcleaner.util.PrefSettings;
import com.ixlerel.whatsappcleaner.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FileAnalyser {
    private final Context context;
    private final String userId;
    private AnalyserCallback analyserCallback;

    private List<File> totalFiles;
    private int totalFilesCount;
    /**
     * Atomic because up to ten workers increment it at once; it counts every file taken off the
     * list, including files whose analysis threw.
     */
    private AtomicInteger analysedFilesCount = new AtomicInteger(0);
    private List<FileAndCategory> junkFiles;
    /**
     * Each worker reads this before taking its next file, so a stop lets files already in progress
     * finish and be counted.
     */
    private boolean stopAnalysing = false;

    public FileAnalyser(Context context, AnalyserCallback analyserCallback) {
        this.context = context;
        this.analyserCallback = analyserCallback;
        junkFiles = Collections.synchronizedList(new ArrayList<FileAndCategory>());
        this.userId = Utils.getUserId(context);

        new Thread() {
            @Override
            public void run() {
                // start analysing
                totalFiles = CleanerState.getUnAnalysedFiles();
                // Caps the batch at 500: 1200 unanalysed files give 500, while 30 give 30. The
                // synchronized wrapper lets the ten workers call remove(0) on the same list.
                totalFiles = Collections.synchronizedList(totalFiles.subList(0, Math.min(500, totalFiles.size())));
                totalFilesCount = totalFiles.size();
                // Reports the total with zero analysed before any worker starts; with an empty
                // batch, 0 equals 0 in notifyUi and the running flag is cleared.
                notifyUi();
                Logger.i("Total new files found: " + totalFilesCount);

                if (totalFilesCount > 0) {
                    //saving last modified file time
                    CleanerState.setLastModifiedFileTime(totalFiles.get(totalFiles.size() - 1).lastModified());
                    CleanerState.isAnalysisRunning.set(true);
                    //spawning threads
                    for (int i = 0; i < 10; i++) {
                        new AnalyserThread().start();
                    }
                }
            }
        }.start();
    }

    /**
     * Checks totalFilesCount, not the remaining list size, so a resume after every file was taken
     * still starts workers that find the list empty and only send a final update.
     */
    public void resumeAnalysis() {
        CleanerState.isAnalysisRunning.set(true);
        notifyUi();
        if (totalFilesCount > 0) {
            stopAnalysing = false;
            //spawning threads
            for (int i = 0; i < 10; i++) {
                new AnalyserThread().start();
            }
        } else
            CleanerState.isAnalysisRunning.set(false);
    }

    public void stopAnalysing() {
        this.stopAnalysing = true;
        CleanerState.isAnalysisRunning.set(false);
        notifyUi();
    }

    private void notifyUi() {
        if (analyserCallback != null) {
            // Copies the junk list so the callback gets a snapshot that later adds from workers do
            // not change.
            List<FileAndCategory> junkFilesToSend = Collections.synchronizedList(new ArrayList<FileAndCategory>());
            junkFilesToSend.addAll(junkFiles);
            // Clears the running flag once every file in the batch has been counted, whichever
            // worker counts the last one.
            if(totalFilesCount==analysedFilesCount.get())
                CleanerState.isAnalysisRunning.set(false);
            analyserCallback.analyserUpdate(totalFilesCount, analysedFilesCount.get(), junkFilesToSend);
        }
    }

    private APIAnalysisData getApiAnalysisDataIfKnownFolderPath(String path) {
        List<KnownFolder> knownFolderPaths = CleanerState.getKnownFolderPaths();
        for (KnownFolder knownFolder : knownFolderPaths) {
            // Substring match in list order, so the first known folder whose path appears anywhere
            // in the file path decides the result.
            if (path.contains(knownFolder.getPath())) {
                return new APIAnalysisData.Builder().setDisplayName(knownFolder.getDisplayName()).setJunk(knownFolder.isJunk()).build();
            }
        }
        return null;
    }

    public interface AnalyserCallback {
        void analyserUpdate(int totalFilesCount, int analysedFilesCount, List<FileAndCategory> junkFiles);
    }

    private class AnalyserThread extends Thread {
        @Override
        public void run() {
            // The size check and the remove are separate calls, so another worker can empty the
            // list in between. The remove then throws and this worker stops without counting.
            while (totalFiles.size() != 0) {
                // Checked before each file, so losing the connection, or Wi-Fi when the Wi-Fi-only
                // setting is on, ends the worker without its final update.
                if (stopAnalysing || !NetworkUtil.isInternetConnected(PrefSettings.getInstance().isWifiOnlyEnabled())|| !CleanerState.isAppRunning.get()) {
                    Logger.i("stopAnalysing" + stopAnalysing + ",  isInternetConnected=" + NetworkUtil.isInternetConnected(PrefSettings.getInstance().isWifiOnlyEnabled()) + "isAppRunning=" + CleanerState.isAppRunning.get());
                    return;
                }
                File file;
                try {
                    file = totalFiles.remove(0);
                } catch (IndexOutOfBoundsException e) {
                    break;
                }
                try {
                    String originalFileHash = FileUtils.getHash(file);
                    Logger.i(file.getName() + "  :  " + file.lastModified() + "  :  " + originalFileHash);
                    APIAnalysisData res;
                    res = getApiAnalysisDataIfKnownFolderPath(file.toString());
                    if (res == null) { // from API
                        if (FileUtils.isFileTypeImage(file)) {
                            if (WhatsappMedia.isImageCapturedFromCamera(file)) {
                                // NOT Junk, SKIP THIS FILE
                                res = new APIAnalysisData.Builder().setJunk(false).build();
                            } else {
                                res = WhatsappCleanerAPIServices.getInstance().checkImageHash(originalFileHash, userId, file.getPath());
                            }
                        } else {
                            res = WhatsappCleanerAPIServices.getInstance().checkMediaHash(file.getName(), originalFileHash, userId);
                        }

                        // When the server has no result for the hash, a 300x300 JPEG thumbnail at
                        // quality 70 is built, skipping Glide's caches. It is sent to the upload
                        // URL from the first response. get() blocks this worker until the bitmap
                        // is ready.
                        if (res.isHashNotAnalysed()) {
                            byte[] compressedArray = Glide.with(context)
                                    .load(file)
                                    .asBitmap()
                                    .toBytes(Bitmap.CompressFormat.JPEG, 70)
                                    .override(300, 300)
                                    .fitCenter()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .into(300, 300)
                                    .get();
                            res = WhatsappCleanerAPIServices.getInstance().analyseImage(res.uploadURL, compressedArray);
                        }
                    }
                    if (res.isJunk()) {
                        junkFiles.add(new FileAndCategory(file, res));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e(e);
                } finally {
                    // Runs on success and on failure, so the analysed count can reach the total
                    // and clear the running flag.
                    analysedFilesCount.getAndIncrement();
                    notifyUi();
                }
            }
            // Sends a last update after the loop ends because the list is empty or remove threw.
            notifyUi();
        }
    }
}
