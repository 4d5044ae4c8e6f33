/*
 * Shows the user's reward points and point rules, and routes the screen's buttons to other
 * activities, toasts and dialogs. onCreate binds the views, hides the share-with-ad row unless
 * three preference flags are all enabled, then starts two independent fetches. Each fetch runs on
 * its own background thread and posts its results back with runOnUiThread. The points fetch sets
 * isValidPoint, which the redeem button reads later. The limits fetch caches its result in
 * LimitDataHolder, so later screens reuse it without another network call.
 */
package com.ixlerel.whatsappcleaner.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.api.WhatsappCleanerAPIServices;
import com.ixlerel.whatsappcleaner.model.AppTracker;
import com.ixlerel.whatsappcleaner.model.LimitDataHolder;
import com.ixlerel.whatsappcleaner.model.PointLimit;
import com.ixlerel.whatsappcleaner.model.UserEarnPoint;
import com.ixlerel.whatsappcleaner.util.PrefSettings;
import com.ixlerel.whatsappcleaner.util.Utils;
import com.ixlerel.widget.TextView;

import java.io.IOException;

public class RewardActivity extends AppCompatActivity {

    @Bind(R.id.earn_point)
    TextView earnPoint;
    @Bind(R.id.referral_point)
    TextView referralPoint;
    @Bind(R.id.clean_point)
    TextView cleanPoint;
    @Bind(R.id.share_with_ad)
    View shareWithAdView;
    @Bind(R.id.share_point)
    TextView sharePoint;

    /**
     * This is written only on the UI thread, inside notifyUI's runnable, and read only in the
     * redeem click handler. It stays false until a points response arrives, so redeeming before
     * then shows the zero-point dialog.
     */
    private boolean isValidPoint = false;

    @OnClick(R.id.clean_phone)
    void cleanPhone() {
        Toast.makeText(this, R.string.cleaning_point, Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.share_with_ad)
    void showShareWithAdToast() {
        Toast.makeText(this, R.string.reward_ad_toast_message, Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.rateus)
    void openRateUs() {
        AppTracker.screen("Rate Us");
        startActivity(new Intent(this, RateUsActivity.class));
    }

    @OnClick(R.id.setting)
    void openSettings() {
        AppTracker.screen("Setting");
        startActivity(new Intent(this, UserSettingActivity.class));
    }

    @OnClick(R.id.feeback)
    void openFeedback() {
        AppTracker.screen("Feedback");
        startActivity(new Intent(this, FeedbackActivity.class));
    }


    @OnClick(R.id.terms)
    void openTerms() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://appmaker.example/terms_rewards.html"));
        startActivity(intent);
    }

    @OnClick(R.id.redeem_you_point)
    void redeemYourPoint() {
        AppTracker.btnClicked("Redeem clicked");
        // Redeem is allowed only after a fetched balance of at least 1000 has set this flag.
        if (isValidPoint) {
            sendToRedeem();
        } else {
            Utils.createAlertDialog(this, getString(R.string.zero_point));
        }

    }

    @OnClick(R.id.refer_friend)
    void referFriend() {
        AppTracker.btnClicked("Refer a friend clicked");
        Utils.shareApp(this, true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        ButterKnife.bind(this);

        // The row stays visible only if all three flags are true. If any one of them is off, the
        // row is removed from the layout.
        if (!PrefSettings.getInstance().getEarnEnabled()
            || !PrefSettings.getInstance().getEnabledSharingReward()
            || !PrefSettings.getInstance().getClientSharingEnabled()) {
            shareWithAdView.setVisibility(View.GONE);
        }

        // The two calls below do not depend on each other, and either may finish first.
        getUserPoint();
        getPointLimit();
    }

    private void getUserPoint() {
        // The network call runs off the main thread. On IOException the stack trace is printed and
        // nothing reaches the UI, so the balance is not shown and isValidPoint stays false.
        new Thread(new Runnable() {

            UserEarnPoint userEarnPoint;

            @Override
            public void run() {
                try {
                    userEarnPoint = WhatsappCleanerAPIServices.getInstance()
                            .getUserEarnPoint(Utils.getUserId(RewardActivity.this));


                    notifyUI(userEarnPoint);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * A null response is ignored. A non-null one has its view updates posted to the UI thread,
     * because this method is called from the worker thread.
     */
    private void notifyUI(final UserEarnPoint userEarnPoint) {
        if (userEarnPoint != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Example: 1500 points sets the flag true, 999 sets it false, and 0 or a
                    // negative value takes the else branch, also false. Whatever the value, the
                    // number is shown and earnPoint is made visible.
                    if (userEarnPoint.getPoints() > 0) {
                        if (userEarnPoint.getPoints() >= 1000) {
                            isValidPoint = true;
                        } else {
                            isValidPoint = false;
                        }
                        earnPoint.setText(String.valueOf(userEarnPoint.getPoints()));
                    } else {
                        isValidPoint = false;
                        earnPoint.setText(String.valueOf(userEarnPoint.getPoints()));
                    }
                    earnPoint.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void sendToRedeem() {
        Intent intent = new Intent(this, RedeemPointActivity.class);
        startActivity(intent);
    }

    private void getPointLimit() {
        // With no cached limits, the fetch runs in the background. Otherwise the cached values are
        // written to the labels directly, since onCreate is already on the UI thread.
        if (LimitDataHolder.getInstance().getData() == null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final PointLimit pointLimit = WhatsappCleanerAPIServices.getInstance().getPointLimit();

                        if (pointLimit != null) {
                            // A null response is not cached, so the next visit to this screen
                            // tries the fetch again.
                            LimitDataHolder.getInstance().setData(pointLimit);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Running this in finally means the UI refresh is posted even when the
                        // fetch throws. It then reads whatever the holder contains, possibly data
                        // cached by an earlier visit.
                        notifyUIForPointLimit();
                    }

                }
            }).start();
        } else {
            PointLimit pointLimit = LimitDataHolder.getInstance().getData();
            if (pointLimit == null) {
                return;
            }
            // The earn_points and earn_referral strings are format patterns that take the clean
            // and refer values. The share label shows the server's message text as is.
            cleanPoint.setText(String.format(getString(R.string.earn_points), pointLimit.clean));
            referralPoint.setText(String.format(getString(R.string.earn_referral), pointLimit.refer));
            sharePoint.setText(pointLimit.message);
        }
    }

    private void notifyUIForPointLimit() {
        if (this == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The holder is read again here rather than passing the fetched object in, and a
                // still-empty holder leaves the labels as they were.
                PointLimit pointLimit = LimitDataHolder.getInstance().getData();
                if (pointLimit == null) {
                    return;
                }
                cleanPoint.setText(String.format(getString(R.string.earn_points), pointLimit.clean));
                referralPoint.setText(String.format(getString(R.string.earn_referral), pointLimit.refer));
                sharePoint.setText(pointLimit.message);
            }
        });
    }
}
