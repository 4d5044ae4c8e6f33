/*
 * Shows a title and two share buttons. Each click calls AppTracker.shareApp and then
 * Utils.shareApp with the widget's context. The two handlers differ only in a boolean, which is
 * true for the whatsapp button and false for others.
 */
package com.ixlerel.whatsappcleaner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.model.AppTracker;
import com.ixlerel.whatsappcleaner.util.Utils;
import com.ixlerel.widget.TextView;

public class ShareAppWidget extends LinearLayout {

    @Bind(R.id.title)
    public TextView titleView;

    @OnClick(R.id.whatsapp)
    void whatsapp() {
        AppTracker.shareApp(false, true);
        Utils.shareApp(getContext(), true);
    }

    @OnClick(R.id.others)
    void others() {
        AppTracker.shareApp(false, false);
        Utils.shareApp(getContext(), false);
    }

    public ShareAppWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // whatsapp() and others() receive clicks only after this bind has run.
        ButterKnife.bind(this);
    }
}
