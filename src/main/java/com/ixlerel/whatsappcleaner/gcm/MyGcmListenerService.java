/*
 * Turns each incoming GCM push message into a system notification. Tapping the notification opens
 * RouterActivity, with the full push data bundle attached. The title and body come from the
 * message's title and body keys, and missing values show as empty text.
 */
package com.ixlerel.whatsappcleaner.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.activity.RouterActivity;

public class MyGcmListenerService extends GcmListenerService {


    @Override
    public void onMessageReceived(String from, Bundle data) {
        Context context = getApplicationContext();
        // The whole push Bundle travels under the extra key push, so RouterActivity can read any
        // field of the message, not just the title and body.
        Intent resultIntent = new Intent(context,RouterActivity.class)
                .setAction(Intent.ACTION_VIEW)
                .putExtra("push", data);

        // Either key may be absent, which gives null; the builder below swaps null for an empty
        // string.
        String title = data.getString("title");
        String message = data.getString("body");
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        int icon;
        // Lollipop and later use the dedicated notification drawable, while older versions fall
        // back to the launcher icon for the small icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            icon = R.drawable.notification_icon;
        } else {
            icon = R.mipmap.ic_launcher;
        }
        // With request code 0 and FLAG_UPDATE_CURRENT, the same PendingIntent is reused each time,
        // and its extras are replaced by the latest push. Auto-cancel removes the notification
        // once tapped.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(icon)
                        .setLargeIcon(bm)
                        .setContentTitle(title==null?"":title)
                        .setContentText(message==null?"":message)
                        .setAutoCancel(true)
                        .setContentIntent(
                                PendingIntent.getActivity(
                                        context,
                                        0,
                                        resultIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT
                                )
                        );

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 123 means a new push replaces the notification already shown instead of
        // stacking a second one.
        mNotificationManager.notify(123, mBuilder.build());
    }
}
