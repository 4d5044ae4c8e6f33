/*
 * Handles an intent carrying a timestamp by waiting thirty seconds and then scanning the WhatsApp
 * Sent images folder through WhatsappMedia.walkWhatsAppDir. When the scan returns any path, it
 * tracks a screen event and shows a toast on the main thread.
 */
package com.ixlerel.whatsappcleaner.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.model.AppTracker;
import com.ixlerel.whatsappcleaner.model.WhatsappMedia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PointService extends IntentService {

    private String whatsAppSentLocation = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Images/Sent/";


    public PointService() {
        super(PointService.class.getName());
        // Asks Android to redeliver the intent if the process is killed before onHandleIntent
        // finishes, so the delayed scan still runs.
        setIntentRedelivery(true);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        // A missing timestamp extra reads as 0.
        long currentTimeStamp = bundle.getLong("timestamp");
        try {
            Thread.sleep(30000);
            final List<String> filespath = Collections.synchronizedList(new ArrayList<String>());
            WhatsappMedia.walkWhatsAppDir(whatsAppSentLocation, filespath, currentTimeStamp);
            if (filespath.size() > 0) {
                createDialogNotification();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createDialogNotification() {
        AppTracker.screen("Congratulations popup screen");
        // onHandleIntent runs on a worker thread, so the toast is posted to the main looper, where
        // it can be shown.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                Toast.makeText(PointService.this.getApplicationContext(), R.string.click_link_point, Toast.LENGTH_LONG).show();
            }
        });
    }
}
