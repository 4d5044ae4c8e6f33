package com.ixlerel.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void connectivityChange(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        new NetworkChangeReceiver().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectivityChangesKeepStatusAndTellScreensWifiOnlyNeedsWifi() {
        final AtomicInteger screensTold = new AtomicInteger();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                screensTold.incrementAndGet();
            }
        }, new IntentFilter("com.ixlerel.whatsappcleaner.config.LOCAL_INTENT"));

        connectivityChange(ConnectivityManager.TYPE_MOBILE, true);
        assertTrue(NetworkUtil.isInternetConnected(false));
        assertFalse(NetworkUtil.isInternetConnected(true));

        connectivityChange(ConnectivityManager.TYPE_WIFI, true);
        assertTrue(NetworkUtil.isInternetConnected(true));
        assertEquals(NetworkUtil.ConnectivityStatus.TYPE_WIFI, NetworkUtil.getConnectivityStatus());

        connectivityChange(ConnectivityManager.TYPE_WIFI, false);
        assertFalse(NetworkUtil.isInternetConnected(false));
        assertEquals(3, screensTold.get());
    }
}
