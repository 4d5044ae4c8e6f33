/*
 * Loads a native ad through the Tappx SDK and hands a filled-in view, or null on failure, to a
 * callback that the caller supplies. getAdView stores the activity and callback and creates the
 * loader with this object as its listener. The SDK then calls onAdLoaded or onAdFailedToLoad,
 * which inflate the native_add layout, bind the ad's fields into it and invoke the stored
 * callback. The callback receives exactly one result per load, either the root view or null.
 */
package com.ixlerel.whatsappcleaner.model;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.ixlerel.model.Callback;
import com.ixlerel.utils.Logger;
import com.ixlerel.whatsappcleaner.R;
import com.tappx.TAPPXAdNative;
import com.tappx.TAPPXAdNativeObject;
import com.tappx.TAPPXAdNativeView;

public class AdFactory extends AdListener {
    private TAPPXAdNative mNativeAd;
    private Activity activity;
    private Callback<View> tappxAdNativeViewCallback;

    /**
     * Must run before the SDK fires any listener method, because onAdLoaded and onAdFailedToLoad
     * read the activity and callback stored here.
     */
    public void getAdView(Activity activity, Callback<View> tappxAdNativeViewCallback) {
        this.activity = activity;
        this.tappxAdNativeViewCallback = tappxAdNativeViewCallback;

        mNativeAd = new TAPPXAdNative(activity,
                "YOUR_TAPPX_AD_UNIT_ID",
                this);
    }

    /**
     * Registers each child view with the native ad view first, so the getters below return them,
     * then fills text, icon, rating, price and button.
     */
    private void populateNativeAdView(TAPPXAdNativeObject nativeAd, TAPPXAdNativeView adView) {
        adView.setTitleView(adView.findViewById(R.id.nativeadTitle));
        adView.setDescriptionView(adView.findViewById(R.id.nativeadDescription));
        adView.setIconLogoView(adView.findViewById(R.id.nativeadIcon));
        adView.setRateView(adView.findViewById(R.id.nativeadRateNumber));
        adView.setCallToActionView(adView.findViewById(R.id.nativeadDescriptionCTA));
        adView.setPriceView(adView.findViewById(R.id.nativeadPrice));

        ((TextView) adView.getTitleView()).setText(nativeAd.getTitle());
        ((TextView) adView.getDescriptionView()).setText(nativeAd.getDescription());
        ((ImageView) adView.getIconLogoView()).setImageBitmap(nativeAd.getIcon());

        // The rating bar is set and shown only for rates above 3; a rate of 3 hides it, while 4
        // sets and shows it.
        if (nativeAd.getRate() > 3) {
            ((RatingBar) adView.getRateView()).setRating(nativeAd.getRate());
        }
        adView.getRateView().setVisibility(nativeAd.getRate() > 3 ? View.VISIBLE : View.GONE);

        ((TextView) adView.getPriceView()).setText("Price: " + nativeAd.getPrice());
        // The price label is filled in every time but is shown only when the price is above 0.
        adView.getPriceView().setVisibility(nativeAd.getPrice() > 0 ? View.VISIBLE : View.GONE);

        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // The call-to-action button is hidden when the ad supplies empty text.
        adView.getCallToActionView().setVisibility(nativeAd.getCallToAction().isEmpty() ? View.GONE : View.VISIBLE);

        adView.SetNativeAd(nativeAd);
    }

    @Override
    public void onAdLoaded() {
        // A load event without a loaded ad object is routed through onAdFailedToLoad, so the
        // callback still receives null rather than never being called.
        if (mNativeAd != null && mNativeAd.getNativeAdObject() != null && mNativeAd.getNativeAdObject().IsLoaded()) {
            Logger.i("onAdLoaded Successfully");
            View rootAdView = LayoutInflater.from(activity)
                    .inflate(R.layout.native_add, null);

            TAPPXAdNativeView adView = (TAPPXAdNativeView) rootAdView.findViewById(R.id.native_ad_view);
            populateNativeAdView(mNativeAd.getNativeAdObject(), adView);

            tappxAdNativeViewCallback.call(rootAdView);
        } else {
            onAdFailedToLoad(2);
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Logger.e("Failed to load Ad errorCode : " + errorCode);
        tappxAdNativeViewCallback.call(null);
    }
}
