/*
 * Groups analysed files by the display name of their analysis data, then flattens the groups into
 * one list of header and row entries, all off the main thread. execute starts SortAsyncTask on the
 * thread pool. Its background step runs the constructor, which fills flatFiles and fileCategoryMap
 * and then calls getList to build sortedFileList. onPostExecute hands the result to the callback.
 * getList checks each category against CleanerState's known folders to choose between thumbnail
 * rows of up to three files and a single summary header, and adds summary groups back into
 * fileCategoryMap under the header text.
 */
package com.ixlerel.whatsappcleaner.model;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;

import com.ixlerel.model.Callback;
import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.config.CleanerState;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * File Categorization
 *
 */
public class FileCategorization {

    /**
     * Mapping Of Categories and Files
     */
    public final Map<CharSequence,List<File>> fileCategoryMap;
    /**
     * List Of Files
     */
    public final List<File> flatFiles;
    /**
     * List Of Files and Categories
     */
    public final List<Object> sortedFileList;

    /**
     *
     * @param context - activity context
     * @param files - file list for categorization
     */
    private FileCategorization(Context context, List<FileAndCategory> files) {
        fileCategoryMap = Collections.synchronizedMap(new HashMap<CharSequence, List<File>>());
        flatFiles = Collections.synchronizedList(new ArrayList<File>());

        for (FileAndCategory fac : files) {
            flatFiles.add(fac.file);
            // Files without analysis data still appear in flatFiles but belong to no category.
            if(fac.apiAnalysisData != null) {
                CharSequence displayName = fac.apiAnalysisData.getDisplayName();
                // Display names act as keys, so all files whose analysis data share a name land in
                // one list, in input order.
                if(fileCategoryMap.containsKey(displayName)) {
                    fileCategoryMap.get(displayName).add(fac.file);
                } else {
                    List<File> categoryFiles = Collections.synchronizedList(new ArrayList<File>());
                    categoryFiles.add(fac.file);
                    fileCategoryMap.put(displayName, categoryFiles);
                }
            }
        }
        // Runs only once the map is complete, because getList both reads the map and writes
        // summary keys into it.
        this.sortedFileList = getList(context, fileCategoryMap);

    }

    /**
     * Convert Category HashMap To List
     */
    private List<Object> getList(Context context, Map<CharSequence, List<File>> hashList) {
        // Summary groups are gathered here, not in hashList, because putting into the map being
        // iterated would break the entry loop.
        Map<CharSequence, List<File>> nameMap = Collections.synchronizedMap(new HashMap<CharSequence, List<File>>());
        List<Object> sortedList = Collections.synchronizedList(new ArrayList<Object>());
        // HashMap iteration order sets the category order, so headers in sortedFileList come in no
        // defined sequence.
        for (Map.Entry<CharSequence, List<File>> groups : hashList.entrySet()) {
            CharSequence displayName = groups.getKey();
            List<File> files = groups.getValue();
            if (shouldShowThumbnails(displayName)) {
                sortedList.add(displayName);
                // Rows of three: 7 files give subList views [0,3), [3,6) and [6,7), each added
                // after the category header.
                for (int i = 0; i < files.size(); i += 3) {
                    sortedList.add(files.subList(i, Math.min(files.size(), i + 3)));
                }
            } else {
                // A folder without thumbnails gets one header from a string resource filled with
                // the file count and parsed as HTML, and no file rows.
                displayName = Html.fromHtml(context.getString(R.string.system_cache_template, files.size()));
                sortedList.add(displayName);
                // Keyed by the header's plain text so the files behind a summary row can be looked
                // up; the original display-name key also stays in the map.
                nameMap.put(displayName.toString(), files);
            }
        }
        // Merged only after the loop has ended; see nameMap.
        hashList.putAll(nameMap);
        return sortedList;
    }

    /**
     * Check Whether To Show Thumbnails or not for known Folders Only
     */
    private boolean shouldShowThumbnails(CharSequence key) {
        // The first known folder with a matching display name decides; names matching no folder
        // default to thumbnails.
        for (KnownFolder path : CleanerState.getKnownFolderPaths()) {
            if (path.getDisplayName().equals(key)) {
                return path.isShowThumnails();
            }
        }
        return true;
    }

    /**
     * Execute Categorization Via Async Task
     *
     * @param context Activity Context
     * @param files File List
     * @param callback Categorization Callback
     */
    public static void execute(Context context, List<FileAndCategory> files, Callback<FileCategorization> callback) {
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queuing on
        // the serial default executor.
        new SortAsyncTask(context, files, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Carries the inputs to the background thread and returns the finished categorization on the
     * main thread.
     */
    private static class SortAsyncTask extends AsyncTask<Void, Void, FileCategorization> {
        private final Context context;
        private List<FileAndCategory> fileList;
        private Callback<FileCategorization> callback;

        public SortAsyncTask(Context context, List<FileAndCategory> fileList, Callback<FileCategorization> callback) {
            this.context = context;
            this.fileList = fileList;
            this.callback = callback;
        }

        @Override
        protected FileCategorization doInBackground(Void... params) {
            return new FileCategorization(context, fileList);
        }

        @Override
        protected void onPostExecute(FileCategorization fileCategorization) {
            // Runs on the main thread; callback must be non-null.
            callback.call(fileCategorization);
        }
    }
}
