package com.ixlerel.whatsappcleaner.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;

import com.ixlerel.utils.NetworkUtil;
import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.util.PrefSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import static com.ixlerel.whatsappcleaner.activity.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoInternetActivityTest {

    private Application app;

    @Before public void setUp() {
        app = app("offline-user");
        network(-1);
    }

    /** Sets the device's network (a ConnectivityManager type, or -1 for none) and lets the app read it. */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        NetworkUtil.updateConnectivityStatus(app);
    }

    @Test public void retryReportAndRecoveryOnTheConnectivityBroadcast() throws Exception {
        NoInternetActivity a = Robolectric.buildActivity(NoInternetActivity.class,
                new Intent().putExtra("exception", "java.net.UnknownHostException")).setup().get();
        click(a, R.id.report_btn);
        Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("java.net.UnknownHostException"));
        assertTrue(mail.getDataString().startsWith("mailto:"));

        click(a, R.id.retry_btn);
        assertFalse(a.isFinishing());
        network(ConnectivityManager.TYPE_MOBILE);
        click(a, R.id.retry_btn);
        Intent router = next();
        assertEquals(RouterActivity.class.getName(), router.getComponent().getClassName());
        assertTrue(a.isFinishing());

        network(-1);
        a = Robolectric.setupActivity(NoInternetActivity.class);
        assertEquals(View.GONE, a.findViewById(R.id.report_btn).getVisibility());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(RouterActivity.class.getName(), nextClass());
        assertTrue(a.isFinishing());
    }

    @Test public void wifiOnlyOffWifiOffersMobileData() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prefWifiOnly", true).commit();
        network(ConnectivityManager.TYPE_MOBILE);
        NoInternetActivity a = Robolectric.setupActivity(NoInternetActivity.class);
        assertEquals("Not connected to Wi-Fi", text(a, R.id.no_internet_msg));
        assertEquals("Use mobile data", text(a, R.id.retry_btn));
        click(a, R.id.retry_btn);
        assertFalse(PrefSettings.getInstance().isWifiOnlyEnabled());
        assertEquals(RouterActivity.class.getName(), nextClass());
    }
}
