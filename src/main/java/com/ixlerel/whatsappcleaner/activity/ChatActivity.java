package com.ixlerel.whatsappcleaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.config.CleanerState;
import com.ixlerel.whatsappcleaner.model.AppTracker;
import com.ixlerel.whatsappcleaner.util.AnimationListenerAdapter;
import com.ixlerel.whatsappcleaner.util.PrefSettings;
import com.ixlerel.whatsappcleaner.util.TranslateAnimation;
import com.ixlerel.whatsappcleaner.util.Utils;
import com.ixlerel.widget.TextView;

/**
 * Shows how many unanalysed files CleanerState holds and animates the start button, comment and
 * triangle into view.
 */
public class ChatActivity extends AppCompatActivity {


    @Bind(R.id.start_analysis)
    View profIcon;

    @Bind(R.id.new_photos_count)
    TextView newPhotosCount;

    @Bind(R.id.overlay)
    View overlay;

    @Bind(R.id.comment2)
    View comment2;

    @Bind(R.id.triangle)
    View triangle;

    @Bind(R.id.prof_container)
    View textContainer;

    @Bind(R.id.cleaner_container)
    View container;

    @Bind(R.id.cleaner_description)
    TextView cleanerDescription;

    private boolean isAnimation = false;
    /**
     * Size of CleanerState's unanalysed list; a null list also counts as 0.
     */
    private int junkPhotoCount = 0;

    @OnClick(R.id.start_analysis)
    void startAnalysis() {
        // With zero files a toast is shown instead of opening analysis.
        if (junkPhotoCount == 0)
            Toast.makeText(this, R.string.no_new_photos_found, Toast.LENGTH_SHORT).show();
        else
            goToAnalyseActivityWithAnimation();
    }

    @OnClick(R.id.menu_reward)
    void openMenu() {
        if (PrefSettings.getInstance().getEarnEnabled())
            startActivity(new Intent(this, RewardActivity.class));
        else
            startActivity(new Intent(this, ShareActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);

        // A null list is treated as empty.
        if (CleanerState.getUnAnalysedFiles() != null && CleanerState.getUnAnalysedFiles().size() > 0) {
            junkPhotoCount = CleanerState.getUnAnalysedFiles().size();
        } else {
            junkPhotoCount = 0;
            // Hidden only here; onResume shows it again once files exist.
            cleanerDescription.setVisibility(View.INVISIBLE);
        }

        newPhotosCount.setText(String.valueOf(junkPhotoCount));
        if (!isAnimation) {
            // startAnimation reads profIcon.getHeight(), which is 0 before layout, so it waits for
            // container's layout, passing 500 to runOnNextLayout.
            Utils.runOnNextLayout(container, new Runnable() {
                @Override
                public void run() {
                    startAnimation();
                }
            }, 500);
            isAnimation = true; //to prevent rerunning of animation
        } else {
            comment2.setVisibility(View.VISIBLE);
            profIcon.setVisibility(View.VISIBLE);
            triangle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fades the text in over 200 ms and slides profIcon up by its own height: a 120 px tall icon
     * starts 120 px lower. Tension 1.1 makes it overshoot slightly before it settles.
     */
    private void startAnimation() {
        //reset alpha of text
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationStart(Animation animation) {
                // An AlphaAnimation is combined with the view's own alpha, so a view left at alpha
                // 0 would stay invisible without this.
                textContainer.setAlpha(1.0f);
            }
        });
        textContainer.startAnimation(alphaAnimation);

        TranslateAnimation profIconTranslateAnimation = new TranslateAnimation.Builder()
                .setFromYDelta(profIcon.getHeight())
                .setInterpolator(new OvershootInterpolator(1.1f))
                .setAnimationListener(new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Visibility is switched in the listener so the view appears when its
                        // slide starts, not before.
                        profIcon.setVisibility(View.VISIBLE);
                    }
                })
                .create();

        profIcon.startAnimation(profIconTranslateAnimation);

        step1Animation();
    }

    /**
     * Staggers the rest: comment2 starts 700 ms and triangle 1400 ms after this call, both rising
     * from a Y delta of 1000.
     */
    private void step1Animation() {
        TranslateAnimation triangleTranslateAnimation = new TranslateAnimation.Builder()
                .setFromYDelta(1000)
                .setInterpolator(new OvershootInterpolator(1.1f))
                .setStartOffset(1400)
                .setAnimationListener(new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        triangle.setVisibility(View.VISIBLE);
                    }
                })
                .create();

        triangle.startAnimation(triangleTranslateAnimation);

        //Animate comment2
        TranslateAnimation comment2TranslateAnimation = new TranslateAnimation.Builder()
                .setFromYDelta(1000)
                .setInterpolator(new OvershootInterpolator(1.1f))
                .setStartOffset(700)
                .setAnimationListener(new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        comment2.setVisibility(View.VISIBLE);
                    }
                })
                .create();

        comment2.startAnimation(comment2TranslateAnimation);
    }

    @Override
    public void onResume() {
        // Recounted on every resume because the list can change while another screen is on top.
        // This also restores cleanerDescription after onCreate hid it.
        if (CleanerState.getUnAnalysedFiles() != null && CleanerState.getUnAnalysedFiles().size() > 0) {
            junkPhotoCount = CleanerState.getUnAnalysedFiles().size();
            cleanerDescription.setVisibility(View.VISIBLE);
        } else {
            junkPhotoCount = 0;
            cleanerDescription.setVisibility(View.INVISIBLE);
        }
        newPhotosCount.setText(String.valueOf(junkPhotoCount));
        super.onResume();
    }

    private void goToAnalyseActivityWithAnimation() {
        AppTracker.analyseBtnClicked();
        // Marks this run as the non-duplicate cleaner before AnalyseActivity starts;
        // DuplicateActivity sets it to true.
        CleanerState.isDuplicate.set(false);
        startActivity(new Intent(this, AnalyseActivity.class));
    }
}
