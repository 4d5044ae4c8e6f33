package com.ixlerel.accessibility.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.ixlerel.TestBackend;
import com.ixlerel.accessibility.R;
import com.ixlerel.accessibility.activity.EnableAccessibilityTutorialActivity;
import com.ixlerel.accessibility.api.SuggestionAPIServices;
import com.ixlerel.accessibility.config.DefaultPrefSettings;
import com.ixlerel.whatsappcleaner.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SuggestionServiceTest {

    private static final int WINDOW = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;
    private static final int TYPED = AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED;
    private Application app;
    private SuggestionService service;

    @Before
    public void setUp() {
        TestBackend.url();
        app = RuntimeEnvironment.getApplication();
        // no advertising-id service here for the Facebook logger to bind to
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        SuggestionService.requestAccessibilityPermission = false;
        ShadowSettings.setCanDrawOverlays(true);
        service = Robolectric.setupService(SuggestionService.class);
    }

    private void send(int type, String pkg, String text) {
        AccessibilityEvent event = AccessibilityEvent.obtain(type);
        event.setPackageName(pkg);
        AccessibilityNodeInfo field = AccessibilityNodeInfo.obtain();
        field.setEditable(true);
        if (text != null) {
            event.getText().add(text);
            field.setText(text);
        }
        shadowOf(event).setSourceNode(field);
        service.onAccessibilityEvent(event);
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private View overlay() {
        return windows().get(0);
    }

    private boolean shown() {
        return overlay().getVisibility() == View.VISIBLE;
    }

    private void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    private boolean visible(int id) {
        return overlay().findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Types the text, again while the greeting words are still on their way. */
    private ViewGroup typeUntilShown(final String text) throws Exception {
        idleUntil(() -> {
            send(TYPED, "com.whatsapp", text);
            return shown() && !visible(R.id.loading_overlay);
        });
        return (ViewGroup) overlay().findViewById(R.id.gallery_view);
    }

    @Test
    public void typedGreetingShowsItsPicturesAndATapSharesOneIntoWhatsApp() throws Exception {
        service.onServiceConnected();
        send(WINDOW, "com.whatsapp", null);
        ViewGroup gallery = typeUntilShown("Good morning, dear");
        assertEquals(2, gallery.getChildCount());

        gallery.getChildAt(0).findViewById(R.id.first_image).performClick();
        assertFalse(shown());
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent shared = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.whatsapp", shared.getPackage());
        assertTrue(new File(((Uri) shared.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void overlayHidesWithoutAGreetingOnLeavingWhatsAppAndForever() throws Exception {
        service.onServiceConnected();
        typeUntilShown("good morning");
        send(TYPED, "com.whatsapp", "good mornin");
        assertFalse(shown());

        typeUntilShown("good night");
        send(WINDOW, "com.android.inputmethod.latin", "Keyboard");
        assertTrue(shown());
        send(WINDOW, "com.android.launcher3", "Home");
        assertFalse(shown());

        // back in a chat whose field holds a greeting
        AccessibilityNodeInfo window = AccessibilityNodeInfo.obtain(), field = AccessibilityNodeInfo.obtain();
        field.setEditable(true);
        field.setText("Happy birthday!");
        shadowOf(window).addChild(field);
        shadowOf(service).setRootInActiveWindow(window);
        send(WINDOW, "com.whatsapp", null);
        assertTrue(shown());
        overlay().findViewById(R.id.hide_forever).performClick();
        assertFalse(shown());
        assertTrue(DefaultPrefSettings.getInstance().isSuggestionDisabled());
        send(TYPED, "com.whatsapp", "good morning");
        assertFalse(shown());

        service.onDestroy();
        assertTrue(windows().isEmpty());
    }

    @Test
    public void failedCallShowsNoInternet() throws Exception {
        service.onServiceConnected();
        typeUntilShown("good morning");
        String live = TestBackend.url();
        BackendServer gone = BackendServer.start(0);
        gone.stop();
        Field instance = SuggestionAPIServices.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        System.setProperty(TestBackend.SETTING, gone.baseUrl());
        try {
            ViewGroup gallery = typeUntilShown("good night");
            assertTrue(visible(R.id.no_internet));
            assertEquals(0, gallery.getChildCount());
        } finally {
            System.setProperty(TestBackend.SETTING, live);
            instance.set(null, null);
        }
    }

    @Test
    public void permissionBroadcastIsSentOnceAndClosesTheTutorial() throws Exception {
        Utils.configureAccessibilityAlarm(app);
        assertTrue(shadowOf(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().operation).isActivityIntent());

        EnableAccessibilityTutorialActivity tutorial =
                Robolectric.buildActivity(EnableAccessibilityTutorialActivity.class).setup().get();
        tutorial.findViewById(R.id.enable_accessibility).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(tutorial).getNextStartedActivity().getAction());
        final int[] granted = {0};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                granted[0]++;
            }
        }, new IntentFilter(SuggestionService.PERMISSION_GRANTED));

        // turned on without the overlay permission: it is asked for, the answer waits for it
        ShadowSettings.setCanDrawOverlays(false);
        service.onServiceConnected();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        send(WINDOW, "com.whatsapp", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, granted[0]);
        assertFalse(tutorial.isFinishing());

        ShadowSettings.setCanDrawOverlays(true);
        send(WINDOW, "com.whatsapp", null);
        send(WINDOW, "com.whatsapp", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, granted[0]);
        assertTrue(tutorial.isFinishing());

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, SuggestionService.class).flattenToString());
        assertTrue(Robolectric.buildActivity(EnableAccessibilityTutorialActivity.class).setup().get().isFinishing());
    }
}
