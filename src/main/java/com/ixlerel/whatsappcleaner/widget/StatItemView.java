/*
 * Shows one entry of a per-app statistic: a capitalized name, a percentage label, a progress bar
 * and an icon loaded from a URL. Every constructor inflates list_item_stat_recycle_view into this
 * view and binds its children at once, so setValues can be called as soon as the view is
 * constructed.
 */
package com.ixlerel.whatsappcleaner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.widget.TextView;

public class StatItemView extends RelativeLayout {


    @Bind(R.id.app_name_junk_by_app)
    TextView appName;
    @Bind(R.id.app_icon_junk_by_app)
    ImageView appIcon;
    @Bind(R.id.junk_by_app_percent)
    TextView junkPercentage;
    @Bind(R.id.progress_junk_by_app)
    ProgressBar progress;

    public static final String PERCENTAGE = " %";
    LayoutInflater mInflater;

    public StatItemView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
        init();
    }

    public StatItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
        init();
    }

    public StatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        init();
    }

    public void init() {
        // Passing true adds the inflated layout as children of this RelativeLayout, which lets the
        // bind step find the four ids.
        mInflater.inflate(R.layout.list_item_stat_recycle_view, this, true);
        ButterKnife.bind(this);
    }

    public void setValues(String name, String percent, String Url, double progressValue) {
        appName.setText(capitalizeFirstLetter(name));
        junkPercentage.setText(percent + PERCENTAGE);
        progress.incrementProgressBy(2);
        // The double is cast to int, which truncates toward zero; for example, 42.9 becomes 42.
        progress.setProgress((int) progressValue);
        Glide.with(getContext())
                    .load(Url)
                    .placeholder(R.mipmap.ic_launcher)
                    .crossFade()
                    .into(appIcon);
    }
    public String capitalizeFirstLetter (String original){
        // A null or empty name is returned unchanged. Otherwise only the first character is
        // upper-cased, so "gallery" becomes "Gallery".
        return original == null || original.length() == 0
                ? original : original.substring(0,1).toUpperCase() + original.substring(1);
    }
}
