package com.ixlerel.whatsappcleaner.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.api.WhatsappCleanerAPIServices;
import com.ixlerel.whatsappcleaner.util.Utils;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Sends the user's text to the server, thanks and closes; empty text is refused.
 */
public class FeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        findViewById(R.id.send_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so text made only of spaces is refused as empty.
                send(((EditText) findViewById(R.id.feedback_text)).getText().toString().trim());
            }
        });
    }

    private void send(String text) {
        if (text.isEmpty()) {
            Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // The call is queued. Retrofit runs these callbacks on the main thread, so the toasts and
        // finish can touch the UI.
        WhatsappCleanerAPIServices.getInstance().sendFeedback(Utils.getUserId(this), text, new Callback<com.squareup.okhttp.Response>() {
            @Override
            public void onResponse(Response<com.squareup.okhttp.Response> response, Retrofit retrofit) {
                if (!response.isSuccess()) {
                    // An error status is handled like a network failure, and the null Throwable is
                    // not used there. The screen stays open so the user can try again.
                    onFailure(null);
                    return;
                }
                Toast.makeText(FeedbackActivity.this, R.string.feedback_thanks, Toast.LENGTH_SHORT).show();
                // Closes only after the server has accepted the text.
                finish();
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(FeedbackActivity.this, R.string.error_msg_retry, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
