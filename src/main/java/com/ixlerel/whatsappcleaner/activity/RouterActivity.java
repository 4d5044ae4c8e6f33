package com.ixlerel.whatsappcleaner.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixlerel.utils.NetworkUtil;
import com.ixlerel.whatsappcleaner.config.CleanerState;
import com.ixlerel.whatsappcleaner.gcm.RegistrationIntentService;
import com.ixlerel.whatsappcleaner.model.AppInit;
import com.ixlerel.whatsappcleaner.model.WhatsappMedia;
import com.ixlerel.whatsappcleaner.util.PrefSettings;
import com.ixlerel.whatsappcleaner.util.StorageInfo;
import com.ixlerel.whatsappcleaner.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The launcher: starts the startup work, loads the new files and hands on to the intro or the main
 * screen (Utils.navigateToActivity), or to NoInternetActivity when offline.
 */
public class RouterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the connectivity check, so it holds even when the launch goes on to the
        // offline screen.
        CleanerState.isAppRunning.set(true);

        // With Wi-Fi only set, mobile data counts as offline. When offline, no startup work runs
        // and nothing is loaded.
        if (!NetworkUtil.isInternetConnected(PrefSettings.getInstance().isWifiOnlyEnabled())) {
            startActivity(new Intent(this, NoInternetActivity.class));
            finish();
            return;
        }

        // Given the application context, which outlives this activity; the activity finishes
        // within the launch.
        new AppInit(getApplicationContext(), Utils.getUserId(this), Utils.getEmail(this), Utils.getName(this), Utils.getNumber(this))
                .initializeApp(PrefSettings.getInstance().chkUserExists());
        // Registration is started on each launch until it is recorded as done.
        if (!PrefSettings.getInstance().isGcmRegistered()) {
            startService(new Intent(this, RegistrationIntentService.class));
        }
        Utils.configureServiceAlarm(this);
        if (Utils.isLocalAnalysisEnabled()) {
            Utils.configureCaffeTagAlarm(this);
            Utils.configureFaceVectorAlarm(this);
        }
        if (PrefSettings.getInstance().get(PrefSettings.SHOULD_SET_ACCESSIBILITY_ALARM)) {
            Utils.configureAccessibilityAlarm(this);
        }

        // Without storage access there is nothing to read, so the next screen opens at once.
        if (Utils.hasSDCardPermissions(this)) {
            // The directory walks run off the main thread. navigate waits for them, so the next
            // screen finds the lists set.
            new LoadFilesTask().execute();
        } else {
            navigate();
        }
    }

    private void navigate() {
        Utils.navigateToActivity(this);
        finish();
    }

    /**
     * New camera photos: the DCIM files of each storage newer than the last duplicate run, oldest
     * first.
     */
    static List<String> getNewCameraPhotos() {
        List<String> files = new ArrayList<>();
        long since = PrefSettings.getInstance().getLatestDuplicateFileLastModifiedTime();
        // The DCIM tree of every storage is walked into one list before filtering.
        for (StorageInfo storage : CleanerState.getStorageList()) {
            WhatsappMedia.walkWhatsAppDir(storage.filepath + "/DCIM", files, since);
        }
        List<String> photos = new ArrayList<>();
        for (String file : files) {
            if (WhatsappMedia.isImageCapturedFromCamera(new File(file))) photos.add(file);
        }
        // Sorted after filtering, whatever order the walks returned.
        Collections.sort(photos, WhatsappMedia.OLDEST_FIRST);
        return photos;
    }

    /**
     * As an inner class, the task holds the activity until it is done.
     */
    private class LoadFilesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            CleanerState.setUnAnalysedFiles(WhatsappMedia.getUnanalysedFiles());
            CleanerState.setCameraUnAnalysedFiles(getNewCameraPhotos());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            navigate();
        }
    }
}
