/*
 * Offers three answers to a rating prompt: like opens the store page and closes, dislike opens
 * FeedbackActivity and closes, and the enable-feature button asks the server to turn on a feature
 * for this user. Like and dislike also log the click through AppTracker. Only the enable-feature
 * path leaves the screen open.
 */
package com.ixlerel.whatsappcleaner.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.api.WhatsappCleanerAPIServices;
import com.ixlerel.whatsappcleaner.model.AppTracker;
import com.ixlerel.whatsappcleaner.util.Utils;
import com.squareup.okhttp.Response;

import retrofit.Callback;
import retrofit.Retrofit;

public class RateUsActivity extends AppCompatActivity {

    @OnClick(R.id.like)
    void rateUsOnPlayStore() {
        AppTracker.btnClicked("Rate Us on market");
        String marketUrl = getString(R.string.market_link);
        String playStoreUrl = getString(R.string.play_store_link);
        try {
            // The market link needs an installed store app to handle it; when none does, the
            // ActivityNotFoundException sends the user to the web link instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
        } catch (ActivityNotFoundException anfe) {
            // no market app installed, fall back to the web store page
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl)));
        }
        // Runs after either branch, so the screen closes once a store page has been opened.
        finish();
    }

    @OnClick(R.id.enablefeature)
    void enableFeature() {
        // The network call starts on a new thread; the toast tells the server's answer once it
        // comes back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WhatsappCleanerAPIServices client = WhatsappCleanerAPIServices.getInstance();
                // A failed request says so, and the screen stays open.
                client.enableEarned(Utils.getUserId(getBaseContext()), true, new Callback<Response>() {
                    @Override
                    public void onResponse(retrofit.Response<Response> response, Retrofit retrofit) {
                        // Retrofit's isSuccess holds only for a 2xx status, so any other reply
                        // shows the same retry message as a network failure.
                        Toast.makeText(RateUsActivity.this, response.isSuccess() ? R.string.feature_enabled : R.string.error_msg_retry, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Toast.makeText(RateUsActivity.this, R.string.error_msg_retry, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    @OnClick(R.id.dislike)
    void dislikeFeedback() {
        AppTracker.btnClicked("Dislike");
        // Logs the feedback screen before starting it; finish then removes this screen, so Back
        // does not come back to it.
        AppTracker.screen("FeedbackActivity");
        startActivity(new Intent(this, FeedbackActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_us);
        // Binding attaches the three click handlers; without it the buttons do nothing.
        ButterKnife.bind(this);
    }

}
