package com.ixlerel.accessibility.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose height follows its width at the given aspect ratio (width / height), so a
 * picture's row is sized before the picture loads.
 */
public class DynamicHeightImageView extends ImageView {

    private float aspectRatio;

    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float aspectRatio) {
        // Only a changed ratio triggers a new layout.
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a usable ratio the view keeps the size the layout gave it.
        if (aspectRatio > 0 && !Float.isInfinite(aspectRatio)) {
            // NaN also fails the > 0 test, so it is ignored like 0.
            int width = getMeasuredWidth();
            // Height is width / ratio, truncated, and the height spec is ignored. A width of 1080
            // at ratio 1.5 gives 720; at 0.75 it gives 1440.
            setMeasuredDimension(width, (int) (width / aspectRatio));
        }
    }
}
