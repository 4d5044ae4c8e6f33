/*
 * Adds a small non-focusable overlay window holding a tappable hint with the given text, anchored
 * to the top right. The hint starts hidden, is shown with `setVisibility(true)`, and hides itself
 * when tapped. `postDelayed` lets callers schedule work on the hint's view, and `onDestroy`
 * removes the window.
 */
package com.ixlerel.accessibility.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ixlerel.accessibility.R;
import com.ixlerel.widget.TextView;

public class ScrollTutorialView {

    private final WindowManager windowManager;
    private final View scrollTutorialView;
    private TextView textView;


    public ScrollTutorialView(Context context, boolean isAccessibilityOverlay, String text) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        scrollTutorialView = View.inflate(context, R.layout.hint_button, null);
        // Assumes the inflated root is a `FrameLayout` whose first child is the text view.
        textView = (TextView) ((FrameLayout) scrollTutorialView).getChildAt(0);
        scrollTutorialView.setVisibility(View.GONE);
        scrollTutorialView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(false);
            }
        });
        final WindowManager.LayoutParams params =
                new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);

        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // With RIGHT gravity, `x` counts from the right edge, so 0 puts the hint flush right.
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.x = 0;
        textView.setText(text);
        if (isAccessibilityOverlay) {
            // The hint sits at a quarter of the display height, 100 px higher for the
            // accessibility overlay; a height of 1920 gives y 380 instead of 480.
            params.y = size.y/4 - 100;
        } else {
            params.y = size.y/4;
        }
        windowManager.addView(scrollTutorialView, params);
    }

    public void onDestroy() {
        windowManager.removeView(scrollTutorialView);
    }

    public void setVisibility(boolean visibility) {
        scrollTutorialView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns `View.postDelayed`'s own result, so false means the runnable was not queued.
     */
    public boolean postDelayed(Runnable runnable, long delayInMillis) {
        return scrollTutorialView.postDelayed(runnable, delayInMillis);
    }
}
