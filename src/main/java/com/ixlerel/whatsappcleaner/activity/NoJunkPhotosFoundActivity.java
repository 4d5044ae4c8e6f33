/*
 * Screen shown when no junk photos are found; without CleanerState's unanalysed-file list it
 * routes to RouterActivity instead. Once bound, it hides the share widget, optionally replaces the
 * count text, and waits for the next layout before running an entry animation. The animation fades
 * in the cleaner graphic and share widget together, slides the icon up from one icon height below,
 * and slides the count text in from far below after a one-second delay. Any stop not caused by a
 * toolbar menu click finishes the screen.
 */
package com.ixlerel.whatsappcleaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.config.CleanerState;
import com.ixlerel.whatsappcleaner.model.AppTracker;
import com.ixlerel.whatsappcleaner.util.AnimationListenerAdapter;
import com.ixlerel.whatsappcleaner.util.TranslateAnimation;
import com.ixlerel.whatsappcleaner.util.Utils;
import com.ixlerel.whatsappcleaner.widget.Toolbar;
import com.ixlerel.widget.TextView;

public class NoJunkPhotosFoundActivity extends AbsActivity implements View.OnClickListener {
	@Bind(R.id.toolbar) Toolbar toolbar;
	@Bind(R.id.new_photos_count) TextView newPhotosCount;
	@Bind(R.id.share_app_widget) View shareWidget;
	@Bind(R.id.prof_icon) View profIcon;
	@Bind(R.id.photo_cleaner) View photoCleaner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (CleanerState.getUnAnalysedFiles() == null) {
			AppTracker.screen("RouterActivity");
			startActivity(new Intent(this, RouterActivity.class));
			finish();
		} else {
			setContentView(R.layout.activity_no_junk_photos_found);
			ButterKnife.bind(this);
			AppTracker.screen("No Junk Photos Found");

			toolbar.setNavIconClickListener(this);
			// INVISIBLE keeps the widget's space in the layout, so nothing shifts when the fade-in
			// makes it visible.
			shareWidget.setVisibility(View.INVISIBLE);

			// Without this extra, or with it false, the count view keeps its layout text.
			if (getIntent().getBooleanExtra("ShowNoJunkPhotosFound", false)) {
				newPhotosCount.setText(R.string.no_junk_found);
			}
			// Deferred until photoCleaner's next layout so startAnimation reads profIcon's
			// measured height rather than a value from before layout.
			Utils.runOnNextLayout(photoCleaner, new Runnable() {
				@Override public void run() {
					startAnimation();
				}
			}, 0);
		}
	}

	@Override protected void onStop() {
		super.onStop();
		// Unlike the memory-reclaimed screen, any stop not caused by a menu click finishes it.
		if (!isMenuClicked) finish();
		else isMenuClicked = false;
	}

	private void startAnimation() {

		// One AlphaAnimation is started on both photoCleaner and shareWidget, and its start
		// listener makes both visible.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(500);
		alphaAnimation.setAnimationListener(new AnimationListenerAdapter() {
			@Override public void onAnimationStart(Animation animation) {
				photoCleaner.setVisibility(View.VISIBLE);
				shareWidget.setVisibility(View.VISIBLE);
			}
		});

		// Starting at the icon's own height, it rises one icon height into place and overshoots
		// slightly with tension 1.1 before settling.
		TranslateAnimation profIconTranslateAnimation = new TranslateAnimation.Builder()
				.setFromYDelta(profIcon.getHeight())
				.setInterpolator(new OvershootInterpolator(1.1f))
				.setAnimationListener(new AnimationListenerAdapter() {
					@Override public void onAnimationStart(Animation animation) {
						profIcon.setVisibility(View.VISIBLE);
					}
				}).create();

		// The count starts 2000 units below its place and waits 1000 ms before moving, so it
		// arrives after the icon.
		TranslateAnimation countTranslateAnimation = new TranslateAnimation.Builder()
				.setFromYDelta(2000).setStartOffset(1000).setInterpolator(new OvershootInterpolator(1.1f))
				.setAnimationListener(new AnimationListenerAdapter() {
					@Override public void onAnimationStart(Animation animation) {
						newPhotosCount.setVisibility(View.VISIBLE);

					}
				}).create();

		// Each view turns visible from its animation's start listener, so it appears exactly when
		// its animation begins.
		photoCleaner.startAnimation(alphaAnimation);
		newPhotosCount.startAnimation(countTranslateAnimation);
		shareWidget.startAnimation(alphaAnimation);
		profIcon.startAnimation(profIconTranslateAnimation);
	}

	@Override public void onClick(View v) {
		toolbarMenuBtnClicked();
	}
}
