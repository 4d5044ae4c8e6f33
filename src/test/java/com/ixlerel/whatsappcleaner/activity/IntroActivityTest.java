package com.ixlerel.whatsappcleaner.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ixlerel.whatsappcleaner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.ixlerel.whatsappcleaner.activity.RouterActivityTest.next;
import static com.ixlerel.whatsappcleaner.activity.RouterActivityTest.route;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RouterActivityTest.newStart();
    }

    @After
    public void tearDown() throws InterruptedException {
        RouterActivityTest.awaitStartup();
    }

    @Test
    public void introAsksForStorageAndGrantingOpensMainScreen() throws Exception {
        Intent intro = route();
        IntroActivity introActivity = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        introActivity.findViewById(R.id.show_me_magic).performClick();
        Intent permission = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), permission.getComponent().getClassName());

        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, permission).setup().get();
        activity.findViewById(R.id.grand_access).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // the main screen opens (behind the launcher, which counts the files again)
        Intent main = next();
        while (main.getComponent() == null || !main.getComponent().getClassName().equals(CleanerActivity.class.getName())) main = next();
    }

    @Test
    public void refusingClosesAndContactsModeAsksForAccounts() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        activity.onRequestPermissionsResult(112, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());

        Intent contacts = new Intent(app, PermissionActivity.class).putExtra("ExternalStorageAccess", false);
        activity = Robolectric.buildActivity(PermissionActivity.class, contacts).setup().get();
        activity.findViewById(R.id.grand_access).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{Manifest.permission.GET_ACCOUNTS}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
