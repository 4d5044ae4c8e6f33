package com.ixlerel.accessibility.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixlerel.accessibility.service.SuggestionService;
import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.util.Utils;

/**
 * Opened by the accessibility alarm: tells how to turn the suggestion service on and leads to the
 * accessibility settings; it closes once the service reports that it runs.
 */
public class EnableAccessibilityTutorialActivity extends AppCompatActivity {

    /**
     * Closes the tutorial when SuggestionService reports that it runs. It is registered in
     * onCreate and dropped in onDestroy.
     */
    private final BroadcastReceiver permissionGranted = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the service is already on, the screen closes before any layout or receiver is set
        // up.
        if (Utils.isAccessibilityEnabled(this)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_enable_accessibility_tutorial);
        // This stays registered while the settings screen covers this one, so the answer still
        // arrives although this activity is stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(permissionGranted,
                new IntentFilter(SuggestionService.PERMISSION_GRANTED));
        findViewById(R.id.enable_accessibility).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the service answers with PERMISSION_GRANTED once it is turned on
                SuggestionService.requestAccessibilityPermission = true;
                startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(permissionGranted);
    }
}
