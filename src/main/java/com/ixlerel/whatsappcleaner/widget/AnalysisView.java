/*
 * Shows the progress of a photo analysis and then a completion summary, in two stacked panels
 * inside one FrameLayout. Construction inflates and binds the layout, tints it for duplicate mode,
 * and once laid out sizes the progress panel to the parent's height, plays entry animations and
 * asks the hosting AnalyseActivity to start the analysis. The host then calls analyserUpdate with
 * counts. Once the analysed count equals the total, the progress panel animates away and a chain
 * of animations brings in the summary: fade-in text, then a sliding icon, then the file count. The
 * context must be an AnalyseActivity, since it is cast to one.
 */
package com.ixlerel.whatsappcleaner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.activity.AnalyseActivity;
import com.ixlerel.whatsappcleaner.config.CleanerState;
import com.ixlerel.whatsappcleaner.model.AppTracker;
import com.ixlerel.whatsappcleaner.util.AnimationListenerAdapter;
import com.ixlerel.whatsappcleaner.util.TranslateAnimation;
import com.ixlerel.whatsappcleaner.util.Utils;
import com.ixlerel.widget.TextView;

public class AnalysisView extends FrameLayout {

    @Bind(R.id.analysing_view)
    View analysingView;
    @Bind(R.id.analysis_done_view)
    View analysisDoneView;
    @Bind(R.id.analysing_progress_bar)
    ProgressBar analysingProgressBar;
    @Bind(R.id.analysing_progress_text)
    TextView analysingProgressText;
    @Bind(R.id.analysis_done_file_count)
    TextView analysisDoneFileCount;
    @Bind(R.id.prof_icon)
    View profIcon;
    @Bind(R.id.analyser_count_container)
    View analyserCountContainer;
    @Bind(R.id.analysis_completed)
    TextView analysisCompleted;
    @Bind(R.id.prof_done_icon)
    View profDoneIcon;
    @Bind(R.id.toggle_analysing)
    ImageView analyingStatus;
    @Bind(R.id.no_junk_photos_found)
    View noJunkPhotosFound;
    @Bind(R.id.no_junk_photos_found_yet)
    View noJunkPhotosFoundYet;
    @Bind(R.id.no_junk_photos_found_text)
    TextView noJunkFoundText;
    @Bind(R.id.photos_found_count_analysing)
    TextView photosFoundCountAnalysing;
    @Bind(R.id.loading_top_view)
    View loadingTopView;
    @Bind(R.id.done_top_view)
    View doneTopView;
    @Bind(R.id.photos_found_count_done)
    TextView photosFoundCountDone;

    /**
     * Kept for resource lookups and for the cast to AnalyseActivity that starts the analysis.
     */
    private Context context;
    /**
     * Starts true, and the toggle shows the pause icon while this is true and the play icon while
     * it is false.
     */
    private boolean isAnalysisRunning = true;
    /**
     * Updated on every analyserUpdate call and read when sizing the summary panel, so it reflects
     * the count from the last update.
     */
    private boolean hasJunkPhotosFound = false;

    public AnalysisView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AnalysisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Each tap inverts the running flag and swaps the icon to match the new state.
     */
    @OnClick(R.id.toggle_analysing)
    void toggleAnalysing() {
        isAnalysisRunning = !isAnalysisRunning;
        analyingStatus.setImageResource(isAnalysisRunning ? R.drawable.ic_pause : R.drawable.ic_play);
    }

    /**
     * Must run after inflation and binding, since every step below uses the bound fields.
     */
    private void initView() {
        inflate(getContext(), R.layout.analysis_view, this);
        ButterKnife.bind(this);
        // Duplicate mode reuses this layout with its own header colour and empty-state text.
        if (CleanerState.isDuplicate.get()) {
            loadingTopView.setBackgroundColor(context.getResources().getColor(R.color.duplicate_color));
            doneTopView.setBackgroundColor(context.getResources().getColor(R.color.duplicate_color));
            noJunkFoundText.setText(context.getString(R.string.no_duplicate_found_yet));
        }
        // Shows a count of 0 before the first update arrives.
        analysingProgressText.setText(String.format(getContext().getString(R.string.photos_analysed), 0));
        // Deferred until after layout so the parent has a measured height to copy.
        Utils.runOnNextLayout(this, new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = analysingView.getLayoutParams();
                // Makes the progress panel exactly as tall as the parent, so it fills the screen
                // until junk is found.
                layoutParams.height = ((View) getParent()).getHeight();
                analysingView.setLayoutParams(layoutParams);
                startAnimation();
                ((AnalyseActivity) context).startAnalysis();
            }
        }, 500);


    }

    /**
     * A zero total skips the progress fields, which avoids dividing by zero. It still goes on to
     * the completion check, where 0 equals 0 and counts as done.
     */
    public void analyserUpdate(int totalFileCount, int analysedFilesCount, int junkFilesCount) {
        // Recomputed on every call, so a later call with 0 junk clears it.
        hasJunkPhotosFound = junkFilesCount > 0;
        if (totalFileCount != 0) {
            analysingProgressText.setText(String.format(getContext().getString(R.string.photos_analysed), analysedFilesCount ));
            // Integer percentage that rounds down, for example 50 of 200 analysed gives 50 * 100 /
            // 200 = 25, and 1 of 3 gives 33.
            analysingProgressBar.setProgress(analysedFilesCount * 100 / totalFileCount);
            photosFoundCountAnalysing.setText(context.getResources().getQuantityString(R.plurals.junk_photos_found_count, junkFilesCount, junkFilesCount));
        }
        // The "not found yet" view is visible only before the first junk, so this block runs once.
        // Its first run hides the empty-state views and shows the count row.
        if (junkFilesCount > 0 && noJunkPhotosFoundYet.getVisibility() == View.VISIBLE) {
            noJunkPhotosFoundYet.setVisibility(View.GONE);
            noJunkPhotosFound.setVisibility(View.GONE);
            ((View) photosFoundCountAnalysing.getParent()).setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = analysingView.getLayoutParams();
            // Shrinks the progress panel to 70% of the parent's height, for example 1000 px
            // becomes 700 px, leaving room below for results.
            layoutParams.height =  (int) (((View) getParent()).getHeight() * 0.7F);
            analysingView.setLayoutParams(layoutParams);
        }

        // Completion is when every file in the batch has been analysed. Later calls with the same
        // counts reach this block again but do not replay the animation.
        if (totalFileCount == analysedFilesCount) {
            AppTracker.analyseComplete(true);
            // The pending list still holds this batch, so only the files beyond it count as waiting.
            int unanalysedFileCount = (CleanerState.isDuplicate.get() ? CleanerState.getCameraUnAnalysedFiles() : CleanerState.getUnAnalysedFiles()).size() - totalFileCount;
            // Any files still waiting beyond this batch drop the junk count from the summary and
            // blank the completed label.
            analysisDoneFileCount.setText(unanalysedFileCount <= 0 ? getContext().getString(R.string.finished_analysis_and_junk_found, junkFilesCount) : getContext().getString(R.string.finished_analysis));
            String message;
            // Duplicate mode uses a plain formatted string. Otherwise a plural resource picks the
            // wording for the count, such as one photo versus many.
            if (CleanerState.isDuplicate.get()) {
                message = context.getString(R.string.duplicate_photos_found_count, junkFilesCount);
            } else {
                message = context.getResources().getQuantityString(R.plurals.junk_photos_found_count, junkFilesCount, junkFilesCount);
            }
            photosFoundCountDone.setText(message);
            analysisCompleted.setText(unanalysedFileCount <= 0 ? getContext().getString(R.string.analysis_complete) : "");
            // Runs after every text is set, so the summary shows final values when it appears.
            showAnalysisDone();
        }
    }

    /**
     * Slides the count container down from above and the icon up from below over 200 ms with a
     * slight overshoot. Each view becomes visible only when its animation starts, and the
     * fill-after setting returns both to their laid-out positions when the animation ends.
     */
    private void startAnimation() {

        // Starts a full view height above its place, for example 800 px up when this view is 800
        // px tall.
        TranslateAnimation translateTop = new TranslateAnimation.Builder()
                .setFromYDelta(-getHeight())
                .setInterpolator(new OvershootInterpolator(1.1f))
                .setDuration(200)
                .setStartOffset(0L)
                .setFillAfter(false)
                .setAnimationListener(new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        analyserCountContainer.setVisibility(VISIBLE);
                    }
                })
                .create();
        analyserCountContainer.startAnimation(translateTop);


        TranslateAnimation translateBottom = new TranslateAnimation.Builder()
                .setFromYDelta(profIcon.getHeight())
                .setInterpolator(new OvershootInterpolator(1.1f))
                .setDuration(200)
                .setStartOffset(0L)
                .setFillAfter(false)
                .setAnimationListener(new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        profIcon.setVisibility(VISIBLE);
                    }
                })
                .create();
        profIcon.startAnimation(translateBottom);
    }

    /**
     * The completed label only becomes visible later in this chain, so this guard keeps repeated
     * completion updates from restarting the exit animation.
     */
    private void showAnalysisDone() {
        if (analysisCompleted.getVisibility() != VISIBLE) {
            // Cancels any entry animation still running so the exit starts from the views'
            // laid-out positions.
            analyserCountContainer.clearAnimation();
            profIcon.clearAnimation();
            TranslateAnimation translateTop = new TranslateAnimation.Builder()
                    .setToYDelta(-getHeight())
                    .setInterpolator(new AccelerateInterpolator())
                    .setDuration(200)
                    .setStartOffset(0L)
                    .setFillAfter(false)
                    .create();
            analyserCountContainer.startAnimation(translateTop);

            // Both exit animations run for 200 ms from the same start, so hanging the next stage
            // on this one's end covers both.
            TranslateAnimation translateBottom = new TranslateAnimation.Builder()
                    .setToYDelta(getHeight())
                    .setInterpolator(new AccelerateInterpolator())
                    .setDuration(200)
                    .setStartOffset(0L)
                    .setFillAfter(false)
                    .setAnimationListener(new AnimationListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The progress panel is hidden only after it has slid away, and only
                            // then is the summary brought in.
                            analysingView.setVisibility(GONE);
                            startAnalysisDoneAnimation();
                        }
                    })
                    .create();
            profIcon.startAnimation(translateBottom);
        }
    }

    /**
     * With junk found, the summary takes the progress panel's height, which is 70% of the parent
     * after the shrink. With no junk, it fills the parent's full height.
     */
    private void startAnalysisDoneAnimation() {
        analysisDoneView.setVisibility(VISIBLE);
        ViewGroup.LayoutParams layoutParam = analysisDoneView.getLayoutParams();
        layoutParam.height = hasJunkPhotosFound ?
                analysingView.getLayoutParams().height :
                ((View) getParent()).getHeight();
        analysisDoneView.setLayoutParams(layoutParam);

        // Fades the completed label in from fully transparent over 200 ms; the listener makes it
        // visible at the start, which also arms the guard in showAnalysisDone.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(200L);
        alphaAnimation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationStart(Animation animation) {
                analysisCompleted.setVisibility(VISIBLE);
            }
        });
        analysisCompleted.startAnimation(alphaAnimation);

        // Slides the done icon up from one icon height below, and its end starts the last step of
        // the chain.
        TranslateAnimation profIconTranslateAnimation = new TranslateAnimation.Builder()
                .setFromYDelta(profIcon.getHeight())
                .setInterpolator(new OvershootInterpolator(1.1f))
                .setFillAfter(false)
                .setStartOffset(0L)
                .setAnimationListener(new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        profDoneIcon.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        bubbleAnimation();
                    }
                })
                .create();
        profDoneIcon.startAnimation(profIconTranslateAnimation);
    }

    /**
     * Last step of the chain: the file count becomes visible and slides up from 1000 below its
     * place with a small overshoot.
     */
    private void bubbleAnimation() {
        TranslateAnimation bubbleTranslateAnimation = new TranslateAnimation.Builder()
                .setFromYDelta(1000)
                .setInterpolator(new OvershootInterpolator(1.1f))
                .setAnimationListener(new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        analysisDoneFileCount.setVisibility(VISIBLE);
                    }
                })
                .create();
        analysisDoneFileCount.startAnimation(bubbleTranslateAnimation);
    }
}
