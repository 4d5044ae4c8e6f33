/*
 * Robolectric tests of the first-run flow through the intro screen, the language dialog and the
 * permission screen. Each test starts from RouterActivityTest.newStart, and tearDown calls
 * RouterActivityTest.awaitStartup before the next test begins. Activities are not launched by
 * Robolectric on their own. Each test takes the started Intent from the application's shadow and
 * builds the next activity from it by hand. The main test creates media files first and ends by
 * checking the counts the main screen shows.
 */
package com.ixlerel.whatsappcleaner.activity;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.ixlerel.whatsappcleaner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.ixlerel.whatsappcleaner.activity.RouterActivityTest.next;
import static com.ixlerel.whatsappcleaner.activity.RouterActivityTest.route;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    /**
     * The application is used to read started activities and to grant permissions.
     */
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
        // Three files go under WhatsApp Images and two under DCIM/Camera (WA0001..WA0003 and
        // 101011..101012); the final asserts expect exactly these counts, 3 and 2.
        for (int i = 1; i <= 3; i++) RouterActivityTest.file("WhatsApp/Media/WhatsApp Images/IMG-20170101-WA000" + i + ".jpg");
        for (int i = 1; i <= 2; i++) RouterActivityTest.file("DCIM/Camera/IMG_20170101_10101" + i + ".jpg");
        Intent intro = route();
        IntroActivity introActivity = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        // The click must start PermissionActivity, which is checked through the next started
        // activity.
        introActivity.findViewById(R.id.show_me_magic).performClick();
        Intent permission = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), permission.getComponent().getClassName());

        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, permission).setup().get();
        activity.findViewById(R.id.grand_access).performClick();
        // Idling the main looper runs posted work, so the permission request exists before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The grant is set on the application so later permission checks pass. The result is then
        // delivered by calling the callback directly with the request's own code and permissions.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).clearNextStartedActivities(); // the permission request's own screen
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // one main screen opens, with the counts of the files found at the grant
        Intent main = next();
        // Together with the assertNull after it, this proves exactly one main screen was started.
        assertEquals(CleanerActivity.class.getName(), main.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        CleanerActivity cleaner = Robolectric.buildActivity(CleanerActivity.class, main).setup().get();
        // The texts carry the counts 3 and 2 from the files created at the start.
        assertEquals("3 new WhatsApp photos", ((TextView) cleaner.findViewById(R.id.whatsapp_photos_count)).getText().toString());
        assertEquals("2 new camera photos", ((TextView) cleaner.findViewById(R.id.camera_photos_count)).getText().toString());
    }

    @Test
    public void introOffersTheLanguageOnTheFirstRunOnly() {
        // The first run shows the language dialog. Pressing the positive button dismisses it, and
        // the second build must show no new one, so the count of shown dialogs stays 1.
        Robolectric.buildActivity(IntroActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        Robolectric.buildActivity(IntroActivity.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void refusingClosesAndContactsModeAsksForAccounts() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // Request code 112 is passed directly without clicking; a denied result must finish the
        // activity.
        activity.onRequestPermissionsResult(112, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());

        // With ExternalStorageAccess false the same screen asks for GET_ACCOUNTS instead of
        // storage.
        Intent contacts = new Intent(app, PermissionActivity.class).putExtra("ExternalStorageAccess", false);
        activity = Robolectric.buildActivity(PermissionActivity.class, contacts).setup().get();
        activity.findViewById(R.id.grand_access).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{Manifest.permission.GET_ACCOUNTS}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
