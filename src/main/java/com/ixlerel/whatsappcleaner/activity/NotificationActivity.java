package com.ixlerel.whatsappcleaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixlerel.whatsappcleaner.config.CleanerState;
import com.ixlerel.whatsappcleaner.model.AppTracker;

/**
 * Target of notifications. It records which notification was tapped, starts RouterActivity only if
 * the app is not running, and always finishes.
 */
public class NotificationActivity extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        checkBundle();

        if(!CleanerState.isAppRunning.get()){
            Intent i = new Intent(this, RouterActivity.class);
            startActivity(i);
        }
        finish(); //Close this activity

    }

    private void checkBundle(){
        Bundle bundle = getIntent().getExtras();

        // The service flag takes precedence; the image URL is checked only when that flag is false
        // or absent. With no extras, nothing is tracked.
        if(bundle != null && bundle.getBoolean("CleanerServiceNotificationTracker")){ //Tracking when cleaner service notification clicked
            AppTracker.junkNotificationClicked();
        }
        else if(bundle != null && bundle.getString("notificationImageUrl") != null){ //Tracking when user push notification clicked
            AppTracker.userImageNotificationClicked();
        }
    }

}
