/*
 * Asks the user for one runtime permission, chosen by the intent extra "ExternalStorageAccess":
 * storage write access by default, or account access when the extra is false. onCreate shows the
 * matching text and image, the grant button sends the request, and onRequestPermissionsResult
 * either closes the screen or, for storage, starts a background count. That task puts new camera
 * photos and unanalysed WhatsApp files into CleanerState, then opens the next screen and closes
 * this one. Rejecting or denying just finishes the activity.
 */
package com.ixlerel.whatsappcleaner.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnovik.widget.AsyncTaskWithProgressBar;
import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.config.CleanerState;
import com.ixlerel.whatsappcleaner.model.WhatsappMedia;
import com.ixlerel.whatsappcleaner.util.Utils;

import java.util.List;

public class PermissionActivity extends AppCompatActivity {

    /**
     * Matched in onRequestPermissionsResult; results carrying any other request code are ignored.
     */
    private static final int REQUEST_ACCESS = 112;

    @Bind(R.id.permission_text)
    TextView permissionText;
    @Bind(R.id.permission_image)
    ImageView permissionImage;

    /**
     * Set from the intent in onCreate; it decides both which permission is asked and what a grant
     * leads to.
     */
    private boolean isExternalStorageAccess = true;

    @OnClick(R.id.reject)
    void reject() {
        finish();
    }

    @OnClick(R.id.grand_access)
    void grandPermission() {
        // Only one permission is requested, so grantResults later holds at most one entry.
        ActivityCompat.requestPermissions(this, new String[]{isExternalStorageAccess ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.GET_ACCOUNTS}, REQUEST_ACCESS);
    }

    /**
     * For account access nothing more is needed, so a grant simply closes the screen.
     */
    private void permissionGranted() {
        if (isExternalStorageAccess) {
            new CountAsyncTask(this).execute();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        ButterKnife.bind(this);

        // A missing extra reads as true, so the storage request is the default.
        isExternalStorageAccess = getIntent().getBooleanExtra("ExternalStorageAccess", true);
        permissionText.setText(isExternalStorageAccess ? R.string.reach_sd_card : R.string.need_contacts_access);
        permissionImage.setImageResource(isExternalStorageAccess ? R.drawable.sdcard : R.drawable.contactsbook);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_ACCESS:
                // An empty result array counts as a denial, so the screen closes.
                if (grantResults.length > 0 && contains(grantResults, PackageManager.PERMISSION_GRANTED)) {
                    permissionGranted();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Returns true at the first match; an empty array gives false.
     */
    private boolean contains(int[] array, int checkVal) {
        for (int val : array) {
            if (val == checkVal) {
                return true;
            }
        }
        return false;
    }

    private class CountAsyncTask extends AsyncTaskWithProgressBar<Void, Void, List<String>> {

        public CountAsyncTask(Context context) {
            super(context);
        }

        @Override
        protected List<String> doInBackground(Void... params) {
            // Both scans run on the background thread: the camera result is stored straight into
            // CleanerState, while the WhatsApp list is passed on to onPostExecute.
            CleanerState.setCameraUnAnalysedFiles(RouterActivity.getNewCameraPhotos());
            return WhatsappMedia.getUnanalysedFiles();
        }

        @Override
        protected void onPostExecute(List<String> unanalysedFiles) {
            super.onPostExecute(unanalysedFiles);

            // Moves on whatever the list holds, including an empty one; the result fills
            // CleanerState, so the main screen opens alone with these counts.
            CleanerState.setUnAnalysedFiles(unanalysedFiles);
            Utils.navigateToActivity(PermissionActivity.this);
            PermissionActivity.this.finish();
        }
    }
}
