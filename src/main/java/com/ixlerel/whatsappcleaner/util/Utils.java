/*
 * Static helpers for an Android app, called from its activities and services. They fall into a few
 * groups: repeating alarms that start background services, gated by the notification preference;
 * share and invite intents aimed at the com.whatsapp package; reads of device, account and contact
 * details; and bitmap work that composites images and writes JPEG files to the root of external
 * storage. The PrefSettings singleton is the shared state: it is read for flags and the share URL,
 * and several share paths reset its analysed-batch counter. Slow work runs on raw threads and
 * hands results to a callback or to TrendDataHolder, while the image helpers recycle the bitmaps
 * they consume.
 */
package com.ixlerel.whatsappcleaner.util;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.google.gson.Gson;
import com.onesignal.OneSignal;
import com.ixlerel.accessibility.activity.EnableAccessibilityTutorialActivity;
import com.ixlerel.accessibility.service.SuggestionService;
import com.ixlerel.model.Callback;
import com.ixlerel.utils.Logger;
import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.activity.CleanerActivity;
import com.ixlerel.whatsappcleaner.activity.IntroActivity;
import com.ixlerel.whatsappcleaner.activity.RouterActivity;
import com.ixlerel.whatsappcleaner.api.WhatsappCleanerAPIServices;
import com.ixlerel.whatsappcleaner.config.CleanerState;
import com.ixlerel.whatsappcleaner.config.Constants;
import com.ixlerel.whatsappcleaner.model.AppTracker;
import com.ixlerel.whatsappcleaner.model.Brand;
import com.ixlerel.whatsappcleaner.model.PhoneContact;
import com.ixlerel.whatsappcleaner.model.TrendDataHolder;
import com.ixlerel.whatsappcleaner.model.TrendFeedData;
import com.ixlerel.whatsappcleaner.service.CaffeTagService;
import com.ixlerel.whatsappcleaner.service.CleanerAlarmService;
import com.ixlerel.whatsappcleaner.service.FaceVectorService;
import com.ixlerel.whatsappcleaner.service.PointService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import retrofit.Response;

/**
 * Only static members, so it is never instantiated and holds no per-instance state.
 */
public class Utils {

    /**
     * Private so that no caller can create an instance.
     */
    private Utils() {
    }

    /**
     * Returns the device's ANDROID_ID secure setting, which the feed request and the feedback
     * template use as the user identifier.
     */
    public static String getUserId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Runs the runnable once, delay milliseconds after the next completed layout pass of the view,
     * for example when code needs measured sizes that are still zero before layout.
     */
    public static void runOnNextLayout(final View view, final Runnable runnable, final int delay) {

        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        /* When called it means layout done */

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            // The listener removes itself on its first call; without this, every
                            // later layout pass would post the runnable again. Below API 16 only
                            // the older method name exists.
                            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            // API 16 and later method, same effect as the branch above.
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        // The delay is counted from the end of the layout pass, on the view's
                        // handler.
                        view.postDelayed(runnable, delay);

                    }
                });
    }

    /**
     * Posts a notification that relaunches activityClass as a launcher entry, with the tracker
     * flag carried as an extra for that activity to read.
     */
    public static <T> void generateNotification(Context context, Class<T> activityClass, String message, boolean isTrackerEnabled) {
        Intent intent = new Intent(context, activityClass);
        // Extra key read by the launched activity to tell a launch from this notification apart
        // from a normal one.
        intent.putExtra("CleanerServiceNotificationTracker", isTrackerEnabled);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent per activity class and
        // replaces its extras, so the newest tracker flag wins.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        context,
                        0,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        // The launcher icon is decoded fresh on each call for the expanded notification view.
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                                ? R.drawable.notification_icon
                                : R.mipmap.ic_launcher)
                        .setLargeIcon(largeIcon)
                        .setContentIntent(resultPendingIntent)
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(message);
        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 means each new notification replaces the previous one instead of
        // stacking.
        mNotifyMgr.notify(1, mBuilder.build());
    }

    /**
     * Schedules or cancels the repeating cleaner-service alarm depending on the notification
     * preference, so calling it again after the preference changes brings the alarm in line.
     */
    public static void configureServiceAlarm(Context context, long alarmInterval) {
        Intent intent = new Intent(context, CleanerAlarmService.class);
        // An equal intent with request code 0 gives back a matching PendingIntent, which is what
        // lets cancel below find the alarm set earlier; setRepeating with the same PendingIntent
        // replaces it instead of adding a second one.
        PendingIntent pintent = PendingIntent.getService(context, 0, intent, 0);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (PrefSettings.getInstance().isNotificationEnabled()) {
            // The first run is one interval from now, not immediately: with an interval of one
            // hour it first fires an hour after this call, then hourly, waking the device.
            alarm.setRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance()
                    .getTimeInMillis() + alarmInterval, alarmInterval, pintent);
        } else {
            alarm.cancel(pintent);
        }
    }

    /**
     * Same as the two-argument version, using the default interval from Constants.
     */
    public static void configureServiceAlarm(Context context) {
        configureServiceAlarm(context, Constants.ALARM_INTERVAL);
    }

    /**
     * Schedules a repeating reminder that opens the accessibility tutorial, and keeps the
     * OneSignal push subscription in step with the same notification preference.
     */
    public static void configureAccessibilityAlarm(Context context) {
        Intent intent = new Intent(context, EnableAccessibilityTutorialActivity.class);
        // The target is an activity class, so it is wrapped with getActivity.
        PendingIntent pintent = PendingIntent.getActivity(context, 0, intent, 0);
        // Same replace-or-cancel behaviour as configureServiceAlarm, keyed on the activity
        // PendingIntent.
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (PrefSettings.getInstance().isNotificationEnabled()) {
            alarm.setRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis() +
                    Constants.ACCESSIBILITY_ALARM_INTERVAL, Constants.ACCESSIBILITY_ALARM_INTERVAL, pintent);

            // Push delivery is switched on together with the alarm.
            OneSignal.setSubscription(true);
        } else {
            // cancel the alarm
            alarm.cancel(pintent);

            // Turning notifications off also unsubscribes from push, so both channels stay silent.
            OneSignal.setSubscription(false);
        }
    }

    /**
     * Schedules the CaffeTagService alarm without checking any preference; calling it again
     * replaces the existing alarm rather than adding one.
     */
    public static void configureCaffeTagAlarm(Context context) {
        Intent intent = new Intent(context, CaffeTagService.class);
        PendingIntent pintent = PendingIntent.getService(context, 0, intent, 0);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance()
                .getTimeInMillis() + Constants.CAFFE_TAG_SERVICE_INTERVAL, Constants.CAFFE_TAG_SERVICE_INTERVAL, pintent);
    }

    /**
     * Schedules the FaceVectorService alarm to fire at once and then repeat at the CaffeTag
     * interval from Constants; it ignores the notification preference.
     */
    public static void configureFaceVectorAlarm(Context context) {
        Intent intent = new Intent(context, FaceVectorService.class);
        PendingIntent pintent = PendingIntent.getService(context, 0, intent, 0);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance()
                .getTimeInMillis(), Constants.CAFFE_TAG_SERVICE_INTERVAL, pintent);
    }

    /**
     * Renders a badge drawable to a JPEG and opens the com.whatsapp share sheet with it and a text
     * naming the deleted-file count and the share URL.
     */
    public static void shareBadgeOnWhatsApp(final Context context, final int badgeDeletedFileCount, final int badgeDrawableResId) {

        // The click is tracked before any work, so it is counted even when the share later fails.
        AppTracker.btnClicked("Share Badge");
        // Glide's blocking get() must not run on the main thread, so all the work happens on a new
        // thread.
        new Thread() {
            @Override
            public void run() {
                try {

                    // Loads the drawable into a 500x500 bounding box, letterboxed by fitCenter,
                    // skipping both caches so the image is always fresh.
                    Bitmap bitmap = Glide.with(context).load(badgeDrawableResId).asBitmap().fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                            .into(500, 500).get();

                    // A fixed file name, so each share overwrites the previous badge image.
                    File file = new File(Environment
                            .getExternalStorageDirectory(), "Temp.jpg");
                    OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    // The stream is closed before the URI is handed out, so the receiving app
                    // reads a complete file.
                    os.close();
                    Uri imageUri = Uri.fromFile(file);

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setPackage("com.whatsapp");
                    // The template takes the deleted-file count and the share URL, in that order.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(context.getResources().getString(R.string.badge_share_text_template),
                            badgeDeletedFileCount, PrefSettings.getInstance().getShareUrl()));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    shareIntent.setType("image/jpeg");
                    // Resets the analysed-batch counter when the share starts, not when it
                    // completes.
                    PrefSettings.getInstance().resetNumberOfAnalysedBatches();
                    context.startActivity(shareIntent);

                } catch (Exception e) {
                    // Any failure, such as a load, write or missing app, is only logged; the user
                    // sees nothing.
                    Logger.e(e);
                }

            }
        }.start();
    }

    /**
     * Shares the promo text as plain text, either to the com.whatsapp package or, when viaWhatsApp
     * is false, through any app that handles ACTION_SEND.
     */
    public static void shareApp(Context context, boolean viaWhatsApp) {

        AppTracker.btnClicked("Share via " + (viaWhatsApp ? "WhatsApp" : "Others"));
        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);

            if (viaWhatsApp) {
                // Without a package, the system chooses among all apps that accept text/plain.
                shareIntent.setPackage("com.whatsapp");
            }
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(context.getString(R.string.whatsapp_promo_msg_template),
                    PrefSettings.getInstance().getShareUrl()));
            // Throws when no app matches, for example when the com.whatsapp package is missing,
            // and that lands in the catch below.
            context.startActivity(shareIntent);
        } catch (Exception e) {
            Logger.e(e);
            // The message names the share target only when one was forced.
            Toast.makeText(context,
                    (viaWhatsApp) ?
                            context.getString(R.string.error_msg_whatsapp_share) :
                            context.getString(R.string.error_msg_retry)
                    , Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a chat with the given number in the com.whatsapp package, with the promo text
     * prefilled and also copied to the clipboard so the user can paste it if the prefill is
     * dropped.
     */
    public static void shareApp(Context context, String number) {

        AppTracker.btnClicked("Invite btn clicked");
        try {
            String text = String.format(context.getString(R.string.whatsapp_promo_msg_template),
                    PrefSettings.getInstance().getShareUrl());
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Invite_text", text);
            // The clipboard copy is made before the intent is launched, so it exists even when the
            // launch fails.
            clipboard.setPrimaryClip(clip);

            // An smsto: URI carries the target number; with the package set, the chat opens in
            // that app instead of an SMS client.
            Uri mUri = Uri.parse("smsto:" + number);
            Intent mIntent = new Intent(Intent.ACTION_SENDTO, mUri);
            mIntent.setPackage("com.whatsapp");
            mIntent.putExtra("sms_body", text);
            mIntent.putExtra("chat", true);
            context.startActivity(mIntent);
            // The counter is reset only after startActivity returns without throwing.
            PrefSettings.getInstance().resetNumberOfAnalysedBatches();
        } catch (Exception e) {
            Logger.e(e);
            // Falls back to a plain share to the same package, which has no specific recipient.
            shareApp(context, true);
        }
    }

    /**
     * Shows the SDK's app invite dialog only when the installed setup can display it; otherwise it
     * returns silently.
     */
    public static void inviteViaFacebook(Activity activity, CallbackManager sCallbackManager) {

        // When this is false, nothing is shown and no callback is registered.
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(activity.getString(R.string.app_link_url))
                    .setPreviewImageUrl(activity.getString(R.string.share_fb_preview_url))
                    .build();
            AppInviteDialog appInviteDialog = new AppInviteDialog(activity);
            // The callback goes on the caller's CallbackManager, which the activity must feed from
            // onActivityResult for results to arrive.
            appInviteDialog.registerCallback(sCallbackManager, new FacebookCallback<AppInviteDialog.Result>() {

                @Override
                public void onSuccess(AppInviteDialog.Result result) {

                    // Results and errors are only logged; a cancel does nothing.
                    Logger.i(result.toString());
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException e) {
                    Logger.i(e.getLocalizedMessage());
                }
            });

            AppInviteDialog.show(activity, content);
        }
    }

    /**
     * Returns the name of the first account of type com.google, which is its e-mail address, or
     * null.
     */
    public static String getEmail(Context context) {
        String email = null;
        try {
            // Needs account access; a denied permission or any other failure is swallowed and
            // gives null.
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
            List<String> possibleEmails = new LinkedList<String>();

            for (Account account : accounts) {
                possibleEmails.add(account.name);
            }

            // With several accounts, only the first the AccountManager lists is used.
            if (!possibleEmails.isEmpty() && possibleEmails.get(0) != null) {
                email = possibleEmails.get(0);
            }
        } catch (Exception ignored) {
        }
        return email;
    }

    /**
     * Reads the display name of the device owner's profile contact, or null.
     */
    public static String getName(Context context) {
        String name = null;
        try {
            Cursor c = context.getContentResolver().query(ContactsContract.Profile.CONTENT_URI, null, null, null, null);
            // An empty profile gives a null name; a null cursor throws here, which does too.
            if (c.moveToFirst()) name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            c.close();
        } catch (Exception ignored) {
            name = null;
        }

        return name;
    }

    /**
     * Returns the SIM's line-one number as the telephony service reports it; it may be null or
     * empty, and any exception (for example a missing phone-state permission) gives null.
     */
    public static String getNumber(Context context) {
        String phoneNumber = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            phoneNumber = tm.getLine1Number();
        } catch (Exception ignored) {
        }
        return phoneNumber;
    }

    /**
     * Picks the start screen: the intro for first-time users or when storage permission is
     * missing, otherwise the cleaner, with the router started first when there are no unanalysed
     * files.
     */
    public static void navigateToActivity(Context context) {


        // Both conditions must hold; on a later run with the storage permission revoked, the user
        // is sent back to the intro.
        if (!PrefSettings.getInstance().get(PrefSettings.IS_FIRST_TIME) &&
                hasSDCardPermissions(context)) {

            // A null list means no analysis result is present yet, so the router is started as
            // well.
            if (CleanerState.getUnAnalysedFiles() == null) {
                Logger.i("Navigate to RouterActivity");
                AppTracker.screen("RouterActivity");
                context.startActivity(new Intent(context, RouterActivity.class));
            }
            // Always started in this branch, after the router when that was launched, so the
            // cleaner ends up above it on the back stack.
            Intent intent = new Intent(context, CleanerActivity.class);
            context.startActivity(intent);

        } else {
            Logger.i("Navigate to IntroActivity");
            AppTracker.screen("Intro Screen");
            context.startActivity(new Intent(context, IntroActivity.class));
        }

    }

    /**
     * Checks only GET_ACCOUNTS, the permission the account lookup in getEmail relies on.
     */
    public static boolean hasContactPermissions(Context context) {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The cleaner flow in navigateToActivity and the JPEG writers in this class depend on this
     * write permission.
     */
    public static boolean hasSDCardPermissions(Context context) {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasDrawPermissions(Context context) {
        // Below API 23 overlay permission is granted at install time, so the result is true; the
        // short circuit also keeps the API 23 call off older devices, which is what @TargetApi
        // asserts.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Three-way comparison that avoids subtraction overflow: compare(Long.MIN_VALUE, 1) gives -1,
     * whereas casting lhs - rhs to int could give the wrong sign.
     */
    public static int compare(long lhs, long rhs) {
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }

    /**
     * Collects a name and number for every raw contact of account type com.whatsapp and hands the
     * list to the callback on a background thread, so a callback that touches views must move to
     * the main thread.
     */
    public static void readContacts(final Context context, final Callback<List<PhoneContact>> listCallback) {

        new Thread() {
            @Override
            public void run() {
                try {
                    List<PhoneContact> phoneContactList = new ArrayList<>();
                    ContentResolver cr = context.getContentResolver();
                    // Only the raw-contact id and its aggregate contact id are needed from the
                    // first query.
                    String[] projection = new String[]{
                            ContactsContract.RawContacts._ID,
                            ContactsContract.RawContacts.CONTACT_ID
                    };
                    String selection = ContactsContract.RawContacts.ACCOUNT_TYPE + " =?";
                    String[] selectionArgs = new String[]{"com.whatsapp"};
                    // A null cursor throws on the next line; the catch then logs and the callback
                    // is never called.
                    Cursor cur = cr.query(ContactsContract.RawContacts.CONTENT_URI,
                            projection, selection, selectionArgs, null);

                    if (cur.getCount() > 0) {
                        while (cur.moveToNext()) {
                            // Get whatsApp contact id for each contact
                            String whatsAppContactId = cur.getString(cur.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID));
                            if (whatsAppContactId != null) {

                                // Phone rows are looked up by aggregate contact id, so the number
                                // may come from any raw contact merged into it.
                                Cursor whatsAppContactCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                        new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                                                ContactsContract.CommonDataKinds.Phone.NUMBER,
                                                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{whatsAppContactId}, null);

                                if (whatsAppContactCursor != null) {

                                    // Takes only the first phone row of each contact; a contact
                                    // with no phone row is passed over.
                                    if (whatsAppContactCursor.moveToFirst()) {
                                        PhoneContact phoneContact = new PhoneContact();
                                        phoneContact.name = whatsAppContactCursor.getString(whatsAppContactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                                        phoneContact.phone = whatsAppContactCursor.getString(whatsAppContactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                        phoneContactList.add(phoneContact);
                                    }
                                    // Closed inside the loop so that one cursor per contact does
                                    // not stay open until the end.
                                    whatsAppContactCursor.close();
                                }
                            }
                        }
                    }
                    cur.close();
                    // Called once with the full list, which is empty when no raw contacts match;
                    // after an exception it is not called at all.
                    listCallback.call(phoneContactList);
                } catch (Exception ex) {
                    Logger.e(ex);
                }
            }
        }.start();
    }

    /**
     * Opens a mail chooser with the stack trace followed by a device summary built from the
     * feedback template.
     */
    public static void sendMail(Context context, String stackTrace) {
        try {
            // The template receives the user id, device model, SDK level and two fixed values, in
            // that order.
            String feedbackMsg = context.getString(R.string.feedback_template, getUserId(context),
                    Build.MODEL, Build.VERSION.SDK_INT, "4.0.9", 55);

            // ACTION_SENDTO with a mailto: URI limits the chooser to e-mail apps.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@appmail.example"));
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                    context.getString(R.string.feedback));
            intent.putExtra(Intent.EXTRA_TEXT, stackTrace + "\n\n"
                    + feedbackMsg);
            // A null title makes the chooser use the platform's default heading.
            Intent mailer = Intent.createChooser(intent, null);
            context.startActivity(mailer);
        } catch (Exception ex) {
            Logger.e(ex);
        }
    }

    /**
     * Serialises obj to JSON with Gson and Base64-encodes the bytes; DEFAULT flags insert a line
     * break every 76 output characters and one at the end.
     */
    public static String baseEncode64(Object obj) {
        return Base64.encodeToString(new Gson().toJson(obj).getBytes(), Base64.DEFAULT);
    }

    /**
     * For example "+1 555 010 99" passes, while "12ab" and "" fail because the pattern needs at
     * least one digit.
     */
    public static boolean isPhoneNumber(String number) {
        // After whitespace is removed, any string with a digit and no Latin letters passes.
        return number == null ? false : number.replaceAll("\\s+", "")
                .matches("[^a-zA-Z]*\\d[^a-zA-Z]*$");
    }

    /**
     * Detects an installed package by asking for its info; a missing package throws
     * NameNotFoundException, which becomes false.
     */
    public static boolean appInstalledOrNot(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean app_installed;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


    /**
     * True when the media file has at least one of album, album artist, title, artist or genre.
     */
    public static boolean hasMetaData(File file) {
        boolean hasMetaData = false;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            // Throws on unreadable or unsupported files, which the catch turns into false.
            mmr.setDataSource(file.getPath());
            hasMetaData =
                    mmr.extractMetadata(MediaMetadataRetriever
                            .METADATA_KEY_ALBUM) != null;
            // Each later key is read only while nothing has been found, so the checks stop at the
            // first tag present.
            if (!hasMetaData) hasMetaData =
                    mmr.extractMetadata(MediaMetadataRetriever
                            .METADATA_KEY_ALBUMARTIST) !=
                            null;
            if (!hasMetaData) hasMetaData =
                    mmr.extractMetadata(MediaMetadataRetriever
                            .METADATA_KEY_TITLE) !=
                            null;
            if (!hasMetaData) hasMetaData =
                    mmr.extractMetadata(MediaMetadataRetriever
                            .METADATA_KEY_ARTIST) !=
                            null;
            if (!hasMetaData) hasMetaData =
                    mmr.extractMetadata(MediaMetadataRetriever
                            .METADATA_KEY_GENRE) !=
                            null;

            mmr.release();
        } catch (Exception ignored) {
        }
        return hasMetaData;
    }

    /**
     * Returns a same-size ARGB copy whose corners are cut to a radius of pixels, leaving
     * transparent corners; the input bitmap is left alone.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        int color = 0xff424242;
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = pixels;

        paint.setAntiAlias(true);
        // Starts from fully transparent pixels so the cut corners stay transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // The rounded rectangle acts as an opaque mask; only its alpha matters, not its grey
        // colour.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps the source pixels only where the mask was drawn, which cuts the corners
        // away.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Fetches the trend feed for this device on a background thread and stores a non-null result
     * in TrendDataHolder; it returns before the data arrives.
     */
    public static void getTrendFeed(final Context context) {

        new Thread() {
            @Override
            public void run() {
                String userId = getUserId(context);
                List<TrendFeedData> res = null;
                try {
                    // A blocking request, which is why it runs on its own thread.
                    Response<List<TrendFeedData>> response =
                            WhatsappCleanerAPIServices.getInstance().getFeedData(userId);
                    res = response.body();
                } catch (Exception ignored) {
                }
                // A failed call or an empty body leaves the holder's previous data in place.
                if (res != null)
                    TrendDataHolder.getInstance().setData(res);

            }
        }.start();
    }


    /**
     * Builds a white card of the photo scaled to 600 pixels wide plus a 60-pixel strip holding the
     * logo, returning null on any failure.
     */
    public static Bitmap overlay(Bitmap photo, Bitmap logo) {
        Bitmap bitmap = null;
        try {
            // Scales the photo to 600 pixels wide and keeps its aspect: 1200x1800 becomes 600x900.
            // Zero width throws, is caught, and gives null.
            int height = (600 * photo.getHeight()) / photo.getWidth();
            Bitmap bmpnew = scaleBitmap(photo, 600, height);
            int wid = bmpnew.getWidth();
            int hei = bmpnew.getHeight();
            // The extra 60 rows hold the 50-pixel logo and 10 pixels of padding.
            int totalHeight = hei + 10 + 50;
            // Logo width at 50 pixels height keeps the logo's aspect: 200x100 gives 100. It is
            // drawn 5 pixels narrower than that.
            int add_logo_x = (50 * logo.getWidth()) / logo.getHeight();

            Bitmap bmpadd = scaleBitmap(logo, add_logo_x - 5, 50);
            bitmap = Bitmap.createBitmap(wid, totalHeight, bmpnew.getConfig());
            bitmap.eraseColor(Color.WHITE);
            Canvas canvas = new Canvas(bitmap);
            // A portrait photo gets the logo above it; for 600x900 the card is 600x960, the logo
            // at (5,5) and the photo from row 60.
            if (hei > wid) {
                canvas.drawBitmap(bmpadd, 5, 5, null);

                canvas.drawBitmap(bmpnew, 0, (bmpadd.getHeight() + 10), null);
            } else {
                // A landscape or square photo sits at the top with the logo in the strip below:
                // for 600x400 the logo is drawn at row 405 of a 460-row card.
                canvas.drawBitmap(bmpnew, 0, 0, null);

                canvas.drawBitmap(bmpadd, 5, (bmpnew.getHeight() + 5), null);
            }
        } catch (Exception e) {
            Logger.i(e.getLocalizedMessage());
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Draws bmp2 unscaled over bmp1 at the origin and saves the result as a timestamped JPEG in
     * the external storage root, returning its file path or null.
     */
    public static String maskImage(final Bitmap bmp1, final Bitmap bmp2) {
        Bitmap overlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(overlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, 0, 0, null);
        // Both inputs are recycled here, so callers must not use them after this call.
        bmp1.recycle();
        bmp2.recycle();
        // The millisecond timestamp keeps names apart, and the shared_image prefix lets
        // deleteTemps remove them later.
        File file = new File(
                Environment.getExternalStorageDirectory()
                        + File.separator + "shared_image"
                        + System.currentTimeMillis()
                        + ".jpg");
        try {
            OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
            overlay.compress(Bitmap.CompressFormat.JPEG, 100, os);
            overlay.recycle();
            os.close();

            // The path of a file URI is the absolute file path.
            return Uri.fromFile(file).getPath();
        } catch (Exception e) {
            return null;
        } finally {
            overlay.recycle();
        }

    }

    /**
     * Fades the source over the background and saves a JPEG like maskImage, returning its path or
     * null.
     */
    public static String blendImage(final Bitmap source, final Bitmap background) {
        // create a bitmap的大小与第一张图一样，第二张图被缩放了
        Bitmap overlay = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());

        Bitmap second = Bitmap.createScaledBitmap(background, source.getWidth(), source.getHeight(), false);

        Canvas canvas = new Canvas(overlay);
        Paint paint = new Paint();
        // An alpha of (int)(100 * .3) = 30 out of 255 draws the source at about 12% opacity, so
        // the background dominates.
        paint.setAlpha((int) ( 100 * .3));
        // The background is drawn first at full opacity; drawing order decides which image is
        // underneath.
        canvas.drawBitmap(second, 0, 0, null);
        canvas.drawBitmap(source, new Matrix(), paint);

        // Both the caller's source and the scaled copy are recycled; background itself is not.
        source.recycle();
        second.recycle();
        File file = new File(
                Environment.getExternalStorageDirectory()
                        + File.separator + "shared_image"
                        + System.currentTimeMillis()
                        + ".jpg");
        try {
            OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
            overlay.compress(Bitmap.CompressFormat.JPEG, 100, os);
            overlay.recycle();
            os.close();

            return Uri.fromFile(file).getPath();
        } catch (Exception e) {
            return null;
        } finally {
            overlay.recycle();
        }

    }

    /**
     * Places source at (x, y) under frame on a frame-sized canvas and saves it as a JPEG,
     * returning its path or null.
     */
    public static String frameImage(final Bitmap source, final Bitmap frame, final int x, final int y) {
        Bitmap overlay = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), frame.getConfig());
        Canvas canvas = new Canvas(overlay);
        canvas.drawBitmap(source, x, y, null);
        // The frame is drawn last, so its opaque parts cover the source and its transparent parts
        // let the source show through.
        canvas.drawBitmap(frame, 0, 0, null);
        // Both inputs are recycled, so callers must not use them afterwards.
        source.recycle();
        frame.recycle();
        File file = new File(
                Environment.getExternalStorageDirectory()
                        + File.separator + "shared_image"
                        + System.currentTimeMillis()
                        + ".jpg");
        try {
            OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
            overlay.compress(Bitmap.CompressFormat.JPEG, 100, os);
            overlay.recycle();
            os.close();

            return Uri.fromFile(file).getPath();
        } catch (Exception e) {
            return null;
        } finally {
            overlay.recycle();
        }

    }

    /**
     * Stretches bitmap to exactly newWidth by newHeight; aspect is kept only when the caller
     * passes proportional sizes, as overlay does.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        // Independent ratios: 1200x1800 to 600x900 gives 0.5 and 0.5, while 1200x1800 to 600x600
        // squashes it vertically.
        float ratioX = newWidth / (float) bitmap.getWidth();
        float ratioY = newHeight / (float) bitmap.getHeight();
        float middleX = 0;
        float middleY = 0;

        Matrix scaleMatrix = new Matrix();
        // Pivoting at the origin makes the scaled image start at the top-left corner of the new
        // bitmap.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // FILTER_BITMAP_FLAG smooths the result when scaling instead of taking the nearest pixel.
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

        return scaledBitmap;
    }

    /**
     * Reports whether the top-right corner of the image is mostly red.
     */
    public static boolean isPhotoContainWaterMark(Bitmap bitmap) {

        if (bitmap == null) return false;
        // Sample square side is width/150, rounded: a 1080-pixel-wide image checks a 7x7 block in
        // its top-right corner. Widths below 75 give a side of 0: nothing is sampled, so no mark.
        long pixelCount = Math.round(bitmap.getWidth() * (1.0 / 150));
        int count = 0;
        for (int y = 0; y < pixelCount; y++) {
            for (int x = 1; x <= pixelCount; x++) {
                // x counts from 1, so the sampled columns run from width-1 down to
                // width-pixelCount.
                int pixel = bitmap.getPixel(bitmap.getWidth() - x, y);
                float[] hsv = new float[3];
                Color.colorToHSV(pixel, hsv);
                // red hues near either end of the hue circle with enough saturation and brightness
                if (((hsv[0] >= 0.0f && hsv[0] <= 10.0f) ||
                        (hsv[0] > 350.0f && hsv[0] <= 360.0f)) &&
                        hsv[1] >= 0.1 &&
                        hsv[2] >= 0.1) {
                    count++;
                }
            }
        }

        // Needs at least three quarters of the samples to be red: for a 7x7 block, 37 of the 49.
        return pixelCount > 0 && count >= (pixelCount * pixelCount * 0.75);
    }


    /**
     * Deletes regular files directly in the external storage root whose names start with prefix;
     * subfolders are not searched.
     */
    public static void deleteTemps(String prefix) {
        try {
            for (File file :
                    Environment.getExternalStorageDirectory().listFiles()) {
                if (file.isFile()) {
                    if (file.getName().startsWith(prefix)) {
                        // The result of delete is ignored, so a file that cannot be removed is
                        // silently kept.
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {

            // When the root cannot be listed, listFiles returns null, the loop throws, and the
            // error is logged with nothing deleted.
            Logger.i(e.getLocalizedMessage());
        }
    }

    /**
     * Builds a fallback brand from fixed values and the default height, width and points in
     * Constants.
     */
    public static Brand createLocalBrand() {
        Brand adBrand = new Brand();
        adBrand.setBrand("default");
        adBrand.setTargetLink("http://link.example/app");
        adBrand.setCategoryName("Default");
        adBrand.setCategory("default");
        adBrand.setUrl("http://static.example/api/static/app/icons/app.png");
        adBrand.setHeight(Constants.BRAND_DEFAULT_HEIGHT);
        adBrand.setWidth(Constants.BRAND_DEFAULT_WIDTH);
        adBrand.setPoint(Constants.BRAND_DEFAULT_POINTS);
        return adBrand;
    }

    /**
     * Starts PointService with the current time in milliseconds as the timestamp extra.
     */
    public static void initiatePoint(Context context) {
        Intent serviceIntent = new Intent(context, PointService.class);
        serviceIntent.putExtra("timestamp", System.currentTimeMillis());
        context.startService(serviceIntent);
    }

    /**
     * Shares a JPEG URI with the com.whatsapp package, adding shareLink as text only when it is
     * not null.
     */
    public static void shareOnWhatsApp(Context context, Uri imageUri, String shareLink) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setPackage("com.whatsapp");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

        if (shareLink != null) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareLink);
        }

        shareIntent.setType("image/jpeg");
        // The greeting overlay shares from the accessibility service, which has no task of its own.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(shareIntent);
        } catch (Exception ex) {
            // A missing app or any other launch failure is only logged.
            Logger.e("Whatsapp have not been installed.");
        }
    }

    /**
     * Sends plain text to the com.whatsapp package, tracked as a video share; failures are only
     * logged.
     */
    public static void shareLinkOnWhatsApp(Context context, String shareText) {

        AppTracker.btnClicked("Share Video");
        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setPackage("com.whatsapp");
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            context.startActivity(shareIntent);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Saves overlay as a new temporary_file JPEG in the storage root, after deleting older ones so
     * only the latest stays, and returns its file URI or null.
     */
    public static Uri getImageUri(Bitmap overlay) {
        if (overlay != null) {
            // The cleanup runs before the write, so the previous file is gone even if this write
            // fails.
            Utils.deleteTemps("temporary_file");
            File file = new File(
                    Environment.getExternalStorageDirectory()
                            + File.separator + "temporary_file"
                            + System.currentTimeMillis()
                            + ".jpg");

            try {
                OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
                overlay.compress(Bitmap.CompressFormat.JPEG, 100, os);
                // The caller's bitmap is recycled once compressed and cannot be used again.
                overlay.recycle();
                os.close();
                return Uri.fromFile(file);
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * Scale down large images
     */
    public static Bitmap loadBitmap(String path, int width, int height) {


        // The decode and the scaled copy both use the requested width and height with FIT.
        Bitmap unscaledBitmap = ScalingUtilities.decodeResource(path,
                width, height,
                ScalingUtilities.ScalingLogic.FIT);

        // Create a scaled bitmap and remove the unscaled bitmap
        Bitmap scaledBitmap = ScalingUtilities.createScaledBitmap(unscaledBitmap, width, height,
                ScalingUtilities.ScalingLogic.FIT);

        // Recycles the intermediate decode, leaving only the returned copy.
        unscaledBitmap.recycle();

        return scaledBitmap;


    }

    /**
     * Like loadBitmap, but the second step scales with CROP instead of FIT.
     */
    public static Bitmap cropAndLoadBitmap(String path, int width, int height) {


        Bitmap unscaledBitmap = ScalingUtilities.decodeResource(path,
                width, height,
                ScalingUtilities.ScalingLogic.FIT);

        // Create a scaled bitmap and remove the unscaled bitmap
        Bitmap scaledBitmap = ScalingUtilities.createScaledBitmap(unscaledBitmap, width, height,
                ScalingUtilities.ScalingLogic.CROP);

        unscaledBitmap.recycle();

        return scaledBitmap;


    }

    /**
     * Loads a remote image into a bitmap of at most width by height through Glide, blocking the
     * calling thread, so it must run off the main thread.
     */
    public static Bitmap loadBitmapURL(Context context, String url, int width, int height) {
        Bitmap bitmap = null;

        // Both caches are skipped, so every call downloads the image again.
        FutureTarget<Bitmap> futureTarget =
                Glide.with(context).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).
                        skipMemoryCache(true).into(width, height);
        try {
            // An interrupt or a failed load is printed and gives null.
            bitmap = futureTarget.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Copies an asset into toPath, truncating any existing file, and returns false on any failure.
     */
    public static boolean copyAsset(AssetManager assetManager,
                                    String fromAssetPath, String toPath) {
        InputStream in;
        OutputStream out;
        try {
            in = assetManager.open(fromAssetPath);
            // The file is created empty before the stream opens it.
            new File(toPath).createNewFile();
            out = new FileOutputStream(toPath);
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Streams in 1 KB chunks until read returns -1; the caller closes both streams.
     */
    private static void copyFile(InputStream in, OutputStream out)
            throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            // Only the count actually read is written, so a short last chunk adds no stale bytes.
            out.write(buffer, 0, read);
        }
    }

    /**
     * Shows a modal message with the app name and icon that only the OK button can close; the
     * support AlertDialog needs an activity context with an AppCompat theme.
     */
    public static void createAlertDialog(Context context, String message) {


        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setTitle(R.string.app_name)
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(false)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.dismiss();
                            }
                        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Checks whether SuggestionService's flattened package/class name appears in the system's
     * enabled accessibility services list.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        ComponentName compName = new ComponentName(context, SuggestionService.class);
        String flatName = compName.flattenToString();
        String enabledList = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // The setting is null when no service has ever been enabled, which gives false.
        return enabledList != null && enabledList.contains(flatName);
    }

    /**
     * Returns the SHA-1 digest of s as 40 lowercase hex characters.
     */
    public static String sha1(String s) throws NoSuchAlgorithmException, IOException {
        MessageDigest digest = MessageDigest.getInstance("SHA1");
        // ISO-8859-1 maps each character to one byte, so s.length() equals the byte count;
        // characters it cannot encode become '?'.
        digest.update(s.getBytes("iso-8859-1"), 0, s.length());
        byte[] sha1hash = digest.digest();
        StringBuffer sb = new StringBuffer("");
        for (byte mdbyte : sha1hash) {
            // Adding 0x100 forces three hex digits and substring(1) drops the leading 1: byte 0x0a
            // becomes "10a", then "0a", so leading zeros are kept.
            sb.append(Integer.toString((mdbyte & 0xff) + 0x100, 16)
                    .substring(1));
        }
        digest.reset();
        return sb.toString();
    }

    /**
     * Compares the current display height in physical pixels, not dp, against 1200.
     */
    public static boolean isSmallDevice(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels < 1200;
    }

    /**
     * Local analysis needs an ARM v7 or v8 architecture, API 21 or later, and offline analysis not
     * turned off in preferences; x86 devices, for example, get false.
     */
    public static boolean isLocalAnalysisEnabled() {

        String arc = System.getProperty("os.arch");
        return (arc.contains("armv7") || arc.contains("armv8") || arc.contains("aarch64")) &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !PrefSettings.getInstance().getIsDisabledOfflineAnalysis();
    }
}
