/*
 * Serves as one row of a photo grid that shows either a header title or up to three selectable
 * media thumbnails. The child views are bound in onFinishInflate, so setImageData and
 * setHeaderData may only be called after inflation. Each of these methods hides the views of the
 * other mode, so a reused row can switch between header and images.
 */
package com.ixlerel.whatsappcleaner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.widget.TextView;

import java.io.File;
import java.util.List;

/**
 * Component that displays either a header title or a row of up to three selectable images.
 */
public class PhotoRowView extends LinearLayout {

    @Bind(R.id.textview)
    public TextView titleView;
    @Bind({R.id.selectable_photo1, R.id.selectable_photo2, R.id.selectable_photo3})
    List<SelectablePhotoView> selectablePhotoViews;

    public interface OnCheckedChangeListener {
        void onSelectedFileCheckedChanged(File file, boolean isSelected);
    }

    public PhotoRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This bind fills titleView and selectablePhotoViews, which both stay null until it runs.
        ButterKnife.bind(this);
    }

    public void setImageData(List<File> allFiles, List<File> selectedFiles, SquareImageView.OpenImageListener openImageListener, OnCheckedChangeListener onCheckedChangeListener) {
        titleView.setVisibility(GONE);
        // Slots past the end of the file list become INVISIBLE rather than GONE, so they keep
        // their width. For example, two files fill slots 0 and 1 and hide slot 2. Files after the
        // third are ignored.
        for (int i = 0; i < 3; i++) {
            if (allFiles.size() >= i + 1) {
                selectablePhotoViews.get(i).setData(allFiles.get(i), selectedFiles.contains(allFiles.get(i)), openImageListener, onCheckedChangeListener);
                selectablePhotoViews.get(i).setVisibility(View.VISIBLE);
            } else {
                selectablePhotoViews.get(i).setVisibility(View.INVISIBLE);
            }
        }

    }

    public void setHeaderData(CharSequence stringResource) {
        for (SelectablePhotoView photoView : selectablePhotoViews) {
            photoView.setVisibility(GONE);
        }
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(stringResource);
    }
}
