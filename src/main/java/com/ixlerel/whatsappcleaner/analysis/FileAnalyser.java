/*
 * Classifies a batch of at most 500 unanalysed files and collects the junk ones. It works either
 * locally, with a Caffe model on one thread, or through server hash lookups on ten threads.
 * analyse() builds the lists and, on a background thread, takes the batch and starts the workers.
 * The workers pull paths from the shared synchronized totalFiles list. Each worker checks known
 * folders first, then classifies the file, and adds junk to junkFiles. Every removed path
 * increments analysedFilesCount in a finally block and calls notifyUi, which sends progress and
 * reports completion once. stopAnalysing sets a flag that the workers check at the top of each
 * loop, and resumeAnalysis starts new workers on whatever paths remain.
 */
package com.ixlerel.whatsappcleaner.analysis;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixlerel.utils.Logger;
import com.ixlerel.utils.NetworkUtil;
import com.ixlerel.whatsappcleaner.api.WhatsappCleanerAPIServices;
import com.ixlerel.whatsappcleaner.config.CleanerState;
import com.ixlerel.whatsappcleaner.config.Constants;
import com.ixlerel.whatsappcleaner.interfaces.AnalyserCallback;
import com.ixlerel.whatsappcleaner.model.APIAnalysisData;
import com.ixlerel.whatsappcleaner.model.AppTracker;
import com.ixlerel.whatsappcleaner.model.CaffeFileAnalyser;
import com.ixlerel.whatsappcleaner.model.CaffeFileAnalyserResult;
import com.ixlerel.whatsappcleaner.model.FileAndCategory;
import com.ixlerel.whatsappcleaner.model.FileHashCategoryData;
import com.ixlerel.whatsappcleaner.model.KnownFolder;
import com.ixlerel.whatsappcleaner.model.PathMap;
import com.ixlerel.whatsappcleaner.model.TagMap;
import com.ixlerel.whatsappcleaner.model.WhatsappMedia;
import com.ixlerel.whatsappcleaner.util.FileUtils;
import com.ixlerel.whatsappcleaner.util.PrefSettings;
import com.ixlerel.whatsappcleaner.util.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class FileAnalyser extends Analyser {
    private final Context context;
    /**
     * A synchronized view over a private copy of the first 500 paths; workers consume it with
     * remove(0).
     */
    private List<String> totalFiles;
    /**
     * Fixed at the batch size when analyse() runs. Resume does not reset it or the analysed count,
     * so completion still compares against the whole batch.
     */
    private int totalFilesCount;
    private AtomicInteger analysedFilesCount = new AtomicInteger(0);
    /**
     * Guards against a second completion report when several workers reach the final count.
     */
    private final AtomicBoolean completeReported = new AtomicBoolean(false);
    private AnalyserCallback analyserCallback;
    private List<FileAndCategory> junkFiles;
    private CaffeFileAnalyser caffeFileAnalyser;
    private List<FileHashCategoryData> fileHashCategoryDataList;
    /**
     * Maps each index to its IMAGENET class name; rebuilt on each analyse().
     */
    private List<TagMap> tagMapper;
    /**
     * Grows through searchPath; each entry's code equals its position in the list.
     */
    private List<PathMap> pathMapper;
    /**
     * Read by the workers before each file; the file already in progress still finishes.
     */
    private boolean stopAnalysing = false;

    public FileAnalyser(Context context, AnalyserCallback analyserCallback) {
        this.context = context;
        this.analyserCallback = analyserCallback;
    }

    @Override
    public void resumeAnalysis() {
        CleanerState.setAnalysisState(CleanerState.AnalysisStage.ONGOING);
        // A zero here means no batch was taken, so the stage goes straight to review without
        // starting workers.
        if (totalFilesCount > 0) {
            stopAnalysing = false;
            // A local analysis goes on with its model; otherwise ten worker threads share
            // totalFiles. Each removes its own entries, so no file is handed out twice.
            if (caffeFileAnalyser != null) {
                new CaffeAnalyserThread().start();
            } else {
                for (int i = 0; i < 10; i++) {
                    new AnalyserThread().start();
                }
            }
        } else {
            CleanerState.setAnalysisState(CleanerState.AnalysisStage.REVIEWPENDING);
        }
    }

    @Override
    public void stopAnalysing() {
        // Caffe workers break and server workers return at their next loop check; paths not yet
        // taken stay in totalFiles for resume.
        stopAnalysing = true;
        CleanerState.setAnalysisState(CleanerState.AnalysisStage.IDLE);
    }

    private void notifyUi() {
        if (analyserCallback != null) {
            // The count is read before the copy: each worker adds its result before it counts, so
            // a complete report carries every result.
            int analysedCount = analysedFilesCount.get();
            // The copy gives the callback a snapshot while workers keep adding to junkFiles.
            List<FileAndCategory> junkFilesToSend = Collections.synchronizedList(new ArrayList<FileAndCategory>());
            junkFilesToSend.addAll(junkFiles);
            // Completion is reported only when every file has been counted, and only once, though
            // several workers may see the last count. Each file counts once, including files that
            // threw.
            if (totalFilesCount == analysedCount) {
                if (completeReported.getAndSet(true)) {
                    return;
                }
                CleanerState.setAnalysisState(CleanerState.AnalysisStage.REVIEWPENDING);
                analyserCallback.analyserComplete(totalFilesCount, analysedCount, junkFilesToSend);
            } else {
                // For example, 120 of 500 counted sends analyserUpdate(500, 120, ...).
                analyserCallback.analyserUpdate(totalFilesCount, analysedCount, junkFilesToSend);
            }
        }
    }


    @Override
    public void analyse() {
        // Fresh lists on each run keep junk and hash records from an earlier run out of this one.
        junkFiles = Collections.synchronizedList(new ArrayList<FileAndCategory>());
        fileHashCategoryDataList = new ArrayList<>();
        tagMapper = new ArrayList<>();
        for (int i = 0; i < Constants.CAFFE_IMAGENET_CLASS.length; i++) {
            TagMap tagMap = new TagMap(i, Constants.CAFFE_IMAGENET_CLASS[i]);
            tagMapper.add(tagMap);
        }
        pathMapper = new ArrayList<>();
        // The batch is taken and the workers are started off the caller's thread, so analyse()
        // returns at once.
        new Thread() {
            @Override
            public void run() {
                // Copying first means the removals done by the workers never touch the list held
                // by CleanerState.
                totalFiles = new ArrayList<>(CleanerState.getUnAnalysedFiles());

                // Caps the batch; for example, 1200 unanalysed files give 500, and 30 give 30.
                totalFiles = Collections.synchronizedList(totalFiles.subList(0, Math.min(500, totalFiles.size())));
                totalFilesCount = totalFiles.size();
                // With an empty batch, nothing starts, the stage is left as it was, and no
                // callback fires.
                if (totalFilesCount > 0) {
                    File file = new File(totalFiles.get(totalFiles.size() - 1));
                    CleanerState.setLastModifiedFileTime(file.lastModified());
                    CleanerState.setAnalysisState(CleanerState.AnalysisStage.ONGOING);

                    if (Utils.isLocalAnalysisEnabled()) {
                        AppTracker.btnClicked("Local Analysis");
                        // The model is loaded before the single Caffe worker starts, and the same
                        // instance is kept for resume.
                        CaffeFileAnalyser.getInstance().loadCaffeModel(context);
                        caffeFileAnalyser = CaffeFileAnalyser.getInstance();
                        new CaffeAnalyserThread().start();
                    } else {
                        AppTracker.btnClicked("Server Analysis");
                        // Ten server workers share one list; each remove(0) hands a path to
                        // exactly one of them.
                        for (int i = 0; i < 10; i++) {
                            new AnalyserThread().start();
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Records the file's hash, category and path index, and for images adds the file
     * to the junk list when its IMAGENET category is one of the junk classes.
     * Below the class's confidence threshold the file is labelled as miscellaneous.
     */
    private void checkForJunk(String originalFileHash, File file, int result, boolean isImage, float confidence) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH-mm-ss");
        final Date date = new Date(file.lastModified());
        String fileDate = sdf.format(date);
        // Files in the same directory share one compact code from pathMapper.
        int pathIndex = searchPath(file.getParent());
        FileHashCategoryData fileHashCategoryData = new FileHashCategoryData(originalFileHash, result, fileDate, file.getPath(), confidence, pathIndex);
        // A hash record is kept for every call, whether the file is an image or not.
        fileHashCategoryDataList.add(fileHashCategoryData);
        if (isImage) {
            int junkIndex = 0;
            // Non-image callers pass -1 with isImage false, so this lookup never runs for them.
            String category = Constants.CAFFE_IMAGENET_CLASS[result];
            // Linear search; junkIndex ends equal to the array length when the category is not a
            // junk class.
            while (junkIndex < Constants.CAFFE_IMAGENET_JUNK_CLASS.length
                    && !Constants.CAFFE_IMAGENET_JUNK_CLASS[junkIndex].equals(category)) {
                junkIndex++;
            }
            if (junkIndex < Constants.CAFFE_IMAGENET_JUNK_CLASS.length) {
                APIAnalysisData res = new APIAnalysisData.Builder().setJunk(true).build();
                // Each junk class has its own threshold at the same index. For example, a
                // threshold of 0.6 with a confidence of 0.45 gives the miscellaneous label.
                if (Constants.CAFFE_IMAGENET_JUNK_CLASS_THRESHOLD[junkIndex] <= confidence) {
                    // The category name doubles as the name of a string resource in this package.
                    int resId = context.getResources().getIdentifier(category, "string", context.getPackageName());
                    res.display_name = context.getString(resId);
                } else {
                    int resId = context.getResources().getIdentifier("miscellaneous", "string", context.getPackageName());
                    res.display_name = context.getString(resId);
                }
                junkFiles.add(new FileAndCategory(file, res));
            } else {
                // not a junk file
                APIAnalysisData res = new APIAnalysisData.Builder().setJunk(false).build();
                res.display_name = category;
            }
        }
    }

    /**
     * Returns the existing code for a known directory or appends a new one. For example, /a gives
     * 0, /b gives 1, and /a again gives 0.
     */
    private int searchPath(String path) {
        for (int i = 0; i < pathMapper.size(); i++) {
            PathMap pathMap = pathMapper.get(i);
            if (pathMap.getPath().equals(path)) {
                return pathMap.getCode();
            }
        }
        int index = pathMapper.size();
        PathMap pathMap = new PathMap(index, path);
        pathMapper.add(pathMap);
        return index;
    }


    private class CaffeAnalyserThread extends Thread {
        @Override
        public void run() {

            // The only worker in local mode, so checkForJunk and its unsynchronized lists are
            // reached from this one thread.
            while (totalFiles.size() != 0) {
                // Unlike the server workers, no network check is made here, since the model runs
                // on the device.
                if (stopAnalysing || !CleanerState.isAppRunning.get()) {
                    Logger.i("stopAnalysing" + stopAnalysing + ",  isInternetConnected=" + NetworkUtil.isInternetConnected(PrefSettings.getInstance().isWifiOnlyEnabled()) + "isAppRunning=" + CleanerState.isAppRunning.get());
                    break;
                }
                try {
                    String filepath = totalFiles.remove(0);
                    File file = new File(filepath);
                    String originalFileHash = FileUtils.getHash(file);
                    // A matching known folder decides the result, and the model is skipped.
                    APIAnalysisData res = getApiAnalysisDataIfKnownFolderPath(file.toString());
                    Logger.i(file.getName() + "  :  " + file.lastModified() + "  :  " + originalFileHash);
                    if (res == null) {
                        if (FileUtils.isFileTypeImage(file)) {
                            CaffeFileAnalyserResult caffeFileAnalyserResult = caffeFileAnalyser.analyseFile(filepath);
                            // A result of -1 from the model leaves the file unrecorded, though it
                            // is still counted.
                            if (caffeFileAnalyserResult.result != -1)
                                checkForJunk(originalFileHash, file, caffeFileAnalyserResult.result, true, caffeFileAnalyserResult.max);
                        } else if (!Utils.hasMetaData(file)) {
                            // Non-image files without metadata get a hash record with category -1
                            // and are never added as junk.
                            checkForJunk(originalFileHash, file, -1, false, 0);
                        }
                    } else {
                        if (res != null && res.isJunk()) {
                            // Known-folder results are kept only when the folder is marked junk.
                            junkFiles.add(new FileAndCategory(file, res));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e(e);
                } finally {
                    // Runs for every path taken, including ones that threw, so the count can reach
                    // totalFilesCount.
                    analysedFilesCount.getAndIncrement();
                    notifyUi();
                }
            }
        }
    }

    private class AnalyserThread extends Thread {
        @Override
        public void run() {
            while (totalFiles.size() != 0) {

                // Handle if app exits anywhere in the middle
                if (stopAnalysing || !NetworkUtil.isInternetConnected(PrefSettings.getInstance().isWifiOnlyEnabled()) || !CleanerState.isAppRunning.get()) {
                    Logger.i("stopAnalysing" + stopAnalysing + ",  isInternetConnected=" + NetworkUtil.isInternetConnected(PrefSettings.getInstance().isWifiOnlyEnabled()) + "isAppRunning=" + CleanerState.isAppRunning.get());
                    // Returning here skips the final notifyUi; the remaining paths wait for
                    // resume.
                    return;
                }
                String filepath;
                try {
                    // Another worker may take the last file between the size check and here.
                    filepath = totalFiles.remove(0);
                } catch (IndexOutOfBoundsException e) {
                    // The path was not taken, so nothing is counted for it.
                    break;
                }
                try {
                    File file = new File(filepath);
                    String originalFileHash = FileUtils.getHash(file);
                    APIAnalysisData res = null;
                    Logger.i(file.getName() + "  :  " + file.lastModified() + "  :  " + originalFileHash);
                    res = getApiAnalysisDataIfKnownFolderPath(file.toString());
                    if (res == null) {
                        if (FileUtils.isFileTypeImage(file)) {
                            // Camera photos are not sent to the server; res stays null, so they
                            // are counted but never marked junk.
                            if (!WhatsappMedia.isImageCapturedFromCamera(file)) {
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH-mm-ss");
                                final Date date = new Date(file.lastModified());
                                String fileDate = sdf.format(date);
                                // Asks the server about this image's hash, sending the user id,
                                // path and formatted modified date.
                                res = WhatsappCleanerAPIServices.getInstance().checkImageHash(originalFileHash, Utils.getUserId(context), file.getPath(), "", 0, fileDate);
                            }
                        } else if (!Utils.hasMetaData(file)) {
                            // Non-image files without metadata are looked up by name, path and
                            // hash instead.
                            res = WhatsappCleanerAPIServices.getInstance().checkMediaHash(file.getName(), file.getPath(), originalFileHash, Utils.getUserId(context));
                        }
                        if (res != null && res.isHashNotAnalysed()) {
                            // unknown hash: upload a downscaled copy for analysis
                            byte[] bytes = Glide.with(context)
                                    .load(file)
                                    .asBitmap()
                                    .toBytes(Bitmap.CompressFormat.JPEG, 70)
                                    .override(300, 300)
                                    .fitCenter()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                                    .into(300, 300)
                                    .get();
                            // The server's analysis of the upload replaces the hash-lookup result.
                            res = WhatsappCleanerAPIServices.getInstance().analyseImage(res.uploadURL, bytes);
                        }
                    }
                    if (res != null && res.isJunk()) {
                        junkFiles.add(new FileAndCategory(file, res));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e(e);
                } finally {
                    analysedFilesCount.getAndIncrement();
                    notifyUi();
                }
            }
            // Runs after the list empties or a worker breaks; completeReported keeps this from
            // sending a second completion.
            notifyUi();
        }
    }


    /**
     * Matches by substring, and the first folder in list order wins. It returns null when no
     * folder matches, which sends the file on to classification.
     */
    private APIAnalysisData getApiAnalysisDataIfKnownFolderPath(String filePath) {
        APIAnalysisData res = null;
        List<KnownFolder> mKnownFolders = CleanerState.getKnownFolderPaths();
        for (KnownFolder knownFolder : mKnownFolders) {
            if (filePath.contains(knownFolder.getPath())) {
                res = new APIAnalysisData.Builder().setDisplayName(knownFolder.getDisplayName()).setJunk(knownFolder.isJunk()).build();
                break;
            }
        }
        return res;
    }

    /**
     * Encodes the image like the server workers do and uploads it on its own thread. The server's
     * answer is discarded and errors are only printed.
     */
    private void uploadFile(final String url, final String path) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] bytes = Glide.with(context.getApplicationContext())
                            .load(path)
                            .asBitmap()
                            .toBytes(Bitmap.CompressFormat.JPEG, 70)
                            .override(300, 300)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                            .into(300, 300)
                            .get();
                    WhatsappCleanerAPIServices.getInstance().analyseImage(url, bytes);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        thread.start();
    }

}
