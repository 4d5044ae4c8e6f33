/*
 * Stand-in for the Tappx native-ad view: a plain FrameLayout that a layout can inflate, holding
 * the child views that show each part of an ad and the ad they show.
 */
package com.tappx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class TAPPXAdNativeView extends FrameLayout {

    private View titleView;
    private View descriptionView;
    private View iconLogoView;
    private View rateView;
    private View callToActionView;
    private View priceView;
    private TAPPXAdNativeObject nativeAd;

    public TAPPXAdNativeView(Context context) {
        super(context);
    }

    public TAPPXAdNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleView(View view) {
        titleView = view;
    }

    public View getTitleView() {
        return titleView;
    }

    public void setDescriptionView(View view) {
        descriptionView = view;
    }

    public View getDescriptionView() {
        return descriptionView;
    }

    public void setIconLogoView(View view) {
        iconLogoView = view;
    }

    public View getIconLogoView() {
        return iconLogoView;
    }

    public void setRateView(View view) {
        rateView = view;
    }

    public View getRateView() {
        return rateView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setPriceView(View view) {
        priceView = view;
    }

    public View getPriceView() {
        return priceView;
    }

    public void SetNativeAd(TAPPXAdNativeObject nativeAd) {
        this.nativeAd = nativeAd;
    }
}
