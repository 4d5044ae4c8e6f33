package com.ixlerel.whatsappcleaner.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.interfaces.IJunkFilesUtil;
import com.ixlerel.whatsappcleaner.util.FileUtils;

import java.io.File;

/**
 * One full-screen page per junk file, in the order of IJunkFilesUtil.fileAtPosition.
 */
public class FullScreenViewPagerAdapter extends PagerAdapter {

    private final Context context;
    private IJunkFilesUtil junkFiles;

    public FullScreenViewPagerAdapter(Context context) {
        this.context = context;
    }

    public void update(IJunkFilesUtil junkFiles) {
        this.junkFiles = junkFiles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return junkFiles == null ? 0 : junkFiles.fileCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        File file = junkFiles.fileAtPosition(position);
        String mimeType = FileUtils.getFileMediaType(file);
        // Audio has no picture, so its drawable is shown as in the photo rows.
        Glide.with(context)
                .load(mimeType != null && mimeType.contains("audio") ? R.drawable.audio : file)
                .fitCenter()
                .into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Pages are rebuilt after every update, since files may have left the list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
