package com.ixlerel.whatsappcleaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.config.CleanerState;
import com.ixlerel.whatsappcleaner.model.AppTracker;

import java.util.List;

/**
 * The main screen: how many new WhatsApp and camera photos wait, and the way into the junk cleaner
 * and the duplicate cleaner.
 */
public class CleanerActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleaner);
        findViewById(R.id.junk_cleaner).setOnClickListener(this);
        findViewById(R.id.duplicate_cleaner).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Read on each resume, so the counts catch up after a cleaner screen. A list that is not
        // loaded yet shows 0.
        super.onResume();
        ((TextView) findViewById(R.id.whatsapp_photos_count)).setText(getString(R.string.new_whatsapp_photos, count(CleanerState.getUnAnalysedFiles())));
        ((TextView) findViewById(R.id.camera_photos_count)).setText(getString(R.string.new_camera_photos, count(CleanerState.getCameraUnAnalysedFiles())));
    }

    /**
     * Null counts as no files.
     */
    private static int count(List<String> files) {
        return files == null ? 0 : files.size();
    }

    @Override
    public void onClick(View v) {
        // Only the two cleaner views have this listener, so any other id means the duplicate
        // cleaner.
        boolean junk = v.getId() == R.id.junk_cleaner;
        AppTracker.tabClicked(junk ? "Junk Cleaner" : "Duplicate Cleaner");
        startActivity(new Intent(this, junk ? ChatActivity.class : DuplicateActivity.class));
    }
}
