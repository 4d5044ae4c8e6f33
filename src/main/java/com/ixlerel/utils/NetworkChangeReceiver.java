package com.ixlerel.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Receives android.net.conn.CONNECTIVITY_CHANGE, updates NetworkUtil and tells the open screens
 * through a local broadcast.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public static final String LOCAL_INTENT = "com.ixlerel.whatsappcleaner.config.LOCAL_INTENT";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Updated first, so screens woken by LOCAL_INTENT read the new status from NetworkUtil.
        NetworkUtil.updateConnectivityStatus(context);
        // Delivered in-process only and carries no data.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(LOCAL_INTENT));
    }
}
