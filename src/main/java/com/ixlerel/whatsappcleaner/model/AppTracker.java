/*
 * Sends app usage to two analytics back ends at once: a Google Analytics tracker and a Facebook
 * AppEventsLogger, both held in static fields filled by init. init must run first, because no
 * other method checks those fields for null. Each public method builds one Analytics hit (a screen
 * view, an event or an exception). Most then log a matching Facebook event with value 1.0 and a
 * Bundle that repeats the action; noJunkFound and the two exception overloads send to Analytics
 * only. Screen-view methods change the tracker's current screen name, which later hits from the
 * same tracker also carry.
 */
package com.ixlerel.whatsappcleaner.model;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixlerel.utils.Logger;
import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.util.Utils;

public class AppTracker {

    private static Tracker mTracker;
    /**
     * Assigned only inside init's null check on mTracker, so any Facebook logging needs init to
     * have run.
     */
    private static AppEventsLogger logger;

    private AppTracker() {

    }

    /**
     * Runs once per process, since later calls see mTracker set and skip. Both SDK objects are
     * built from the application context, so passing an Activity does not leave that Activity
     * referenced from these static fields. The Analytics client id is set from Utils.getUserId
     * instead of the one the SDK generates.
     */
    public static void init(Context context) {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(context.getApplicationContext()).newTracker(R.xml.global_tracker);
            mTracker.setClientId(Utils.getUserId(context));
            logger = AppEventsLogger.newLogger(context.getApplicationContext());

        }
    }

    /**
     * Sends an Analytics screen view named from the page (pageNo 3 gives "Tutorial 3"). It then
     * logs the Facebook tutorial-completion event with the page number as a string parameter. That
     * screen name stays set on the tracker for later hits.
     */
    public static void appIntro(int pageNo){
        mTracker.setScreenName("Tutorial "+ pageNo);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        Bundle params = new Bundle();
        params.putString("Tutorial Page", String.valueOf(pageNo));
        logger.logSdkEvent("fb_mobile_tutorial_completion", 1d, params);

    }

    /**
     * Uses category "Button Click", which is also the Facebook event name, with the action under
     * the "Action" key. deleteBtnPressed, keepBtnClicked, analyseBtnClicked, hamburgerClicked and
     * btnClicked use the same shape.
     */
    public static void showMeMagicBtn() {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Button Click")
                .setAction("Show me Magic")
                .build());

        Bundle params = new Bundle();
        params.putString("Action", "Show me Magic");
        logger.logEvent("Button Click", 1d, params);
    }

    /**
     * Makes name the tracker's current screen, sends a screen view, then logs the Facebook
     * level-achieved SDK event.
     */
    public static void screen(String name){
        mTracker.setScreenName(name);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        Bundle params = new Bundle();
        params.putString("Screen name",new HitBuilders.ScreenViewBuilder().build().toString());
        logger.logSdkEvent("fb_mobile_level_achieved", 1d, params);
    }

    /**
     * Sends a "Badge" screen view carrying photos as the custom PhotoCount field, then logs two
     * Facebook events. photos must parse as a number: "12" gives a PhotoCount value of 12.0. Text
     * like "abc" throws NumberFormatException after the Analytics hit and the first Facebook event
     * have already gone out.
     */
    public static void badge(String photos){
            mTracker.setScreenName("Badge");
            mTracker.send(new HitBuilders.ScreenViewBuilder().set("PhotoCount", photos).build());
            Bundle params = new Bundle();
            params.putString("Screen name","Badge");
            logger.logSdkEvent("fb_mobile_level_achieved", 1d, params);
            logger.logEvent("PhotoCount", new Double(photos));
    }

    /**
     * Same flow as screen, but the Facebook SDK event is the content-view one and its parameter
     * key is "Menu item".
     */
    public static void menuItemTracking(String name){
            mTracker.setScreenName(name);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            Bundle params = new Bundle();
            params.putString("Menu item",new HitBuilders.ScreenViewBuilder().build().toString());
            logger.logSdkEvent("fb_mobile_content_view", 1d, params);
    }

    public static void deleteBtnPressed() {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Button Click")
                .setAction("Delete")
                .build());

        Bundle params = new Bundle();
        params.putString("Action", "Delete");
        logger.logEvent("Button Click", 1d, params);

    }

    public static void keepBtnClicked() {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Button Click")
                .setAction("Keep")
                .build());
        Bundle params = new Bundle();
        params.putString("Action", "Keep");
        logger.logEvent("Button Click", 1d, params);
    }

    /**
     * Analytics only, even though analyseComplete shares the "Analyse status" category and also
     * logs to Facebook.
     */
    public static void noJunkFound() {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Analyse status")
                .setAction("No Junk Found")
                .build());
    }

    /**
     * The caller's action goes to both back ends unchanged; the Analytics category is "Carousel
     * Open" but the Facebook event name is "Carousel".
     */
    public static void trendCarousel(String action){
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Carousel Open")
                .setAction(action).build());
        Bundle params = new Bundle();
        params.putString("Action", action);
        logger.logEvent("Carousel", 1d, params);
    }

    /**
     * Video and image clicks share the action "Clicked"; only the category, which doubles as the
     * Facebook event name, tells them apart.
     */
    public static void trendVideoClicked(){
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Video")
                .setAction("Clicked")
                .build());
        Bundle params = new Bundle();
        params.putString("Action", "Clicked");
        logger.logEvent("Video", 1d, params);
    }

    public static void trendImageClicked(){
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Image")
                .setAction("Clicked")
                .build());
        Bundle params = new Bundle();
        params.putString("Action", "Clicked");
        logger.logEvent("Image", 1d, params);
    }

    public static void purchasedImageShown(){
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Purchase Item")
                .setAction("shown")
                .build());
        Bundle params = new Bundle();
        params.putString("Action", "shown");
        logger.logEvent("Purchase Item", 1d, params);
    }

    public static void rewardTabEnabled() {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Rewards")
                .setAction("Rewards Tab Enabled")
                .build());
        Bundle params = new Bundle();
        params.putString("Action", "Rewards Tab Enabled");
        logger.logEvent("Rewards", 1d, params);
    }

    /**
     * Same shape as btnClicked under "Tab Clicked", and also writes the tab to the info log.
     */
    public static void tabClicked(String tab){
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Tab Clicked")
                .setAction(tab)
                .build());
        Bundle params = new Bundle();
        params.putString("Action", tab);
        logger.logEvent("Tab Clicked", 1d, params);
        Logger.i("alex tab clicked "+tab);
    }

    /**
     * Both the category and the Facebook event name come from screenname, and the action from
     * shareapp, so the caller decides how these events group.
     */
    public static void imageShare(String screenname,String shareapp){

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(screenname)
                .setAction(shareapp)
                .build());
        Bundle params = new Bundle();
        params.putString("Action", shareapp);
        logger.logEvent(screenname, 1d, params);
    }



    public static void analyseBtnClicked() {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Button Click")
                .setAction("Start Analysing")
                .build());
        Bundle params = new Bundle();
        params.putString("Action", "Start Analysing");
        logger.logEvent("Button Click", 1d, params);
    }

    public static void hamburgerClicked(){

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Button Click")
                .setAction("Hamburger")
                .build());
        Bundle params = new Bundle();
        params.putString("Action", "Hamburger");
        logger.logEvent("Button Click", 1d, params);
    }

    public static void btnClicked(String btn) {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Button Click")
                .setAction(btn)
                .build());
        Bundle params = new Bundle();
        params.putString("Action", btn);
        logger.logEvent("Button Click", 1d, params);
    }
    /**
     * Writes action and label to the error log first. This is the only event here with an
     * Analytics label, mirrored in the Facebook "Label" parameter.
     */
    public static void accessibility(String action,String label) {
        Logger.e(action);
        Logger.e(label);
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Accessibility")
                .setAction(action)
                .setLabel(label)
                .build());
        Bundle params = new Bundle();
        params.putString("Action", action);
        params.putString("Label",label);
        logger.logEvent("Accessibility", 1d, params);
    }

    /**
     * The category and Facebook event name follow isWhatsapp, and the action follows
     * isAutoAnalyser. For example, shareApp(true, false) sends "Share With WhatsApp" with action
     * "Other screen".
     */
    public static void shareApp(boolean isAutoAnalyser, boolean isWhatsapp) {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(isWhatsapp ? "Share With WhatsApp" : "Share With Others")
                .setAction(isAutoAnalyser ? "ShareScreen" : "Other screen")
                .build());
        Bundle params = new Bundle();
        params.putString("Action", isAutoAnalyser ? "ShareScreen" : "Other screen");
        logger.logEvent(isWhatsapp ? "Share With WhatsApp" : "Share With Others", 1d, params);
    }

    public static void analyseComplete(boolean completed) {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Analyse status")
                .setAction(completed ? "Completed" : "Stopped")
                .build());
        Bundle params = new Bundle();
        params.putString("Action",  completed ? "Completed" : "Stopped");
        logger.logEvent("Analyse status", 1d, params);
    }

    /**
     * Sends the three numbers as custom string fields on an event that has a category but no
     * action, plus the same keys as Facebook parameters. For example, 12 files, totalSize 3456 and
     * 2 left become "12", "3456" and "2".
     */
    public static void spaceReclaimed(int fileCount, long totalSize, int nextCleanQuotaLeft) {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Memory Reclaimed")
                .set("fileCount", fileCount + "")
                .set("fileSize", "" + totalSize)
                .set("quotaLeft", nextCleanQuotaLeft + "")
                .build());
        Bundle params = new Bundle();
        params.putString("fileCount", String.valueOf(fileCount));
        params.putString("fileSize", String.valueOf(totalSize));
        params.putString("quotaLeft", String.valueOf(nextCleanQuotaLeft));
        logger.logEvent("Memory Reclaimed", 1d, params);
    }

    /**
     * Reports the throwable as a non-fatal, non-interaction Analytics exception whose description
     * is the full stack trace text.
     */
    public static void exception(Throwable throwable) {
        mTracker.send(new HitBuilders.ExceptionBuilder()
                .setDescription(Log.getStackTraceString(throwable))
                .setFatal(false)
                .setNonInteraction(true)
                .build());
    }

    /**
     * Same as the Throwable overload, with a description the caller builds.
     */
    public static void exception(String exception) {
        mTracker.send(new HitBuilders.ExceptionBuilder()
                .setDescription(exception)
                .setFatal(false)
                .setNonInteraction(true)
                .build());
    }

    //  Notification Generate
    public static void notificationGenerated() {
        // The Analytics category is "Notification Generate" while the Facebook event name is
        // "Notification Generated".
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Notification Generate")
                .setAction("Notification Generated")
                .build());
        Bundle params = new Bundle();
        params.putString("Action", "Notification Generated");
        logger.logEvent("Notification Generated", 1d, params);
    }

    //  Notification Click
    public static void junkNotificationClicked() {
        // Shares category and Facebook event name with userImageNotificationClicked; only the
        // action differs.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Notification Click")
                .setAction("Junk Notification Clicked")
                .build());
        Bundle params = new Bundle();
        params.putString("Action", "Junk Notification Clicked");
        logger.logEvent("Notification Click", 1d, params);
    }

    public static void userImageNotificationClicked() {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Notification Click")
                .setAction("User Image Notification Clicked")
                .build());
        Bundle params = new Bundle();
        params.putString("Action", "User Image Notification Clicked");
        logger.logEvent("Notification Click", 1d, params);
    }

    //  User Image Timeout
    public static void userImageTimeout() {
        // Analytics gets category "User Image" with action "Timeout". The Facebook side logs
        // "Timeout" as the event name, with "User Image" as its Action parameter.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("User Image")
                .setAction("Timeout")
                .build());
        Bundle params = new Bundle();
        params.putString("Action", "User Image");
        logger.logEvent("Timeout", 1d, params);
    }
}
