/*
 * Shows one media file as a rounded, center-cropped thumbnail with a checkbox and an optional play
 * icon. Checkbox changes are passed on to a row-level listener together with the file. setData
 * stores the file and the listener that onCheckedChanged later reads, so a reused view can be
 * rebound to a different file.
 */
package com.ixlerel.whatsappcleaner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.util.FileUtils;
import com.ixlerel.whatsappcleaner.util.RoundCornerTransform;

import java.io.File;

/**
 * Composite view displaying a checkbox and an image for a media file.
 */
public class SelectablePhotoView extends FrameLayout implements CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.image)
    SquareImageView imageView;
    @Bind(R.id.checkbox)
    CheckBox checkBox;

    @Bind(R.id.play_icon)
    View playIcon;

    private Context context;

    private File file;
    private PhotoRowView.OnCheckedChangeListener onCheckedChangeListener;

    public SelectablePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setData(File file, boolean isSelected,
                        SquareImageView.OpenImageListener openImageListener,
                        PhotoRowView.OnCheckedChangeListener onCheckedChangeListener) {
        this.file = file;
        this.onCheckedChangeListener = onCheckedChangeListener;
        imageView.setOpenImageListener(openImageListener, file);
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setChecked(isSelected);
        checkBox.setOnCheckedChangeListener(this);
        String mimeType = FileUtils.getFileMediaType(file);
        // The play icon is visible whenever FileUtils.getFileMediaType returns a non-null type for
        // the file, and hidden when it returns null.
        playIcon.setVisibility(mimeType == null ? GONE : VISIBLE);
        // Names ending in .gif are loaded through asBitmap, so the thumbnail shows a single still
        // frame. The check is case-sensitive, so a name ending in .GIF takes the other branch.
        if (file.getName().endsWith(".gif")) {
            Glide.with(context).load(file).asBitmap()
                    .transform(new CenterCrop(context), new RoundCornerTransform(context))
                    .placeholder(R.drawable.image_background)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(imageView);
        } else {
            // When the media type contains "audio", the audio drawable is loaded in place of the
            // file. Both branches use the same crop, rounded corners, placeholder and disk caching
            // of the transformed result.
            Glide.with(context)
                    .load(mimeType != null && mimeType.contains("audio") ? R.drawable.audio : file)
                    .transform(new CenterCrop(context), new RoundCornerTransform(context))
                    .placeholder(R.drawable.image_background)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(imageView);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // No listener exists before the first setData, so a checkbox change at that point is
        // dropped.
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onSelectedFileCheckedChanged(file, isChecked);
        }
    }
}
