package com.ixlerel.whatsappcleaner.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixlerel.whatsappcleaner.R;

/**
 * The menu for users without earning: share the app via WhatsApp or others.
 */
public class ShareActivity extends AppCompatActivity {

    /**
     * Opened from AbsActivity's menu when earning is off; it only sets its layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
    }
}
