package com.ixlerel.whatsappcleaner.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Decodes large pictures near the size they are shown at, and scales them keeping the aspect.
 */
public class ScalingUtilities {

    /**
     * FIT keeps the whole picture inside the asked size; CROP fills the asked size and cuts the
     * overflow off both sides.
     */
    public enum ScalingLogic {FIT, CROP}

    private ScalingUtilities() {
    }

    /**
     * Decodes the file subsampled so it is still at least as large as the asked size needs.
     */
    public static Bitmap decodeResource(String path, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds-only pass fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        // Example: 4000x3000 into 400x300 with FIT gives 10. The decoder rounds this down to a
        // power of two, 8, and decodes 500x375.
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, dstWidth, dstHeight, scalingLogic);
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * FIT gives a bitmap inside dstWidth x dstHeight with the source's aspect; CROP gives exactly
     * dstWidth x dstHeight from the centre of the source.
     */
    public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        int srcWidth = unscaledBitmap.getWidth();
        int srcHeight = unscaledBitmap.getHeight();
        Rect srcRect = new Rect(0, 0, srcWidth, srcHeight);
        Rect dstRect = new Rect(0, 0, dstWidth, dstHeight);
        // Float division is needed here. Integer division would make 3/2 and 4/3 both 1.
        boolean srcWider = (float) srcWidth / srcHeight > (float) dstWidth / dstHeight;
        if (scalingLogic == ScalingLogic.FIT) {
            if (srcWider) {
                // Example: 1000x500 into 200x200 gives 200x100. The max of 1 keeps a very thin
                // source from giving a zero-sized bitmap.
                dstRect.bottom = Math.max(1, Math.round((float) dstWidth * srcHeight / srcWidth));
            } else {
                dstRect.right = Math.max(1, Math.round((float) dstHeight * srcWidth / srcHeight));
            }
        } else if (srcWider) {
            // Example: 1000x500 into 200x200 takes a width of 500, with left 250 and right 750,
            // which is the middle square.
            int width = Math.round((float) srcHeight * dstWidth / dstHeight);
            srcRect.left = (srcWidth - width) / 2;
            srcRect.right = srcRect.left + width;
        } else {
            int height = Math.round((float) srcWidth * dstHeight / dstWidth);
            srcRect.top = (srcHeight - height) / 2;
            srcRect.bottom = srcRect.top + height;
        }
        Bitmap scaledBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledBitmap);
        // Bitmap filtering smooths the result when scaling.
        canvas.drawBitmap(unscaledBitmap, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaledBitmap;
    }

    private static int sampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        boolean srcWider = (float) srcWidth / srcHeight > (float) dstWidth / dstHeight;
        // FIT is bound by the side that overflows most, CROP by the side that overflows least.
        boolean byWidth = (scalingLogic == ScalingLogic.FIT) == srcWider;
        int sampleSize = byWidth ? srcWidth / dstWidth : srcHeight / dstHeight;
        // A source smaller than the target gives 0, which becomes 1, meaning no subsampling.
        return Math.max(1, sampleSize);
    }
}
