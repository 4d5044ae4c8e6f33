/*
 * An accessibility service that passes window and view events to a `SuggestionViewManager`, but
 * only once the app may draw overlays. `onServiceConnected` sets up the prefs and the tracking
 * receiver, subscribes to every event type, and then does one of two things: it opens the overlay
 * permission screen, or it answers a pending `requestAccessibilityPermission` with a
 * `PERMISSION_GRANTED` broadcast. `onAccessibilityEvent` creates the manager lazily. It spends the
 * first permitted event on that same pending broadcast, and after that it forwards events from the
 * one package compared by name. `onDestroy` unregisters the receiver and tears down the manager if
 * it exists.
 */
package com.ixlerel.accessibility.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.accessibility.AccessibilityEventCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.ixlerel.accessibility.config.DefaultPrefSettings;
import com.ixlerel.accessibility.model.SuggestionViewManager;
import com.ixlerel.utils.Logger;
import com.ixlerel.whatsappcleaner.model.AppTracker;

public class SuggestionService extends AccessibilityService {


    /**
     * Action for local broadcasts whose "action" and "label" extras the receiver below hands to
     * `AppTracker.accessibility`; `InstagramTagSuggestionView.track` sets only "action", so there
     * the label arrives as null.
     */
    public static final String APP_TRACKER = "com.ixlerel.whatsappcleaner.config.APP_TRACKER";
    /**
     * Sent at most once per set of the flag below, from whichever of `onServiceConnected` or
     * `onAccessibilityEvent` first finds it true with overlay permission.
     */
    public static final String PERMISSION_GRANTED = "com.ixlerel.whatsappcleaner.config.PERMISSION_GRANTED";
    private SuggestionViewManager suggestionViewManager;
    /**
     * Static and shared with any code in the process; this class only reads and clears it, and
     * while it is true the next connect or permitted event reports `PERMISSION_GRANTED`.
     */
    public static boolean requestAccessibilityPermission = false;
    // The overlay views send their tracking as APP_TRACKER local broadcasts.
    private final BroadcastReceiver appTrackerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppTracker.accessibility(intent.getStringExtra("action"), intent.getStringExtra("label"));
        }
    };

    /**
     * Joins every text fragment with no separator, so ["Key", "board"] gives "Keyboard" and an
     * empty list gives "".
     */
    private String getEventText(AccessibilityEvent event) {
        StringBuilder sb = new StringBuilder();
        for (CharSequence s : event.getText()) {
            sb.append(s);
        }
        return sb.toString();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

        // Before API 23 there is no runtime overlay check, so events are handled at once; from API
        // 23 on, every event is dropped until overlay drawing is allowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
            // Created on the first permitted event rather than on connect, so it may still be null
            // in `onDestroy`, which checks for that.
            if (suggestionViewManager == null) {
                suggestionViewManager = new SuggestionViewManager(this);
            }

            // This event is used up by the broadcast and is not forwarded to the manager.
            if (requestAccessibilityPermission) {
                requestAccessibilityPermission = false;
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(PERMISSION_GRANTED));
                return;
            }

            // rescan the WhatsApp window whenever its state or content changes
            if ("com.whatsapp".equals(event.getPackageName()) && (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED || event.getEventType() == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)) {
                // `getRootInActiveWindow` can return null when no window is active; the value is
                // passed on unchanged.
                AccessibilityNodeInfo root = getRootInActiveWindow();
                suggestionViewManager.getAllChildNode(root);
            }

            // Only the handling below depends on the preference; the window rescan above runs even
            // when suggestions are disabled.
            if (!DefaultPrefSettings.getInstance().isSuggestionDisabled()) {
                if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
                    // The three flags are: the joined text equals "Keyboard" ignoring case, the
                    // event comes from the target package, and the package name is empty.
                    suggestionViewManager.windowStateChanged(
                            event.getText() != null && getEventText(event).equalsIgnoreCase("Keyboard"),
                            event.getPackageName() != null && event.getPackageName().equals("com.whatsapp"),
                            event.getPackageName() != null && event.getPackageName().length() == 0);
                }

                if ("com.whatsapp".equals(event.getPackageName())) {
                    //trigger view click event
                    if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                        suggestionViewManager.viewClicked();
                    }

                    if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED) {
                        // Only the text length is logged; the full text goes to the manager, and
                        // the event's source node is stored on the manager's public field.
                        String text = getEventText(event);
                        Logger.i(String.format("onAccessibilityEvent: [text length] %d", text.length()));
                        suggestionViewManager.onTextChanged(text);
                        AccessibilityRecordCompat eventRecord = AccessibilityEventCompat.asRecord(event);
                        suggestionViewManager.editTextViewNode = eventRecord.getSource();
                    } else {
                        // Any other event type from the package is forwarded only when it has a
                        // source node; that node is never used here and is recycled right away,
                        // because `getSource` hands back a copy the caller owns.
                        AccessibilityNodeInfo nodeInfo = event.getSource();
                        if (nodeInfo != null) {
                            suggestionViewManager.event(event);
                            nodeInfo.recycle();
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onInterrupt() {
        Logger.e("onInterrupt");
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        Logger.i("onServiceConnected");
        // Must run before any event reaches `DefaultPrefSettings.getInstance()`.
        DefaultPrefSettings.init(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(appTrackerReceiver, new IntentFilter(APP_TRACKER));
        // Replaces the service configuration at runtime so the service receives every event type
        // with generic feedback.
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        info.flags = AccessibilityServiceInfo.DEFAULT;
        info.eventTypes = AccessibilityEvent.TYPES_ALL_MASK;
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        setServiceInfo(info);
        // Starting an activity from a service needs `FLAG_ACTIVITY_NEW_TASK`; the early return
        // leaves the flag set, so the `PERMISSION_GRANTED` broadcast waits for the first event
        // after permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(myIntent);
            return;
        }
        if (requestAccessibilityPermission) {
            requestAccessibilityPermission = false;
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(PERMISSION_GRANTED));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in `onServiceConnected`.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(appTrackerReceiver);
        if (suggestionViewManager != null) {
            suggestionViewManager.onDestroy();
        }
    }

}
