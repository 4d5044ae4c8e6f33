package com.ixlerel.whatsappcleaner.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlerel.utils.NetworkChangeReceiver;
import com.ixlerel.utils.NetworkUtil;
import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.model.AppTracker;
import com.ixlerel.whatsappcleaner.util.PrefSettings;
import com.ixlerel.whatsappcleaner.util.Utils;
import com.ixlerel.whatsappcleaner.widget.TimedProgressDialog;

import java.util.concurrent.TimeUnit;

/**
 * Shown while offline. On each network broadcast or retry it checks again and restarts
 * RouterActivity once connected.
 */
public class NoInternetActivity extends AppCompatActivity {

    @Bind(R.id.report_btn)
    View reportBtn;

    @Bind(R.id.no_internet_msg)
    TextView noInternetMsg;

    @Bind(R.id.retry_btn)
    com.ixlerel.widget.TextView retryButton;

    private TimedProgressDialog progress;

    /**
     * Registered in onStart and removed in onStop, so checks run only while the screen is visible.
     */
    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkInternet();
        }
    };

    /**
     * With wifi-only on and any connection up, the preference is cleared and the check runs again
     * without the wifi restriction.
     */
    private void checkInternet() {
        if (PrefSettings.getInstance().isWifiOnlyEnabled()) {
            if (NetworkUtil.isInternetConnected(false)) {
                PrefSettings.getInstance().setDisableWifiOnly(); //Clear prefs
                checkInternet();
                return;
            }
        }
        // isInternetConnected gets the wifi-only setting, so while it is on only a wifi connection
        // passes.
        if (NetworkUtil.isInternetConnected(PrefSettings.getInstance().isWifiOnlyEnabled())) {
            if (progress != null && progress.isShowing())
                progress.dismiss();
            // Unregistering again in onStop is then a no-op for LocalBroadcastManager.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(networkChangeReceiver);
            Intent intent = new Intent(this, RouterActivity.class);
            // Clears the task so back does not return to this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @OnClick(R.id.retry_btn)
    void retry() {
        // progress is built in onCreate, so it exists by the time the button can be clicked. The
        // status is refreshed before the check so the check does not read a stale value.
        progress.show(2, TimeUnit.SECONDS);
        NetworkUtil.updateConnectivityStatus(this);
        checkInternet();
    }

    @OnClick(R.id.report_btn)
    void report() {
        String msg = getString(R.string.feedback_template, Utils.getUserId(this), Build.MODEL, Build.VERSION.SDK_INT, "4.0.9", 55);
        String exception = getIntent().getStringExtra("exception");
        // report_btn is visible only when the extra is present, so the exception text comes before
        // the filled template.
        Utils.sendMail(this, exception + msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);
        ButterKnife.bind(this);

        if (PrefSettings.getInstance().isWifiOnlyEnabled()) {
            // Runs when wifi-only is on and isInternetConnected(false) reports a connection. The
            // button and message then point to the wifi setting.
            if (NetworkUtil.isInternetConnected(false)) { //This is a case where only wifi enabled and that not connected.
                retryButton.setText(getString(R.string.change_wifi_setting));
                noInternetMsg.setText(R.string.no_wifi);
            }
        }

        progress = new TimedProgressDialog(this);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setMessage(getString(R.string.loading));
        progress.setCancelable(false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Dismissed on pause so the dialog does not outlive the visible window.
        if (progress != null && progress.isShowing())
            progress.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String exception = getIntent().getStringExtra("exception");
        // Read in onResume so the button and the tracking follow the launching intent's exception
        // extra.
        reportBtn.setVisibility(exception == null ? View.GONE : View.VISIBLE);
        if (exception != null)
            AppTracker.exception(exception);
    }

    @StringRes
    private int getErrorMsg() {
        if (PrefSettings.getInstance().isWifiOnlyEnabled()) {
            if (NetworkUtil.getConnectivityStatus() != NetworkUtil.ConnectivityStatus.TYPE_WIFI)
                return R.string.connect_to_wifi;
        }
        return R.string.internet_not_connected;
    }

    @Override
    protected void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver(networkChangeReceiver, new IntentFilter(NetworkChangeReceiver.LOCAL_INTENT));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(networkChangeReceiver);

    }
}
