/*
 * Glide transformation that rounds bitmap corners with a 4dp radius converted to pixels for the
 * screen density; Utils.getRoundedCornerBitmap does the drawing.
 */
package com.ixlerel.whatsappcleaner.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.TypedValue;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundCornerTransform extends BitmapTransformation {

    private float pixel;

    public RoundCornerTransform(Context context) {
        super(context);

        Resources r = context.getResources();
        // At a density of 2.0, 4dp becomes 8 pixels.
        pixel = TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, 4, r.getDisplayMetrics());
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if(toTransform==null)
            return null;

        return Utils.getRoundedCornerBitmap(toTransform, pixel);
    }

    @Override
    public String getId() {
        // Glide uses this id in cache keys, so changing it invalidates cached transformed images.
        return "Round_Corner_Transform";
    }
}
