/*
 * Stand-in for the OneSignal push SDK: keeps the handler the app registers for opened
 * notifications and the device's subscription switch. With no push service here, an opened
 * notification is delivered through handleNotificationOpened; while unsubscribed, none arrives.
 */
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class OneSignal {

    public interface NotificationOpenedHandler {
        void notificationOpened(String message, JSONObject additionalData, boolean isActive);
    }

    private static NotificationOpenedHandler openedHandler;
    private static boolean subscribed = true;

    /**
     * Registers the handler that receives opened notifications; the context is the application's.
     */
    public static synchronized void init(Context context, NotificationOpenedHandler handler) {
        // The context is ignored here, unlike OneSignal's SDK, which starts its push service with
        // it.
        openedHandler = handler;
    }

    public static synchronized void setSubscription(boolean enable) {
        subscribed = enable;
    }

    /**
     * Delivers an opened notification to the registered handler. Returns false when nothing
     * received it: no handler registered, or the device unsubscribed.
     */
    public static synchronized boolean handleNotificationOpened(String message, JSONObject additionalData, boolean isActive) {
        if (openedHandler == null || !subscribed) {
            return false;
        }
        openedHandler.notificationOpened(message, additionalData, isActive);
        return true;
    }
}
