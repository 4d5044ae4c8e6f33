/*
 * Shows the result of a cleanup: megabytes freed and files deleted, read from the intent extras,
 * plus either a prompt to analyse the files still unanalysed or a share panel when none remain.
 * onCreate sends the user to RouterActivity when CleanerState holds no unanalysed-file list;
 * otherwise it binds views and, on first creation only, raises the batch counter and the deleted
 * total. The continue button checks connectivity, then gates on the batch count: direct entry, a
 * warning dialog, or a share-only dialog. Choosing share in a dialog resets the batch count.
 */
package com.ixlerel.whatsappcleaner.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlerel.utils.NetworkUtil;
import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.config.CleanerState;
import com.ixlerel.whatsappcleaner.model.AppTracker;
import com.ixlerel.whatsappcleaner.util.PrefSettings;
import com.ixlerel.whatsappcleaner.util.Utils;
import com.ixlerel.whatsappcleaner.widget.BadgeWidget;
import com.ixlerel.whatsappcleaner.widget.ShareAppWidget;
import com.ixlerel.whatsappcleaner.widget.Toolbar;
import com.ixlerel.widget.TextView;

public class MemoryReclaimedActivity extends AbsActivity implements View.OnClickListener {

	@Bind(R.id.toolbar) Toolbar toolbar;
	@Bind(R.id.count_container) View countContainer;
	@Bind(R.id.share_app_widget) ShareAppWidget shareAppWidget;
	@Bind(R.id.size) TextView sizeView;
	@Bind(R.id.count) TextView countView;

	@Bind(R.id.photos_deleted) TextView photosDeleted;
	@Bind(R.id.analysis_remaining) View analysisRemaining;
	@Bind(R.id.box_title) TextView boxTitle;
	@Bind(R.id.overlay_badge) View overlayBadgeContainer;
	@Bind(R.id.badge_widget) BadgeWidget badgeWidget;

	/**
	 * Used to tint the dialog's negative button in showAlert.
	 */
	@BindColor(android.R.color.darker_gray) int grayColor;

	@OnClick(R.id.overlay_badge)
	void overlayClicked() {
		overlayBadgeContainer.setVisibility(View.GONE);
	}

	@Override public void onBackPressed() {
		// Back first closes the badge overlay when it is visible; only a second press leaves the
		// screen.
		if (overlayBadgeContainer.getVisibility() == View.VISIBLE) overlayClicked();
		else super.onBackPressed();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// With nothing left to analyse the screen finishes when stopped, unless the stop came from
		// a toolbar menu click; the flag is then cleared so the next stop is judged afresh.
		if (CleanerState.getUnAnalysedFiles().size() == 0 && !isMenuClicked) finish();
		else isMenuClicked = false;
	}

	@OnClick(R.id.continue_analysis) void continueAnalysis() {
		proceedForFurtherAnalysis();
	}

	private void proceedForFurtherAnalysis() {

			// Passing the wifi-only setting makes the check reflect whether a usable connection
			// exists under that setting.
			boolean isInternetConnected = NetworkUtil.isInternetConnected(PrefSettings.getInstance().isWifiOnlyEnabled());
			if (isInternetConnected) {

				// The count already includes this screen's batch from onCreate. For times 0 to 2
				// analysis opens directly; for 3 or 4 a warning appears whose Not now button still
				// continues; from 5 on, the dialog offers only Share.
				final int times = PrefSettings.getInstance().getNumberOfAnalysedBatches();
				if (times < 3) {
					gotoAnalysisActivity();
				} else if (times < 5) {
					showAlert(R.string.sharing_waring, new DialogInterface.OnClickListener() {
						@Override public void onClick(DialogInterface dialog, int which) {
							gotoAnalysisActivity();
						}
					});
				} else {
					showAlert(R.string.sharing_restrict, null);
				}
			} else {
				// The check failed; if wifi-only is on and the device is not on wifi, the toast
				// asks for wifi rather than reporting no internet.
				if (PrefSettings.getInstance().isWifiOnlyEnabled() && NetworkUtil.getConnectivityStatus() != NetworkUtil.ConnectivityStatus.TYPE_WIFI) {
					Toast.makeText(this, R.string.connect_to_wifi, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, R.string.internet_not_connected, Toast.LENGTH_SHORT).show();
				}
			}
	}

	/**
	 * Not cancelable, so the user must press a button. Share resets the batch count and starts
	 * sharing; a negative button is added only when continueListener is given, so the restriction
	 * dialog has Share alone.
	 */
	private void showAlert(@StringRes int string, DialogInterface.OnClickListener continueListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(MemoryReclaimedActivity.this)
				.setMessage(string)
				.setTitle(R.string.share)
				.setIcon(R.mipmap.ic_launcher)
				.setCancelable(false)
				.setPositiveButton(R.string.share, new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						PrefSettings.getInstance().resetNumberOfAnalysedBatches();
						shareViaWhatsApp();
					}
				});
		if(continueListener != null) {
			builder.setNegativeButton(R.string.not_now, continueListener);
		}
		AlertDialog dialog = builder.create();
		dialog.show();
		// The button is tinted after show(), once the dialog has built its buttons.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(grayColor);
	}

	/**
	 * Finishing here keeps back navigation from returning to this result screen.
	 */
	private void gotoAnalysisActivity() {
		AppTracker.screen("AnalyseActivity");
		startActivity(new Intent(this, AnalyseActivity.class));
		finish();
	}

	@OnClick(R.id.whatsapp) void shareViaWhatsApp() {
		Utils.shareApp(this, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without an unanalysed-file list there is no state to show, so the app routes to
		// RouterActivity and closes this screen.
		if (CleanerState.getUnAnalysedFiles() == null) {
			AppTracker.screen("RouterActivity");
			startActivity(new Intent(this, RouterActivity.class));
			finish();
		} else {

			setContentView(R.layout.memory_reclaimed);
			ButterKnife.bind(this);
			// Counted on the first creation only, so a recreated activity, such as after rotation,
			// adds no other batch.
			if (savedInstanceState == null) PrefSettings.getInstance().incrementNumberOfAnalysedBatches();

			toolbar.setNavIconClickListener(this);
			shareAppWidget.titleView.setText(R.string.tell_your_friends);

			// For example, with 12 files left the title is photos_remaining formatted with 12, the
			// remaining-analysis panel shows and the share widget hides; with 0 left the title is
			// tell_your_friends and the share widget shows instead.
			boxTitle.setText(CleanerState.getUnAnalysedFiles().size() != 0 ? getString(R.string.photos_remaining, CleanerState.getUnAnalysedFiles().size()) :
					getString(R.string.tell_your_friends));
			analysisRemaining.setVisibility(CleanerState.getUnAnalysedFiles().size() != 0 ? View.VISIBLE : View.GONE);
			shareAppWidget.setVisibility(CleanerState.getUnAnalysedFiles().size() == 0 ? View.VISIBLE : View.GONE);

			// Both extras default to 0 when absent, giving 0 files and 0.0 MB.
			int deletedActualFilesCount = getIntent().getIntExtra("DELETED_ACTUAL_FILE_COUNT", 0);
			long memoryReclaimed = getIntent().getLongExtra("DELETED_FILE_SIZE", 0);

			// Bytes are divided by 1,000,000 as a float, so 2,500,000 bytes gives 2.5 for the
			// mb_reclaimed format.
			sizeView.setText(String.format(getString(R.string.mb_reclaimed), memoryReclaimed / 1000000f));
			countView.setText(String.valueOf(deletedActualFilesCount));
			// The plural form is chosen from the deleted count, such as one versus many photos.
			photosDeleted.setText(getResources().getQuantityString(R.plurals.photo_deleted, deletedActualFilesCount));

			// The overlay appears only when the badge widget decides this count earns it;
			// otherwise it keeps the layout's visibility.
			if(badgeWidget.shouldShowBadgeOverlay(deletedActualFilesCount)) overlayBadgeContainer.setVisibility(View.VISIBLE);
			// Adds to the running deleted total once, not again on recreation with the same intent
			// extras.
			if (savedInstanceState == null) CleanerState.getInitConfig().incrementPhotosDeletedCount(deletedActualFilesCount);
			// Unlike the two counters above, this tracking call runs on every creation, including
			// recreations.
			AppTracker.spaceReclaimed(deletedActualFilesCount, memoryReclaimed, CleanerState.getInitConfig().quotaLeft());
		}
	}

	/**
	 * The toolbar's navigation icon is the only view given this listener, and it opens the
	 * inherited toolbar menu handling.
	 */
	@Override public void onClick(View v) {
		toolbarMenuBtnClicked();
	}
}
