package com.ixlerel.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The connectivity status, kept from the ConnectivityManager each time updateConnectivityStatus
 * runs (at the start and on every connectivity change).
 */
public class NetworkUtil {

    public enum ConnectivityStatus {TYPE_WIFI, TYPE_MOBILE, TYPE_NOT_CONNECTED}

    /**
     * Reads "not connected" until the first update. It is volatile so that a status written on the
     * main thread is seen by background threads.
     */
    private static volatile ConnectivityStatus connectivityStatus = ConnectivityStatus.TYPE_NOT_CONNECTED;

    private NetworkUtil() {
    }

    public static void updateConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both count as not connected.
        NetworkInfo activeNetwork = cm == null ? null : cm.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            connectivityStatus = ConnectivityStatus.TYPE_NOT_CONNECTED;
        } else if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            connectivityStatus = ConnectivityStatus.TYPE_WIFI;
        } else {
            connectivityStatus = ConnectivityStatus.TYPE_MOBILE;
        }
    }

    public static ConnectivityStatus getConnectivityStatus() {
        return connectivityStatus;
    }

    /**
     * True when connected; with wifiOnly, only when connected over Wi-Fi.
     */
    public static boolean isInternetConnected(boolean wifiOnly) {
        if (wifiOnly) {
            // Mobile data counts as offline here.
            return connectivityStatus == ConnectivityStatus.TYPE_WIFI;
        }
        return connectivityStatus != ConnectivityStatus.TYPE_NOT_CONNECTED;
    }
}
