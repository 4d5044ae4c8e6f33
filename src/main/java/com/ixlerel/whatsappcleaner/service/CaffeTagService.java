package com.ixlerel.whatsappcleaner.service;

import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.IBinder;

import com.ixlerel.utils.Logger;
import com.ixlerel.whatsappcleaner.config.CleanerState;
import com.ixlerel.whatsappcleaner.db.DatabaseManager;
import com.ixlerel.whatsappcleaner.db.QueryExecutor;
import com.ixlerel.whatsappcleaner.model.CaffeFileAnalyser;
import com.ixlerel.whatsappcleaner.model.MediaExtension;
import com.ixlerel.whatsappcleaner.model.WhatsappMedia;
import com.ixlerel.whatsappcleaner.util.PrefSettings;
import com.ixlerel.whatsappcleaner.util.StorageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class CaffeTagService extends Service {

    public CaffeTagService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starts a fresh tagging task on each start command, so several can run at once.
        new CaffeTagService.TagAsynTask().execute();
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class TagAsynTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {
            try {

                // get latest analysed file
                DatabaseManager dbManager = DatabaseManager.getInstance();
                // Opened only long enough to read the newest tag time, then closed before the long
                // file walk.
                SQLiteDatabase sqLiteDatabase = dbManager.openDatabase();
                QueryExecutor queryExecutor = new QueryExecutor();

                long latestAnalysedFileModifiedTime = queryExecutor.getLatestTagTime(sqLiteDatabase);
                dbManager.closeDatabase();

                List<String> unAnalysedfileList = getTotalUnanalysedFiles(latestAnalysedFileModifiedTime);

                // Files are analysed one at a time in walk order; an exception stops the rest of
                // the batch.
                if (unAnalysedfileList.size() > 0) {
                    CaffeFileAnalyser caffeFileAnalyser = CaffeFileAnalyser.getInstance();
                    caffeFileAnalyser.loadCaffeModel(getApplicationContext());
                    for (String filepath : unAnalysedfileList) {
                        caffeFileAnalyser.analyseFile(filepath);
                    }
                }

            } catch (Exception e) {
                Logger.e(e);
            }
            return null;
        }

        /**
         * This function walks the entire directory structure of all the storages and pulls out all the unanalysed
         * files, it returns a list of files that needs to be analysed
         */
        private List<String> getTotalUnanalysedFiles(long latestAnalysedFileLastModifiedTime) {
            Set<String> whitelistedPaths = PrefSettings.getInstance().getWhitelistedPaths();
            // Synchronized list, although only this one thread adds to it.
            final List<String> files = Collections.synchronizedList(new ArrayList<String>());

            List<StorageInfo> storageList = CleanerState.getStorageList();
            for (StorageInfo storageInfo : storageList) {
                walkDir(storageInfo.filepath, files, latestAnalysedFileLastModifiedTime, whitelistedPaths);
            }
            return files;
        }

        /**
         * This is a recursive function which pulls out all unanalysed image files based on
         * 1. the last modified time of the latest analysed file
         * 2. the file size
         * 3. The whitelisted folders, which are skipped
         */
        private void walkDir(String parentFilePath, List<String> files, long latestAnalysedFileLastModifiedTime, Set<String> whitelistedPaths) {
            File fileDirectory = new File(parentFilePath);
            File[] listFile = fileDirectory.listFiles();

            if (listFile != null) { // null when the path is not a readable directory
                for (File file : listFile) {
                    if (file.isDirectory()) {
                        // Whitelisted folders and everything under them are skipped.
                        if (!WhatsappMedia.isFolderWhiteListed(file, whitelistedPaths)) {
                            walkDir(file.getPath(), files, latestAnalysedFileLastModifiedTime, whitelistedPaths);
                        }
                    } else {
                        WhatsappMedia.FileMediaType fileMediaType = getFileMediaType(file.getName());
                        // Takes images over 1000 bytes and up to 2,000,000 bytes, modified after
                        // the latest tagged file; a file with an equal time is skipped.
                        if (fileMediaType == WhatsappMedia.FileMediaType.IMAGE &&
                                file.length() <= 2000000L &&
                                file.length() > 1000L &&
                                file.lastModified() > latestAnalysedFileLastModifiedTime) {
                            files.add(file.getPath());
                        }
                    }
                }
            }
        }

        /**
         * Method to return the file type ie : Image, other media or other and returns
         * correct {@link com.ixlerel.whatsappcleaner.model.WhatsappMedia.FileMediaType}
         *
         * @param name Name of file from where we should deduce the media type
         * @return {@link com.ixlerel.whatsappcleaner.model.WhatsappMedia.FileMediaType}
         */
        private WhatsappMedia.FileMediaType getFileMediaType(String name) {
            WhatsappMedia.FileMediaType mediaType = WhatsappMedia.FileMediaType.OTHER;
            // The first matching extension wins, so list order matters when one extension ends
            // with another.
            for (MediaExtension ext : MediaExtension.getList()) {
                if (name.endsWith(ext.extension)) {
                    // Extensions with no mediaType count as images; the rest count as other
                    // media.
                    if (ext.mediaType == null) {
                        mediaType = WhatsappMedia.FileMediaType.IMAGE;
                    } else {
                        mediaType = WhatsappMedia.FileMediaType.MEDIA;
                    }
                    break;
                }
            }
            return mediaType;
        }
    }

}
