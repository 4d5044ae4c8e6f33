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
 * Camera-photo counterpart of ChatActivity. It uses the same layout and animation, counts
 * CleanerState's camera list and launches analysis with isDuplicate set to true.
 */
public class DuplicateActivity extends AppCompatActivity {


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

    @Bind(R.id.cleaner_message)
    TextView cleanerMessage;

    @Bind(R.id.cleaner_description)
    TextView cleanerDescription;

    private boolean isAnimation = false;
    /**
     * Size of the camera unanalysed list; 0 for a null or empty list.
     */
    private int duplicatePhotoCount = 0;

    @OnClick(R.id.start_analysis)
    void startAnalysis() {
        // With no files a toast is shown instead of starting analysis.
        if (duplicatePhotoCount == 0)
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
        // Reuses activity_chat, so the background color and message are overridden right after
        // binding, before any count is shown.
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);

        container.setBackgroundColor(getResources().getColor(R.color.duplicate_color));
        cleanerMessage.setText(R.string.new_camera_photo_found);

        // A null list is treated as empty.
        if (CleanerState.getCameraUnAnalysedFiles() != null && CleanerState.getCameraUnAnalysedFiles().size() > 0) {
            duplicatePhotoCount = CleanerState.getCameraUnAnalysedFiles().size();
        } else {
            duplicatePhotoCount = 0;
            // onResume makes this visible again once files appear.
            cleanerDescription.setVisibility(View.INVISIBLE);
        }

        newPhotosCount.setText(String.valueOf(duplicatePhotoCount));
        if (!isAnimation) {
            // startAnimation needs profIcon's measured height, which is 0 before layout, so it
            // runs after container is laid out, passing 500 to runOnNextLayout.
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
     * Fades the text in over 200 ms. profIcon slides up from its own height: a 120 px tall icon
     * starts 120 px lower and overshoots slightly with tension 1.1.
     */
    private void startAnimation() {
        //reset alpha of text
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationStart(Animation animation) {
                // An AlphaAnimation is combined with the view's own alpha, so a view left at 0
                // would stay invisible without this.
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
                        // Made visible from the listener so it shows only once its slide begins.
                        profIcon.setVisibility(View.VISIBLE);
                    }
                })
                .create();

        profIcon.startAnimation(profIconTranslateAnimation);

        step1Animation();
    }

    /**
     * comment2 starts after 700 ms and triangle after 1400 ms, both from a Y delta of 1000, so
     * they arrive one after the other.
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
        // Recounted on each resume because the list can change while another screen is on top.
        if (CleanerState.getCameraUnAnalysedFiles() != null && CleanerState.getCameraUnAnalysedFiles().size() > 0) {
            duplicatePhotoCount = CleanerState.getCameraUnAnalysedFiles().size();
            cleanerDescription.setVisibility(View.VISIBLE);
        } else {
            duplicatePhotoCount = 0;
            cleanerDescription.setVisibility(View.INVISIBLE);
        }

        newPhotosCount.setText(String.valueOf(duplicatePhotoCount));
        super.onResume();
    }

    private void goToAnalyseActivityWithAnimation() {
        AppTracker.analyseBtnClicked();
        // Must be set before the launch; ChatActivity sets it to false.
        CleanerState.isDuplicate.set(true); //it is for duplicate cleaner
        startActivity(new Intent(this, AnalyseActivity.class));
    }
}
