package com.ixlerel.whatsappcleaner.recevier;

import com.onesignal.OneSignal;

import org.json.JSONObject;

public class OnesignalNotificationReceiver implements OneSignal.NotificationOpenedHandler {

    /**
     * Upon opening a notification.
     * <p>
     * Reads "activeTab" and "notificationImageUrl" from the payload data; no further action is taken.
     *
     * @param message        Message string
     * @param additionalData JSONObject
     * @param isActive       boolean
     */
    @Override
    public void notificationOpened(String message, JSONObject additionalData, boolean isActive) {
        // Payload data can be null, so it is checked first; the read values are not used.
        if (additionalData != null) {
            additionalData.optString("activeTab", null);
            additionalData.optString("notificationImageUrl", null);
        }
    }
}
