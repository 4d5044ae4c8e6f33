/*
 * Looks for duplicate photos among up to 1000 unanalysed camera files and hands the groups it
 * finds back as junk. analyse() resets the result list and count, marks the shared stage ONGOING,
 * and starts a new DuplicateFinder with this object as its delegate. Through the delegate methods,
 * the finder gets the batch of paths, a small bitmap per path, and finally returns the grouped
 * duplicate paths. Each bitmap request advances the progress count sent to the callback. The
 * grouped results are labelled, stored, and reported once, with the stage moved to REVIEWPENDING.
 */
package com.ixlerel.whatsappcleaner.analysis;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.ixlerel.utils.Logger;
import com.ixlerel.whatsappcleaner.config.CleanerState;
import com.ixlerel.whatsappcleaner.interfaces.AnalyserCallback;
import com.ixlerel.whatsappcleaner.interfaces.IDuplicateFinderDelegate;
import com.ixlerel.whatsappcleaner.model.APIAnalysisData;
import com.ixlerel.whatsappcleaner.model.DuplicateFinder;
import com.ixlerel.whatsappcleaner.model.FileAndCategory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class DuplicateAnalyser extends Analyser implements IDuplicateFinderDelegate {

    /**
     * Receives progress updates from each bitmap request and the single completion report.
     */
    private AnalyserCallback analyserCallback;
    private final Context context;

    /**
     * Holds the current batch of at most 1000 camera paths; its size is the total used in progress
     * updates.
     */
    private List<String> allCameraPhotosPaths;
    private DuplicateFinder duplicateFinder;
    /**
     * Built fresh by analyse() and filled only by handleResults.
     */
    private List<FileAndCategory> duplicateFiles;
    /**
     * Counts bitmap requests, whether or not they succeed, so progress can reach the batch size.
     */
    private int analysedCount = 0;

    public DuplicateAnalyser(Context context, AnalyserCallback analyserCallback) {
        this.context = context;
        this.analyserCallback = analyserCallback;
    }

    @Override
    public String[] getImagePaths() {
        getAllCameraPhotos();
        // Returns null rather than an empty array when there are no camera files to check.
        return allCameraPhotosPaths!=null && allCameraPhotosPaths.size()>0 ? allCameraPhotosPaths.toArray(new String[allCameraPhotosPaths.size()]) : null;
    }

    private void getAllCameraPhotos(){
        List<String> CameraPhotosPaths=CleanerState.getCameraUnAnalysedFiles();
        if (CameraPhotosPaths!=null && CameraPhotosPaths.size()>0){
            // Takes a view of the first 1000 paths; for example, 2500 unanalysed files give a
            // batch of 1000. When no paths are returned, the field keeps its previous value.
            allCameraPhotosPaths = Collections.synchronizedList(CameraPhotosPaths.subList(0, Math.min(CameraPhotosPaths.size(),  1000)));
            File file = new File(allCameraPhotosPaths.get(allCameraPhotosPaths.size() - 1));
            // Records the modified time of the last path in this batch in the shared state.
            CleanerState.setLastModifiedFileTime(file.lastModified());
        }
    }

    @Override
    public Bitmap getImageBitmap(String path) {
        Logger.i("image asked "+path);
        Bitmap bitmap = null;
        try {
            // Loads a 100x100 bitmap and blocks on get() until Glide finishes, so this runs on the
            // caller's thread. Any failure is logged, and null is returned.
            bitmap = Glide.with(context).load(path).asBitmap().into(100, 100).get();
        } catch (Exception e) {
            Logger.i(e.getLocalizedMessage());
        }
        finally {
            // Runs in finally, so failed loads are counted too. For example, after 250 requests
            // from a 1000-path batch, the update is (1000, 250).
            int totalCount = allCameraPhotosPaths!=null?allCameraPhotosPaths.size():0;
            analysedCount++;
            analyserCallback.duplicateUpdate(totalCount,analysedCount);
        }
        return bitmap;
    }

    @Override
    public void handleResults(String[][] duplicates) {
        try {
            // Orders the groups oldest first by the modified time of each group's first path; a
            // missing file reads as time 0 and sorts first.
            Arrays.sort(duplicates, new Comparator<String[]>() {
                @Override
                public int compare(String[] s1, String[] s2) {
                    Date firstDate = new Date(new File(s1[0]).lastModified());
                    Date secondDate = new Date(new File(s2[0]).lastModified());
                    return firstDate.compareTo(secondDate);
                }
            });
            // Any exception in sorting or grouping is swallowed by the empty catch, and the files
            // added so far are still reported below.
            for (int i = 0; duplicates[i] != null && i < duplicates.length; i++) {
                String category = "";
                if (duplicates[i][0]!=null){
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    final File file = new File(duplicates[i][0]);
                    // The first file's timestamp becomes the label shared by its whole group.
                    category = sdf.format(file.lastModified());
                }
                // Every file in the group is marked junk, including the first one, and all carry
                // the same label.
                for (int j = 0; duplicates[i] != null && j < duplicates[i].length; j++) {
                    APIAnalysisData apiAnalysisData=new APIAnalysisData();
                    final File file = new File(duplicates[i][j]);
                    apiAnalysisData.is_junk=true;
                    apiAnalysisData.display_name=category;
                    duplicateFiles.add(new FileAndCategory(file, apiAnalysisData));
                }
            }
        }catch (Exception e){
        }
        Logger.i("Duplicate Photo Count "+duplicateFiles.size());
        CleanerState.setAnalysisState(CleanerState.AnalysisStage.REVIEWPENDING);
        // Passes analysedCount as both the total and the done count.
        analyserCallback.duplicateComplete(analysedCount,analysedCount,duplicateFiles);
    }

    @Override
    public void analyse() {
        // A fresh list and count per run keep results from an earlier run out of this one.
        duplicateFiles = Collections.synchronizedList(new ArrayList<FileAndCategory>());
        analysedCount = 0;
        // A new finder is built for each run, with this object as its delegate.
        duplicateFinder=new DuplicateFinder(this);
        CleanerState.setAnalysisState(CleanerState.AnalysisStage.ONGOING);
        duplicateFinder.findDuplicates();
    }

    @Override
    public void resumeAnalysis() {
    }

    @Override
    public void stopAnalysing() {
        // Only the shared stage changes here; the running finder is not touched.
        CleanerState.setAnalysisState(CleanerState.AnalysisStage.IDLE);
    }
}
