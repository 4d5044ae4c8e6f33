/*
 * Runs a photo analysis and shows its progress and results in a list topped by an AnalysisView
 * header. The user can then delete the files found or keep them. The shared
 * CleanerState.isDuplicate flag picks duplicate mode or junk mode, and that choice sets the
 * toolbar colour, the adapter and the analyser. startAnalysis creates the progress notification
 * and a FileAnalyser or DuplicateAnalyser that reports back through the update and complete
 * callbacks. Those callbacks post their work with runOnUiThread before touching views. Delete and
 * keep both go through the adapter, and its callback ends in sendDeletedCard, which drops the
 * processed batch from CleanerState's pending list and finishes the activity.
 */
package com.ixlerel.whatsappcleaner.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlerel.model.Callback;
import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.analysis.Analyser;
import com.ixlerel.whatsappcleaner.analysis.DuplicateAnalyser;
import com.ixlerel.whatsappcleaner.analysis.FileAnalyser;
import com.ixlerel.whatsappcleaner.config.CleanerState;
import com.ixlerel.whatsappcleaner.interfaces.AnalyserCallback;
import com.ixlerel.whatsappcleaner.interfaces.IAnalysisListener;
import com.ixlerel.whatsappcleaner.model.AnalysisProgressNotification;
import com.ixlerel.whatsappcleaner.model.AppTracker;
import com.ixlerel.whatsappcleaner.model.FileAndCategory;
import com.ixlerel.whatsappcleaner.service.AppKillNotificationService;
import com.ixlerel.whatsappcleaner.widget.AnalysisView;
import com.ixlerel.whatsappcleaner.widget.FullScreenView;
import com.ixlerel.whatsappcleaner.widget.HeaderGridViewAdapter;
import com.ixlerel.whatsappcleaner.widget.SquareImageView;
import com.ixlerel.whatsappcleaner.widget.Toolbar;

import java.io.File;
import java.util.List;

/**
 * call(View) and onScrollStateChanged are empty; of the scroll callbacks only onScroll does work.
 */
public class AnalyseActivity extends AppCompatActivity implements SquareImageView.OpenImageListener,
        AbsListView.OnScrollListener, Callback<View>, IAnalysisListener, AnalyserCallback {

    /**
     * These four fields are filled by ButterKnife.bind in onCreate.
     */
    @Bind(R.id.full_screen_view)
    FullScreenView fullScreenView;
    @Bind(R.id.floating_delete_button)
    View floatingDeleteButton;
    @Bind(R.id.list_view)
    ListView listView;
    @Bind(R.id.analysis_toolbar)
    Toolbar analysisToolbar;
    /**
     * The list's header row; analyser callbacks pass it the total, analysed and found counts.
     */
    private AnalysisView analysisView;
    private HeaderGridViewAdapter mAdapter;
    /**
     * Stays null until startAnalysis runs, which is why onBackPressed and onDestroy check it
     * before stopping it.
     */
    private Analyser analyser;
    /**
     * Also created in startAnalysis; the analyser callbacks use it without a null check, so they
     * depend on startAnalysis having run first.
     */
    private AnalysisProgressNotification analysisProgressNotification;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analyse);
        ButterKnife.bind(this);
        // Duplicate mode is read here once, so the toolbar colour, full-screen mode and adapter
        // mode stay fixed for this activity instance.
        if (CleanerState.isDuplicate.get()) {
            analysisToolbar.setBackgroundColor(getResources().getColor(R.color.duplicate_color));
        }
        fullScreenView.setIsDuplicatePhotos(CleanerState.isDuplicate.get());
        mAdapter = new HeaderGridViewAdapter(this, CleanerState.isDuplicate.get());
        mAdapter.setOpenImageListener(this);
        analysisView = new AnalysisView(this);
        // The header is added before setAdapter, the order that older ListView implementations
        // require.
        listView.addHeaderView(analysisView);
        // Associate the adapter with the list view
        listView.setAdapter(mAdapter);
        listView.setOnScrollListener(this);
        // Menu items stay hidden until the analysis has found junk
        analysisToolbar.getMenuItemsContainer().setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The shared CleanerState is written into the same bundle, so it can be read back in
        // onRestoreInstanceState after the activity is recreated.
        CleanerState.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        CleanerState.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @OnClick(R.id.menu_overflow)
    void openPopUpMenu() {
        showPopUpMenu(findViewById(R.id.menu_overflow));
    }

    @OnClick(R.id.floating_delete_button)
    void floatingBtnClicked() {
        // With nothing selected only a toast is shown, and no dialog is opened.
        if (mAdapter.getSelectedFileCount() == 0) {
            Toast.makeText(this, getString(R.string.no_photo_selected), Toast.LENGTH_SHORT).show();
        } else {
            // If every file is selected the generic all-selected text is used; otherwise the
            // plural is picked by the selected count and formatted with both counts. For example,
            // 3 selected and 2 unselected gives quantity 3 with arguments 3 and 2. Duplicate mode
            // uses its own plural resource.
            String message = CleanerState.isDuplicate.get() ?
                    (mAdapter.getUnSelectedFileCount() == 0 ?
                            getString(R.string.confirm_delete_all_selected) :
                            getResources().getQuantityString(R.plurals.confirm_delete_selected_duplicate,
                                    mAdapter.getSelectedFileCount(),
                                    mAdapter.getSelectedFileCount(),
                                    mAdapter.getUnSelectedFileCount())) :
                    (mAdapter.getUnSelectedFileCount() == 0 ?
                            getString(R.string.confirm_delete_all_selected) :
                            getResources().getQuantityString(R.plurals.confirm_delete_selected,
                                    mAdapter.getSelectedFileCount(),
                                    mAdapter.getSelectedFileCount(),
                                    mAdapter.getUnSelectedFileCount()));

            // Only the positive button deletes; the negative button has a null listener and just
            // dismisses the dialog.
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getQuantityString(R.plurals.delete_photos, mAdapter.getSelectedFileCount()))
                    .setIcon(R.mipmap.ic_launcher)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            confirmDeleteButtonClicked();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null).show();
        }
    }

    /**
     * Reached from the popup's skip_delete item. After OK the adapter keeps the selected files,
     * and its result pair goes to sendDeletedCard, which closes the activity.
     */
    private void keepBtnClicked() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.skip_delete))
                .setIcon(R.mipmap.ic_launcher)
                .setMessage(getString(R.string.no_photo_deleted))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppTracker.keepBtnClicked();
                        mAdapter.keepAllSelectedFiles(AnalyseActivity.this, new Callback<Pair<Integer, Long>>() {
                            @Override
                            public void call(Pair<Integer, Long> value) {
                                sendDeletedCard(value);
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * The adapter performs the deletion and passes a pair whose first element is the count shown
     * in the toast.
     */
    private void confirmDeleteButtonClicked() {
        AppTracker.deleteBtnPressed();
        mAdapter.deleteAllSelectedFiles(this, new Callback<Pair<Integer, Long>>() {
            @Override
            public void call(Pair<Integer, Long> value) {
                AnalyseActivity.this.sendDeletedCard(value);
            }
        });
    }

    @Override
    public void call(View view) {
        // do nothing
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int i) {
        // do nothing
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Position 0 is the analysis header, so the toolbar title appears only once the header has
        // scrolled off the top.
        analysisToolbar.setTitleTextVisibility(firstVisibleItem != 0);
    }

    @Override
    public void onOpenImage(View view, @Nullable File file, boolean openImage) {
        // Taps are refused while analysis is ongoing, and a null file is ignored.
        if (CleanerState.getAnalysisState() == CleanerState.AnalysisStage.ONGOING) {
            Toast.makeText(this, R.string.wait_analysis_to_complete, Toast.LENGTH_SHORT).show();
        } else if (file != null) {
            // Opening an image hides the delete button and passes it to the full-screen view;
            // closing shows the button again.
            if (openImage) {
                floatingDeleteButton.setVisibility(View.GONE);
                fullScreenView.bind(file, floatingDeleteButton);
            } else {
                floatingDeleteButton.setVisibility(View.VISIBLE);
            }
            fullScreenView.setVisibility(openImage ? View.VISIBLE : View.GONE);
        }
    }

    public void showPopUpMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Select and deselect act on the adapter directly, while skip_delete opens the
                // keep confirmation first.
                switch (item.getItemId()) {
                    case R.id.select_all:
                        mAdapter.selectAllFiles();
                        break;
                    case R.id.deselect_all:
                        mAdapter.deselectAllFiles();
                        break;
                    case R.id.skip_delete:
                        keepBtnClicked();
                        break;
                }
                return false;
            }
        });
        // The listener is attached before the menu is inflated and shown, so every item click
        // reaches it.
        popupMenu.inflate(R.menu.keep);
        popupMenu.show();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open full-screen image; only when none is open does it stop a
        // running analyser and leave.
        if (fullScreenView.getVisibility() == View.VISIBLE) {
            fullScreenView.setVisibility(View.GONE);
            floatingDeleteButton.setVisibility(View.VISIBLE);
        } else if (analyser != null) {
            analyser.stopAnalysing();
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Resets the stage to IDLE and removes the batch just handled from the front of the pending
     * list: 1000 camera files in duplicate mode, 500 files otherwise. With 1200 pending in
     * duplicate mode, min(1000, 1200) = 1000 and files 1000 to 1199 stay pending. With 300 pending
     * in junk mode, min(500, 300) = 300 and the list becomes empty.
     */
    private void sendDeletedCard(Pair<Integer, Long> value) {
        int deletedCount = value.first;
        CleanerState.setAnalysisState(CleanerState.AnalysisStage.IDLE);
        if (CleanerState.isDuplicate.get()) {
            List<String> initialFiles = CleanerState.getCameraUnAnalysedFiles();
            int analysedRange = Math.min(1000, initialFiles.size());
            CleanerState.setCameraUnAnalysedFiles(initialFiles.subList(analysedRange,initialFiles.size()));
        } else {
            List<String> initialFiles = CleanerState.getUnAnalysedFiles();
            int analysedRange = Math.min(500, initialFiles.size());
            CleanerState.setUnAnalysedFiles(initialFiles.subList(analysedRange,initialFiles.size()));
        }

        // The toast reads the count followed by the plural text, for example "1 " plus the
        // singular form, and then the activity is closed.
        String deletedMessage = String.valueOf(deletedCount) + " ";
        deletedMessage += getResources().getQuantityString(R.plurals.photo_deleted, deletedCount);
        Toast.makeText(AnalyseActivity.this, deletedMessage, Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Resumes the analysis process from the position it has been left.
     */
    public void resumeAnalysis() {
        // Needs startAnalysis to have set analyser. The button and menu are hidden again, as in
        // onCreate, until a complete callback finds files and shows them.
        analyser.resumeAnalysis();
        floatingDeleteButton.setVisibility(View.INVISIBLE);
        analysisToolbar.getMenuItemsContainer().setVisibility(View.INVISIBLE);
    }

    private void setFoundTitle(int count) {
        // Duplicate mode formats a plain string with the count; junk mode picks a plural by count
        // and also formats it with the count.
        analysisToolbar.setTitleText(CleanerState.isDuplicate.get() ? getString(R.string.duplicate_photos_found_count, count) : getResources().getQuantityString(R.plurals.junk_photos_found_count, count, count));
    }

    /**
     * Each update replaces the adapter data with the current list, so results appear while
     * analysis is still running.
     */
    @Override
    public void analyserUpdate(final int totalFileCount, final int analysedFileCount, final List<FileAndCategory> junkFiles) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Progress is an integer percentage; for example, 250 of 1000 gives 25. A zero
                // total skips the update to avoid dividing by zero.
                if (totalFileCount != 0) {
                    analysisProgressNotification.setProgress(analysedFileCount * 100 / totalFileCount);
                }
                setFoundTitle(junkFiles.size());
                analysisView.analyserUpdate(totalFileCount, analysedFileCount, junkFiles.size());
                mAdapter.setAdapterData(AnalyseActivity.this, junkFiles);
                fullScreenView.update(mAdapter);
            }
        });
    }

    /**
     * Sets progress to 100. With no junk found, the stage returns to IDLE, a toast is shown, and
     * the menu and delete button stay hidden. With junk found, both become usable.
     */
    @Override
    public void analyserComplete(final int totalFileCount, final int analysedFileCount, final List<FileAndCategory> junkFiles) {
        runOnUiThread(new Runnable() {
            public void run() {
                analysisProgressNotification.setProgress(100);
                if (junkFiles.size() == 0) {
                    CleanerState.setAnalysisState(CleanerState.AnalysisStage.IDLE);
                    Toast.makeText(AnalyseActivity.this, R.string.no_junk_found, Toast.LENGTH_SHORT).show();
                } else {
                    analysisToolbar.getMenuItemsContainer().setVisibility(View.VISIBLE);
                    floatingDeleteButton.setVisibility(View.VISIBLE);
                }
                // The title, header and adapter are refreshed even when the list is empty, so the
                // screen shows a zero result.
                setFoundTitle(junkFiles.size());

                analysisView.analyserUpdate(totalFileCount, analysedFileCount, junkFiles.size());
                mAdapter.setAdapterData(AnalyseActivity.this, junkFiles);
                fullScreenView.update(mAdapter);
            }

        });
    }

    @Override
    public void duplicateUpdate(final int totalFileCount, final int analysedFileCount) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (totalFileCount != 0) {
                    analysisProgressNotification.setProgress(analysedFileCount * 100 / totalFileCount);
                }
                analysisView.analyserUpdate(totalFileCount, analysedFileCount, 0);
            }
        });
    }

    @Override
    public void duplicateComplete(final int totalFileCount, final int analysedFileCount, final List<FileAndCategory> duplicateFiles) {
        runOnUiThread(new Runnable() {
            public void run() {
                analysisProgressNotification.setProgress(100);
                if (duplicateFiles.size() == 0) {
                    CleanerState.setAnalysisState(CleanerState.AnalysisStage.IDLE);
                    Toast.makeText(AnalyseActivity.this, R.string.no_junk_found, Toast.LENGTH_SHORT).show();
                } else {
                    analysisToolbar.getMenuItemsContainer().setVisibility(View.VISIBLE);
                    floatingDeleteButton.setVisibility(View.VISIBLE);
                }
                setFoundTitle(duplicateFiles.size());
                if (duplicateFiles.size() > 0) {
                    floatingDeleteButton.setVisibility(View.VISIBLE);
                }
                analysisView.analyserUpdate(totalFileCount, analysedFileCount, duplicateFiles.size());
                mAdapter.setAdapterData(AnalyseActivity.this, duplicateFiles);
                fullScreenView.update(mAdapter);
            }
        });
    }

    @Override
    public void startAnalysis() {
        analysisProgressNotification = new AnalysisProgressNotification(this);
        startService(new Intent(this, AppKillNotificationService.class));
        // The analyser type follows the same duplicate flag read in onCreate.
        if (!CleanerState.isDuplicate.get()) {
            analyser = new FileAnalyser(this, this);
        } else {
            analyser = new DuplicateAnalyser(this, this);
        }
        analyser.analyse();
    }

    @Override
    public void onDestroy() {
        // Both checks guard against startAnalysis never having run; when it has, analysis is
        // stopped and the progress notification is removed before the activity is torn down.
        if (analyser != null) {
            analyser.stopAnalysing();
        }
        if (analysisProgressNotification != null){
            analysisProgressNotification.removeNotification();
        }
        super.onDestroy();
    }

}
