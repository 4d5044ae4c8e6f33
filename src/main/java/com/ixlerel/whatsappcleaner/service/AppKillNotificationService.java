package com.ixlerel.whatsappcleaner.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ixlerel.whatsappcleaner.config.CleanerState;

/**
 * Started with each analysis. When the app's task is removed it takes the progress notification
 * down and stops the analysers.
 */
public class AppKillNotificationService extends Service {

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not restarted after the system kills it. It only needs to be alive to receive
        // onTaskRemoved.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // 1 is AnalysisProgressNotification's id
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
        // Analysers check this flag and stop once it is false.
        CleanerState.isAppRunning.set(false);
        stopSelf();
    }
}
