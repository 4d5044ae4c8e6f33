/*
 * Runs the app's startup sequence against the cleaner API on a background thread. init optionally
 * creates the user and submits a pending referrer on a separate thread. It then fetches, in order,
 * the earn flag, the init config (which also updates CleanerState and posts whitelisted folders),
 * the path config and the stats. Results go to PrefSettings, CleanerState and StatsDataHolder. An
 * exception escaping createUser, initConfig or pathConfig skips the later steps and opens
 * NoInternetActivity with the stack trace.
 */
package com.ixlerel.whatsappcleaner.model;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixlerel.utils.Logger;
import com.ixlerel.whatsappcleaner.activity.NoInternetActivity;
import com.ixlerel.whatsappcleaner.api.WhatsappCleanerAPIServices;
import com.ixlerel.whatsappcleaner.config.CleanerState;
import com.ixlerel.whatsappcleaner.util.PrefSettings;

import java.io.IOException;
import java.util.Set;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class AppInit {

    private Context context;
    private String userId, email, name, number;

    public AppInit(Context context, String userId, String email, String name, String number) {
        this.context = context;
        this.userId = userId;
        this.email = email;
        this.name = name;
        this.number = number;
    }

    /**
     * When isUpdate is true, user creation is skipped and only the referrer and config steps run.
     */
    public void initializeApp(boolean isUpdate) {
        initOnThread(isUpdate);
    }

    private void initOnThread(final boolean isUpdate) {
        // The service calls return responses directly, so the whole sequence runs on this new
        // thread rather than the caller's.
        new Thread() {
            @Override
            public void run() {
                init(isUpdate);
            }
        }.start();
    }

    private void init(boolean isUpdate) {
        try {
            if (!isUpdate) {
                createUser();
            }

            // A pending referral is sent only when all four stored values are non-empty; otherwise
            // nothing is sent and the stored values are left as they are.
            if (PrefSettings.getInstance().isReferrerSubmissionPending()) {
                String referrer = PrefSettings.getInstance().getReferrerValue();
                String referLink = PrefSettings.getInstance().getReferrerLink();
                String shareLink = PrefSettings.getInstance().getShareLink();
                String hash = PrefSettings.getInstance().getReferrerHash();
                if (!referrer.isEmpty() && !referLink.isEmpty() && !shareLink.isEmpty() && !hash.isEmpty())
                    submitReferrer(referrer, referLink, shareLink, hash);
            }

            getEarnEnabledInformation();
            initConfig();
            pathConfig();
            getStats();
        } catch (Exception e) {
            Logger.e(e);
            AppTracker.exception(e);
            failure(Log.getStackTraceString(e));
        }
    }

    private void getEarnEnabledInformation() {
        Response<EarnEnabled> adsEnabled;
        try {
            adsEnabled = WhatsappCleanerAPIServices.getInstance().isEarnEnabled(userId);
            EarnEnabled earnEnabled = getDataFromResponse(adsEnabled);
            // A null body or a false adenabled stores false; an IOException leaves the stored flag
            // unchanged and lets init continue.
            if (earnEnabled != null && earnEnabled.adenabled) {
                PrefSettings.getInstance().setEarnEnabled(true);
            } else {
                PrefSettings.getInstance().setEarnEnabled(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the holder that the stats screen reads; a failed call leaves it as it was.
     */
    private void getStats() {
        try {
            StatsData stats = WhatsappCleanerAPIServices.getInstance().getStats(userId);
            if (stats != null) StatsDataHolder.getInstance().setData(stats);
        } catch (IOException e) {
            Logger.e(e);
        }
    }

    private void createUser() throws IOException {
        Logger.i("Create User API call");
        Response<UserData> createUserResponse;
        UserData userData;
        // With no stored salt, the call passes 1 as its last argument and saves any salt returned;
        // once a salt exists, it passes null instead.
        if (PrefSettings.getInstance().getUserSalt() == null) {
            createUserResponse = WhatsappCleanerAPIServices.getInstance().createUser(userId, email, name, number, 1);
            userData = getDataFromResponse(createUserResponse);
            if (userData.salt != null) {
                PrefSettings.getInstance().setUserSalt(userData.salt);
            }
        } else {
            createUserResponse = WhatsappCleanerAPIServices.getInstance().createUser(userId, email, name, number, null);
            userData = getDataFromResponse(createUserResponse);
        }
        Logger.i("Create User success");
        // Reached only after getDataFromResponse accepted the response, so an error status leaves
        // the user unmarked.
        PrefSettings.getInstance().setUserExists();
    }

    private void initConfig() throws IOException {
        Logger.i("Init Config API call");
        Response<InitConfig> initConfigResponse = WhatsappCleanerAPIServices.getInstance().initConfig(userId);
        InitConfig initConfig = getDataFromResponse(initConfigResponse);
        // The config is stored in CleanerState before removeMissingUnanalysedFiles and the later
        // checks run.
        CleanerState.setInitConfig(initConfig);
        Logger.i("Init Config API success " + initConfig);
        CleanerState.removeMissingUnanalysedFiles();
        if (initConfig.getEnabledSharing()) {
            PrefSettings.getInstance().setEnabledSharingReward(true);
        } else {
            PrefSettings.getInstance().setEnabledSharingReward(false);
        }

        // 55 is the version code of this build
        if (initConfig.getLatestAppVersionCode() > 55) {
            softwareUpdateRequired();
        }

        // Whitelisted folders are posted asynchronously and the outcome is ignored, so this never
        // stops initialisation.
        sendWhiteListFolderPathToServer();
    }

    private void pathConfig() throws IOException {
        Logger.i("Path Config API call");
        CleanerState.setKnownFolderPaths(getDataFromResponse(WhatsappCleanerAPIServices.getInstance().pathConfig(userId)));
    }

    /**
     * Public with an empty body, so nothing happens unless a subclass overrides it.
     */
    public void softwareUpdateRequired() {
    }

    /**
     * A null response or a status of 400 or above throws, so a 404 becomes "Response Error: 404";
     * any lower status returns the body, which may be null.
     */
    private <T> T getDataFromResponse(Response<T> response) throws IOException {
        if (response == null || response.code() >= 400) {
            throw new IOException("Response Error: " + (response != null ? Integer.toString(response.code()) : ""));
        }
        return response.body();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the stored context need not be an activity.
     */
    private void failure(final String exception) {
        Intent intent = new Intent(context, NoInternetActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("exception", exception);
        context.startActivity(intent);
    }

    private void sendWhiteListFolderPathToServer() {
        Set<String> whiteListFolders = PrefSettings.getInstance().getWhitelistedPaths();
        // Skips the network call when no paths are whitelisted.
        if (whiteListFolders == null || whiteListFolders.size() <= 0)
            return;

        WhatsappCleanerAPIServices.getInstance().sendWhiteListFolder(userId, whiteListFolders, new Callback<com.squareup.okhttp.Response>() {
            @Override
            public void onResponse(Response<com.squareup.okhttp.Response> response, Retrofit retrofit) {
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /**
     * Runs on its own thread, so a failure here is only logged and does not stop init's other
     * steps.
     */
    private void submitReferrer(String refercode, String referrerlink, String shareLink, String hash) {
        Logger.i("Submit Referrer API call " + refercode);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response<com.squareup.okhttp.Response> response = WhatsappCleanerAPIServices.getInstance().submitReferrer(userId, shareLink, refercode, referrerlink, hash);
                    // Called only for its status check: an error status throws before the stored
                    // referral values are recorded and cleared, so they remain for a later run.
                    getDataFromResponse(response);

                    PrefSettings.getInstance().setReferrer(refercode);
                    PrefSettings.getInstance().referrerSubmitted();
                    PrefSettings.getInstance().setReferrerHash("");
                    PrefSettings.getInstance().setReferrerValue("");
                    PrefSettings.getInstance().setReferrerLink("");
                    PrefSettings.getInstance().setShareLink("");
                } catch (Exception e) {
                    Logger.e(e);
                }
            }
        }).start();
    }
}
