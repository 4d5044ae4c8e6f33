/*
 * Shows junk files one per page in a ViewPager, with a toolbar naming the file's top folder and
 * controls to mark the file, open it in another app, or exclude its folder. update must be called
 * before bind: it stores the IJunkFilesUtil that supplies positions, files and selection,
 * registers this view for its change events and feeds it to the pager adapter. bind jumps to the
 * given file's page. After that, each page selection re-reads the file at that position, and
 * setFile refreshes the play icon, check mark and title. Changes reported by junkFiles re-run
 * update, so the pager follows re-categorised data.
 */
package com.ixlerel.whatsappcleaner.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnovik.widget.AsyncTaskWithProgressBar;
import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.config.CleanerState;
import com.ixlerel.whatsappcleaner.interfaces.IJunkFilesUtil;
import com.ixlerel.whatsappcleaner.model.AppTracker;
import com.ixlerel.whatsappcleaner.util.FileUtils;
import com.ixlerel.whatsappcleaner.util.StorageInfo;

import java.io.File;
import java.util.List;

public class FullScreenView extends FrameLayout implements View.OnClickListener, ViewPager.OnPageChangeListener, IJunkFilesUtil.IJunkFilesChangeListener {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.full_screen_view_pager)
    ViewPager fullscreenPager;
    @Bind(R.id.toggle_junk)
    TextView toggleJunk;
    @Bind(R.id.play_icon)
    View playIcon;
    @Bind(R.id.exclude_path)
    View excludePath;
    /**
     * Both the page source and the selection store; it is null until update, so bind and the click
     * handlers need update to have run first.
     */
    private IJunkFilesUtil junkFiles;
    private FullScreenViewPagerAdapter fsvpAdapter;
    private File file;
    private View floatingDeleteButton;
    /**
     * When true, menuOverflowToggle changes nothing, so the exclude-folder item never appears.
     */
    private boolean isDuplicatePhotos;
    private ImageView menuOverlow;

    public FullScreenView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        // Inflation must come before ButterKnife.bind, which looks the bound ids up among this
        // view's children.
        inflate(context, R.layout.fullscreen_view, this);
        ButterKnife.bind(this);
        // Toolbar clicks reach onClick, which acts only on the menu_overflow id.
        toolbar.setNavIconClickListener(this);
        menuOverlow = (ImageView) toolbar.findViewById(R.id.menu_overflow);

        fsvpAdapter = new FullScreenViewPagerAdapter(context);
        fullscreenPager.addOnPageChangeListener(this);
        fullscreenPager.setAdapter(fsvpAdapter);
    }

    public void update(final IJunkFilesUtil junkFiles) {
        this.junkFiles = junkFiles;
        junkFiles.registerChangeListener(this);
        fsvpAdapter.update(junkFiles);
    }

    public void bind(final File file, final View floatingDeleteButton) {
        this.file = file;
        this.floatingDeleteButton = floatingDeleteButton;
        // setFile is also called directly because onPageSelected does not fire when the pager is
        // already on this page.
        fullscreenPager.setCurrentItem(junkFiles.positionForFile(file), false);
        fullscreenPager.setVisibility(VISIBLE);
        setFile();
    }

    private void setFile() {
        final File f = file;
        final String mimeType = FileUtils.getFileMediaType(f);
        // The play icon shows only for files whose media type FileUtils can name; play passes that
        // same type to the viewer intent.
        playIcon.setVisibility(mimeType == null ? GONE : VISIBLE);
        final List<StorageInfo> storageInfoList = CleanerState.getStorageList();
        toggleChecked();
        String path = f.getPath();

        // Removes every storage root prefix, so for a root /sd the path /sd/A/B/x.jpg becomes
        // A/B/x.jpg and the title is its first segment, A.
        for (StorageInfo storageInfo : storageInfoList)
            path = path.replace((storageInfo.filepath + "/"), "");

        toolbar.setTitleText(path.split("/")[0]);
        toggleJunk.setEnabled(true);
        // menuOverflowToggle flips the menu, so it is called only while the exclude item is
        // showing, closing it when another file comes up.
        if (excludePath.getVisibility() == VISIBLE) {
            menuOverflowToggle();
        }

    }

    private void toggleChecked() {
        final boolean isChecked = junkFiles.isSelected(file);
        toggleJunk.setCompoundDrawablesWithIntrinsicBounds(isChecked ? R.drawable.select_categorylevel : R.drawable.unchecked_tick, 0, 0, 0);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.menu_overflow:
                menuOverflowToggle();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swiping replaces the current file, so later clicks act on the page in view.
        file = junkFiles.fileAtPosition(position);
        setFile();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick(R.id.toggle_junk)
    void toggleJunkCheck() {
        AppTracker.btnClicked("Full Screen Junk CheckBox");
        // Flips the mark in junkFiles, then redraws the check icon from the stored state.
        junkFiles.setSelected(file, !junkFiles.isSelected(file));
        toggleChecked();
    }

    @OnClick(R.id.play_icon)
    void play() {
        final String mimeType = FileUtils.getFileMediaType(file);
        AppTracker.screen(mimeType);
        // Any exception from building or starting the view intent, such as no app handling the
        // type, ends in the error toast instead of a crash.
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
            intent.setDataAndType(Uri.fromFile(file), mimeType);
            getContext().startActivity(intent);
        } catch (final Exception e) {
            Toast.makeText(getContext(), getResources().getString(R.string.error_playing), Toast.LENGTH_SHORT).show();
            AppTracker.btnClicked("Play Failed");
        }
    }


    @Override
    public void junkFilesChanged() {
        update(junkFiles);
    }

    @OnClick(R.id.exclude_path)
    void excludePath() {
        // The menu is closed and the viewer hidden at once, while the folder is whitelisted off
        // the main thread behind a progress bar.
        menuOverflowToggle();
        setVisibility(GONE);
        floatingDeleteButton.setVisibility(VISIBLE);
        new AsyncTaskWithProgressBar<Void, Void, Void>(getContext()) {

            @Override
            protected Void doInBackground(Void... params) {
                // Only the direct parent folder of the file in view is excluded.
                junkFiles.whitelistFilePath(file.getParentFile());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                Toast.makeText(FullScreenView.this.getContext(), R.string.folder_excluded,
                        Toast.LENGTH_LONG).show();
            }
        }.execute();

    }

    @OnClick(R.id.menu_overflow)
    void menuOverflowToggle() {
        AppTracker.menuItemTracking("Full Screen Menu");
        // In duplicate-photo mode only the tracking call runs.
        if (!isDuplicatePhotos)
            if (excludePath.getVisibility() == GONE) {
                excludePath.setVisibility(VISIBLE);
                menuOverlow.setBackgroundResource(R.drawable.three_dots_background);
                menuOverlow.setImageResource(R.drawable.tripledot_black);
            } else {
                excludePath.setVisibility(GONE);
                menuOverlow.setBackgroundColor(Color.TRANSPARENT);
                menuOverlow.setImageResource(R.drawable.tripledot_white);
            }

    }

    public void setIsDuplicatePhotos(boolean yesOrno) {
        this.isDuplicatePhotos = yesOrno;
    }

}
