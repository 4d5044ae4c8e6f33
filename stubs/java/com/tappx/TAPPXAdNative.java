/*
 * Stand-in for the Tappx native-ad loader, an ad network that is not rebuilt here: it loads no
 * ad and says so through the listener's failure callback, posted to the main thread as a network
 * answer would be.
 */
package com.tappx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class TAPPXAdNative {

    public TAPPXAdNative(Context context, String adUnitId, final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    /**
     * No ad is ever loaded, so there is no ad object.
     */
    public TAPPXAdNativeObject getNativeAdObject() {
        return null;
    }
}
