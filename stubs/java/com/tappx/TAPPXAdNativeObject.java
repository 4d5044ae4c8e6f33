/*
 * Stand-in for the Tappx native-ad content: what a loaded ad holds. The stand-in loader never
 * loads one, so nothing here implements it.
 */
package com.tappx;

import android.graphics.Bitmap;

public interface TAPPXAdNativeObject {

    boolean IsLoaded();

    String getTitle();

    String getDescription();

    Bitmap getIcon();

    float getRate();

    float getPrice();

    String getCallToAction();
}
