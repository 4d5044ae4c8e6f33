/*
 * Counts unanalysed files on a background task each time the service is started, and posts a
 * notification when there are at least 100. onStartCommand launches UnanalysedFilesAsyncTask. Its
 * doInBackground asks WhatsappMedia for the unanalysed files and returns their count, and its
 * onPostExecute decides whether to notify. A failed count comes back as null, which onPostExecute
 * treats as nothing to report.
 */
package com.ixlerel.whatsappcleaner.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ixlerel.utils.Logger;
import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.activity.NotificationActivity;
import com.ixlerel.whatsappcleaner.config.Constants;
import com.ixlerel.whatsappcleaner.model.AppTracker;
import com.ixlerel.whatsappcleaner.model.WhatsappMedia;
import com.ixlerel.whatsappcleaner.util.Utils;

/*
*
* This is service class which does some work like getting count of un analysed files.
*
* */
public class CleanerAlarmService extends Service {
    public CleanerAlarmService() {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new UnanalysedFilesAsyncTask().execute();
        return super.onStartCommand(intent, flags, startId);
    }


    private class UnanalysedFilesAsyncTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            // Stays null if the lookup throws, which onPostExecute reads as no notification.
            Integer count = null;
            try {
                count = WhatsappMedia.getUnanalysedFiles().size();
            } catch (Exception e) {
                Logger.e(e);
                Utils.configureServiceAlarm(CleanerAlarmService.this, Constants.ALARM_INTERVAL_REPEAT);
            }

            return count;
        }


        @Override
        protected void onPostExecute(Integer filesCount) {
            // Example: 99 files shows nothing, while 150 files shows the notification with 150
            // formatted into the new_photos_found string.
            if (filesCount != null && filesCount >= 100) {
                // create notification
                AppTracker.notificationGenerated();
                Utils.generateNotification(CleanerAlarmService.this, NotificationActivity.class, String.format(getString(R.string.new_photos_found), filesCount), true);
            }
        }
    }
}
