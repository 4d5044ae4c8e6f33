/*
 * Gets a GCM registration token on the IntentService worker thread and registers it with the
 * server. It first logs the token and passes it to the Facebook app events logger, then posts it
 * to the backend together with the user id. Only an HTTP 200 reply marks the device as registered
 * in PrefSettings.
 */
package com.ixlerel.whatsappcleaner.gcm;

import android.app.IntentService;
import android.content.Intent;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.ixlerel.utils.Logger;
import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.api.WhatsappCleanerAPIServices;
import com.ixlerel.whatsappcleaner.util.PrefSettings;
import com.ixlerel.whatsappcleaner.util.Utils;
import com.squareup.okhttp.Response;

import retrofit.Callback;
import retrofit.Retrofit;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // getToken blocks for network work, which is allowed here because onHandleIntent runs
            // off the main thread. The token is scoped to the project's default sender id.
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            Logger.i("GCM Registration Token: " + token);
            AppEventsLogger.setPushNotificationsRegistrationId(token);

            sendRegistrationToServer(token);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    private void sendRegistrationToServer(String token) {
        // The call is asynchronous, so onHandleIntent may return before the reply arrives. The
        // result is handled only in the callback.
        WhatsappCleanerAPIServices.getInstance().gcmToken(Utils.getUserId(getApplicationContext()), token, new Callback<Response>() {
            @Override
            public void onResponse(retrofit.Response<Response> response, Retrofit retrofit) {
                // Any status other than 200, and any network failure in onFailure, leaves the
                // registered flag unset.
                if (response.code() == 200) {
                    PrefSettings.getInstance().gcmRegistered();
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }
}
