package com.ixlerel.whatsappcleaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.model.AppTracker;
import com.ixlerel.whatsappcleaner.model.CustomLocaleUtil;
import com.ixlerel.whatsappcleaner.util.PrefSettings;
import com.ixlerel.whatsappcleaner.util.Utils;

/**
 * The first-run screen: its "show me magic" button asks for storage access, or goes on to the main
 * screen once it is granted.
 */
public class IntroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        AppTracker.appIntro(1);
        // The language dialog opens over the intro; the button is wired either way.
        if (PrefSettings.getInstance().get(PrefSettings.SHOULD_SHOW_LANGUAGE_DIALOG)) {
            CustomLocaleUtil.showCustomLangDialog(this, null);
        }
        findViewById(R.id.show_me_magic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMeMagic();
            }
        });
    }

    void showMeMagic() {
        AppTracker.showMeMagicBtn();
        if (!Utils.hasSDCardPermissions(this)) {
            // The intro stays open under PermissionActivity, so coming back lands here to try
            // again.
            startActivity(new Intent(this, PermissionActivity.class).putExtra("ExternalStorageAccess", true));
        } else {
            Utils.navigateToActivity(this);
            // Closed so that back from the next screen does not return to the intro.
            finish();
        }
    }
}
