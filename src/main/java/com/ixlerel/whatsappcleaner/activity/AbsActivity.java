package com.ixlerel.whatsappcleaner.activity;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.ixlerel.whatsappcleaner.model.AppTracker;
import com.ixlerel.whatsappcleaner.util.PrefSettings;

/**
 * Base of the result screens whose toolbar menu button opens the rewards menu.
 */
public abstract class AbsActivity extends AppCompatActivity {

    /**
     * Set when the menu is opened, so the screen's onStop can tell that stop apart.
     */
    protected boolean isMenuClicked = false;

    protected void toolbarMenuBtnClicked() {
        // Set before startActivity, since starting the next screen is what stops this one.
        isMenuClicked = true;
        AppTracker.hamburgerClicked();
        // Users with earning get RewardActivity; the others get ShareActivity.
        if (PrefSettings.getInstance().getEarnEnabled())
            startActivity(new Intent(this, RewardActivity.class));
        else
            startActivity(new Intent(this, ShareActivity.class));
    }
}
