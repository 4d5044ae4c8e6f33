/*
 * Feeds a grid of categorised junk files, where each category header row is followed by rows of
 * photos, and also serves as the IJunkFilesUtil behind the full-screen viewer. setAdapterData
 * passes the raw files to FileCategorization; its callback installs the mixed header and row list,
 * the category map and the flat file list, fixes the selection, then notifies the grid and the
 * single registered change listener. One synchronised list of selected files is shared by the row
 * views, header toggles, select-all calls, the viewer and the delete task. Deleting or keeping
 * runs in background tasks that save the last-modified time and then report through a callback,
 * while whitelisting prunes the inputs and reposts categorisation through the handler.
 */
package com.ixlerel.whatsappcleaner.widget;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melnovik.widget.AsyncTaskWithProgressBar;
import com.ixlerel.model.Callback;
import com.ixlerel.utils.Logger;
import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.api.WhatsappCleanerAPIServices;
import com.ixlerel.whatsappcleaner.config.CleanerState;
import com.ixlerel.whatsappcleaner.interfaces.IJunkFilesUtil;
import com.ixlerel.whatsappcleaner.model.FileAndCategory;
import com.ixlerel.whatsappcleaner.model.FileCategorization;
import com.ixlerel.whatsappcleaner.model.PointShare;
import com.ixlerel.whatsappcleaner.util.FileUtils;
import com.ixlerel.whatsappcleaner.util.PrefSettings;
import com.ixlerel.whatsappcleaner.util.Utils;
import com.ixlerel.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit.Response;
import retrofit.Retrofit;

public class HeaderGridViewAdapter extends BaseAdapter implements PhotoRowView.OnCheckedChangeListener, View.OnClickListener, IJunkFilesUtil {

    /**
     * Headers come back as HEADER_VIEW and photo rows as ROW_VIEW from getItemViewType; both are
     * drawn by the same PhotoRowView layout.
     */
    private static final int HEADER_VIEW = 0;
    private static final int ROW_VIEW = 1;
    /**
     * Synchronised because it is changed from the main thread and read by background tasks such as
     * the delete loop.
     */
    private List<File> selectedFiles = Collections.synchronizedList(new ArrayList<File>());
    /**
     * Null until the first categorisation finishes, so getUnSelectedFileCount and selectAllFiles
     * need setAdapterData to have completed.
     */
    private List<File> totalFiles = null;
    /**
     * Cached from sortedFileList only in notifyDataSetChanged, so getCount matches what the grid
     * was last told.
     */
    private int totalFileCount = 0;
    private IJunkFilesChangeListener junkFilesChangeListener;
    private List<Object> sortedFileList;
    /**
     * Maps each category header to its files; its key order fixes the indices that fileCount,
     * fileAtPosition and positionForFile share with the viewer.
     */
    private Map<CharSequence, List<File>> fileCategoryMap;
    private List<FileAndCategory> rawJunkFiles;
    private LayoutInflater mInflater;
    private SquareImageView.OpenImageListener openImageListener;
    /**
     * Set only by setAdapterData, which must run before sendDeletedImage or the whitelist refresh
     * use it.
     */
    private Context context;
    /**
     * Created on the thread that builds the adapter, so the runnable posted by a background
     * whitelist call runs there.
     */
    private Handler handler = new Handler();
    // Flag indicates whether to select the first duplicate photo as original
    private boolean unSelectFirst = false;

    public HeaderGridViewAdapter(Context context, boolean unSelect) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.unSelectFirst = unSelect;
    }

    public int getSelectedFileCount() {
        return selectedFiles.size();
    }

    public int getUnSelectedFileCount() {
        return (totalFiles.size() - selectedFiles.size());
    }

    public void setAdapterData(Context context, final List<FileAndCategory> files) {
        this.context = context;
        rawJunkFiles = files;
        FileCategorization.execute(context, files, new Callback<FileCategorization>() {
            @Override
            public void call(FileCategorization fileCategorization) {
                // Categorisations run in parallel; one of a list that a newer call replaced is dropped.
                if (files != rawJunkFiles) return;
                sortedFileList = fileCategorization.sortedFileList;
                fileCategoryMap = fileCategorization.fileCategoryMap;
                // Selection is reset only on the first load or when every file was selected;
                // otherwise a partial choice carries over, so 9 of 10 selected stays those 9 after
                // re-categorisation.
                if (totalFiles == null || selectedFiles.size() == totalFiles.size()) {
                    selectedFiles.clear();
                    selectedFiles.addAll(fileCategorization.flatFiles);
                    // In duplicate mode each category is treated as one group whose first file
                    // stays unselected.
                    if (unSelectFirst) {
                        Set<CharSequence> categories = fileCategorization.fileCategoryMap.keySet();
                        for (CharSequence category : categories) {
                            List<File> fileList = fileCategorization.fileCategoryMap.get(category);
                            // Keep the first file of each group unselected as the original
                            selectedFiles.remove(fileList.get(0));
                        }
                    }
                }

                // Replaced only after the check above, which compares against the previous totals.
                totalFiles = fileCategorization.flatFiles;
                notifyDataSetChanged();
                if (junkFilesChangeListener != null) junkFilesChangeListener.junkFilesChanged();

            }
        });

    }

    public void notifyDataSetChanged() {

        totalFileCount = sortedFileList != null ? sortedFileList.size() : 0;
        super.notifyDataSetChanged();
    }

    public int getCount() {
        return totalFileCount;
    }

    public Object getItem(int position) {
        return position < getCount() ? sortedFileList.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public int getItemViewType(int position) {
        // Headers are stored as CharSequence and rows as List<File>; past getCount getItem gives
        // null, which counts as a row.
        return getItem(position) instanceof CharSequence ? HEADER_VIEW : ROW_VIEW;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        int viewType = getItemViewType(position);
        // A new row view gets the header click listener on its text view once; recycled views keep
        // it.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.snippet_photo_row, parent, false);
            convertView.setTag(viewType);
            convertView.findViewById(R.id.textview).setOnClickListener(this);
        }
        if (viewType == HEADER_VIEW) {
            CharSequence header = (CharSequence) getItem(position);
            ((PhotoRowView) convertView).setHeaderData(header);
            // setHeaderIcon reads the category back from the title text, so setHeaderData has to
            // run first.
            setHeaderIcon(((PhotoRowView) convertView).titleView);

        } else {
            ((PhotoRowView) convertView).setImageData((List<File>) getItem(position), selectedFiles, openImageListener, this);
        }

        return convertView;
    }

    public void setOpenImageListener(SquareImageView.OpenImageListener listener) {
        this.openImageListener = listener;
    }

    public void deleteAllSelectedFiles(final Context context, final Callback<Pair<Integer, Long>> callback) {
        new AsyncTaskWithProgressBar<Void, Void, Pair<Integer, Long>>(context, R.string.deleting_photos) {
            // The count is taken when the task is built, before the background loop starts.
            final int count = selectedFiles.size();

            @Override
            protected Pair<Integer, Long> doInBackground(final Void... params) {
                Long bytes = 0L;
                List<String> deletedFileList = Collections.synchronizedList(new ArrayList<String>());
                // Bytes are summed for each selected file before its delete call, whatever that
                // call returns.
                for (final File file : selectedFiles) {
                    bytes += file.length();
                    deletedFileList.add(file.toString());
                    file.delete();
                }
                // Rescanning the deleted paths lets the media index drop them.
                MediaScannerConnection.scanFile(context.getApplicationContext(), deletedFileList.toArray(new String[count]), null, null);
                // Duplicate mode and normal mode save the scan's latest last-modified time under
                // separate settings.
                if (unSelectFirst) {
                    PrefSettings.getInstance().setLatestDuplicateFileLastModifiedTime(CleanerState.getLastModifiedFileTime());
                } else {
                    PrefSettings.getInstance().setLatestAnalysedFileLastModifiedTime(CleanerState.getLastModifiedFileTime());
                }
                // totalFiles is left holding only the kept files, which photosFavorited then
                // reports.
                totalFiles.removeAll(selectedFiles);

                return Pair.create(count, bytes);
            }

            @Override
            protected void onPostExecute(final Pair<Integer, Long> result) {
                super.onPostExecute(result);
                // sendDeletedImage and photosFavorited both skip their server call in duplicate
                // mode.
                sendDeletedImage(count);
                photosFavorited(context, totalFiles);
                callback.call(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void keepAllSelectedFiles(final Context context, final Callback<Pair<Integer, Long>> callback) {
        new AsyncTaskWithProgressBar<Void, Void, Void>(context, R.string.skip_delete) {
            @Override
            protected Void doInBackground(final Void... params) {
                if (unSelectFirst) {
                    PrefSettings.getInstance()
                            .setLatestDuplicateFileLastModifiedTime(
                                    CleanerState.getLastModifiedFileTime());
                } else {
                    PrefSettings.getInstance()
                            .setLatestAnalysedFileLastModifiedTime(
                                    CleanerState.getLastModifiedFileTime());
                }
                return null;
            }

            @Override
            protected void onPostExecute(final Void result) {
                super.onPostExecute(result);
                photosFavorited(context, totalFiles);
                // Keeping deletes nothing, so the callback gets zero files and zero bytes.
                callback.call(new Pair<Integer, Long>(0, 0L));
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Hashes every file on a fresh thread, then in normal mode sends the count and the hashes; any
     * failure is only logged.
     */
    private void photosFavorited(final Context context, final List<File> files) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (files.size() != 0) {
                        List<String> photosList = Collections.synchronizedList(new ArrayList<String>());
                        for (File file : files) {
                            photosList.add(FileUtils.getHash(file));
                        }
                        if (!unSelectFirst) {
                            WhatsappCleanerAPIServices.getInstance().photosFavorited(Utils.getUserId(context), files.size(), photosList);
                        }
                    }
                } catch (Exception e) {
                    Logger.e(e);
                }
            }
        }).start();
    }


    /**
     * Selects exactly the current flat list, replacing any earlier selection.
     */
    public void selectAllFiles() {
        selectedFiles.clear();
        selectedFiles.addAll(totalFiles);
        notifyDataSetChanged();
    }

    public void deselectAllFiles() {
        selectedFiles.clear();
        notifyDataSetChanged();
    }

    public boolean isCategorySelected(final String category) {
        // An unknown category counts as not fully selected but as fully unselected, so
        // setHeaderIcon shows the empty tick for it.
        return fileCategoryMap.get(category) == null ? false : selectedFiles.containsAll(fileCategoryMap.get(category));
    }

    public boolean isCategoryUnSelected(final String category) {
        return fileCategoryMap.get(category) == null ? true : Collections.disjoint(selectedFiles, fileCategoryMap.get(category));
    }

    public void selectAllFilesOfCategory(final String category) {
        final List<File> fileList = fileCategoryMap.get(category);
        // Removing first keeps addAll from adding an already selected file a second time.
        selectedFiles.removeAll(fileList);
        selectedFiles.addAll(fileList);
        notifyDataSetChanged();
    }

    public void deselectAllFilesOfCategory(final String category) {
        final List<File> fileList = fileCategoryMap.get(category);
        selectedFiles.removeAll(fileList);
        notifyDataSetChanged();
    }

    public void onSelectedFileCheckedChanged(File file, boolean isChecked) {
        if (isChecked) {
            // The contains checks keep the list free of duplicates, so its size stays a true
            // count.
            if (!selectedFiles.contains(file))
                selectedFiles.add(file);
        } else {
            if (selectedFiles.contains(file))
                selectedFiles.remove(file);

        }
        notifyDataSetChanged();
    }

    private void setHeaderIcon(TextView titleView) {
        final String category = titleView.getText().toString();

        // Tri-state header: all files selected, none selected, or some.
        if (isCategorySelected(category)) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select_categorylevel, 0, 0, 0);
        } else if (isCategoryUnSelected(category)) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked_tick, 0, 0, 0);
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.some_selected_tick, 0, 0, 0);
        }
    }

    public void onClick(final View v) {
        TextView tv = (TextView) v;

        final String category = tv.getText().toString();

        // A fully selected category is cleared; a partly or not selected one becomes fully
        // selected.
        if (isCategorySelected(category)) {
            deselectAllFilesOfCategory(category);
        } else {
            selectAllFilesOfCategory(category);
        }
    }

    public boolean isSelected(final File file) {
        return selectedFiles.contains(file);
    }

    public void setSelected(final File file, final boolean select) {
        onSelectedFileCheckedChanged(file, select);
    }

    @Override
    public void whitelistFilePath(File excludeFolder) {
        // Only files whose direct parent is the folder are dropped, so files in its subfolders
        // stay; dropped files also leave the selection.
        final Iterator<FileAndCategory> rawJunkFileIterator = rawJunkFiles.iterator();

        while (rawJunkFileIterator.hasNext()) {
            final FileAndCategory fileAndCategory = rawJunkFileIterator.next();
            final File file = fileAndCategory.file;
            if (file.getParentFile().equals(excludeFolder)) {
                rawJunkFileIterator.remove();
                selectedFiles.remove(file);
            }
        }

        // Matching paths are also removed from the shared unanalysed list in CleanerState.
        final Iterator<String> unAnalysedFileIterator = CleanerState.getUnAnalysedFiles().iterator();

        while (unAnalysedFileIterator.hasNext()) {
            final String path = unAnalysedFileIterator.next();
            final File unAnalsedFile = new File(path);

            if (unAnalsedFile.getParentFile().equals(excludeFolder)) {
                unAnalysedFileIterator.remove();
            }
        }

        PrefSettings.getInstance().addWhitelistedPaths(excludeFolder);

        // When the viewer's exclude task calls this from its background thread, the handler brings
        // the categorisation rerun back to the adapter's own thread.
        handler.post(runnable);
    }

    @Override
    public int fileCount() {
        // Counts files only, not headers, so viewer indices run from 0 to fileCount minus 1.
        if (fileCategoryMap == null)
            return 0;

        int count = 0;
        Set<CharSequence> categories = fileCategoryMap.keySet();
        for (final CharSequence category : categories) {
            final List<File> fileList = fileCategoryMap.get(category);

            for (File file : fileList) {
                count++;
            }
        }

        return count;
    }

    @Override
    public File fileAtPosition(int position) {
        if (fileCategoryMap != null) {
            Set<CharSequence> categories = fileCategoryMap.keySet();
            for (final CharSequence category : categories) {
                final List<File> fileList = fileCategoryMap.get(category);

                for (File file : fileList) {
                    if (position == 0) {
                        return file;
                    } else {
                        position--;
                    }
                }
            }

            return null;
        } else {
            return null;
        }
    }

    @Override
    public int positionForFile(File targetFile) {
        if (fileCategoryMap != null) {
            int i = 0;
            Set<CharSequence> categories = fileCategoryMap.keySet();
            for (final CharSequence category : categories) {
                final List<File> fileList = fileCategoryMap.get(category);

                for (File file : fileList) {
                    // Compared by identity, so only the very File object held in the map is found;
                    // an equal File built from the same path gives -1.
                    if (file == targetFile) {
                        return i;
                    } else {
                        i++;
                    }
                }
            }

            return -1;
        } else {
            return -1;
        }
    }

    @Override
    public void registerChangeListener(final IJunkFilesChangeListener listener) {
        // Only one listener is kept; a new registration replaces the last.
        junkFilesChangeListener = listener;
    }

    /**
     * Reports the deleted count on a fresh thread; the response is ignored and exceptions are
     * logged.
     */
    private void sendDeletedImage(final int count) {
        if (!unSelectFirst) { // Only handle the deletion of the normal junk photos
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        WhatsappCleanerAPIServices.getInstance().photosDeleted(Utils.getUserId(context), count, new retrofit.Callback<PointShare>() {
                            @Override
                            public void onResponse(Response<PointShare> response, Retrofit retrofit) {

                            }

                            @Override
                            public void onFailure(final Throwable t) {

                            }
                        });
                    } catch (final Exception e) {
                        Logger.e(e);
                    }
                }
            }).start();
        }
    }


    /**
     * Passes the pruned rawJunkFiles object itself, so the identity check in the setAdapterData
     * callback accepts the result.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            setAdapterData(context, rawJunkFiles);
        }
    };
}
