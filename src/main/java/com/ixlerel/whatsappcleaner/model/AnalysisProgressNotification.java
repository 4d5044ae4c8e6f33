/*
 * Shows analysis progress as a system notification, id 1, that opens CleanerActivity when tapped.
 * The constructor builds one NotificationCompat.Builder, and every later call changes it and posts
 * it again. setProgress shows an ongoing bar, or at 100 switches once to the completion message.
 * removeNotification cancels the notification.
 */
package com.ixlerel.whatsappcleaner.model;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v7.app.NotificationCompat;

import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.activity.CleanerActivity;

public class AnalysisProgressNotification {

    private final NotificationManager mNotifyManager;
    private final NotificationCompat.Builder mBuilder;
    /**
     * Set on the first call with 100 so that the completion alert, with its default sound and
     * vibration, is posted only once.
     */
    private boolean isAnalysisCompleteNotificationShown = false;
    private final String analysisCompleteMsg;


    public AnalysisProgressNotification(Context context) {
        Intent i = new Intent(context, CleanerActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing CleanerActivity to the front instead of
        // stacking a new copy when the notification is tapped.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int smallIcon;
        // Before Lollipop the launcher icon serves as the small icon; later versions use the
        // dedicated notification drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            smallIcon = R.mipmap.ic_launcher;
        } else {
            smallIcon = R.drawable.notification_icon;
        }


        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated constructions reuse and refresh
        // the same pending intent.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0,i, PendingIntent.FLAG_UPDATE_CURRENT);

        mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.analysis_in_progress))
                .setContentIntent(resultPendingIntent)
                .setSmallIcon(smallIcon)
                .setLargeIcon(largeIcon);


        analysisCompleteMsg = context.getString(R.string.analysis_complete);
    }


    /**
     * percent is a percentage from 0 to 100; any value other than 100 shows an ongoing,
     * non-dismissable bar.
     */
    public void setProgress(int percent) {
        if (percent != 100) {
            mBuilder.setOngoing(true)
                    .setAutoCancel(false)
                    .setProgress(100, percent, false);
        } else {
            // Later calls with 100 return here without posting again.
            if (isAnalysisCompleteNotificationShown) {
                return;
            }
            isAnalysisCompleteNotificationShown = true;
            // Makes the notification dismissable and auto-cancelling on tap, and setProgress(0, 0,
            // false) removes the bar.
            mBuilder
                    .setContentText(analysisCompleteMsg)
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setProgress(0, 0, false);
        }
        notifyProgress();
    }

    private void notifyProgress() {
        try {
            // The fixed id 1 makes each post replace the previous one; if building or posting
            // throws, the notification is cancelled instead.
            mNotifyManager.notify(1, mBuilder.build());
        } catch (Exception e) {
            mNotifyManager.cancel(1);
        }
    }

    public void removeNotification() {
        mNotifyManager.cancel(1);
    }
}
