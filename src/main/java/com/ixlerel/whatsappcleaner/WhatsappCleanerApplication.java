package com.ixlerel.whatsappcleaner;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.ixlerel.utils.NetworkUtil;
import com.ixlerel.whatsappcleaner.db.DatabaseManager;
import com.ixlerel.whatsappcleaner.model.AppTracker;
import com.ixlerel.whatsappcleaner.model.CustomLocaleUtil;
import com.ixlerel.whatsappcleaner.recevier.OnesignalNotificationReceiver;
import com.ixlerel.whatsappcleaner.util.PrefSettings;
import com.onesignal.OneSignal;

/**
 * Sets up the process-wide singletons before any screen, service or receiver runs.
 */
public class WhatsappCleanerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run first, because the locale on the next line and every later screen read
        // PrefSettings.
        PrefSettings.init(this);
        CustomLocaleUtil.updateAppLocale(this, PrefSettings.getInstance().getUserCustomLocale());
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppTracker.init(this);
        DatabaseManager.initializeInstance(this);
        // Seeds the status, which otherwise reads "not connected" until a connectivity broadcast
        // arrives. RouterActivity checks it at launch.
        NetworkUtil.updateConnectivityStatus(this);
        OneSignal.init(this, new OnesignalNotificationReceiver());
    }
}
