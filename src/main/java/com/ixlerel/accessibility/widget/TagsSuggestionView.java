/*
 * Places the tag suggestion view in a full-screen, non-focusable overlay window that is attached
 * hidden at construction. setVisibility switches the view between VISIBLE and GONE and turns on
 * its inner overlay whenever it ends up visible. setTags passes image tags, a fixed list and
 * trending tags to the view's bind.
 */
package com.ixlerel.accessibility.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.List;

/**
 * Owns the tag suggestion overlay and exposes methods to show it.
 */
public class TagsSuggestionView {

    private final WindowManager windowManager;
    private final InstagramTagSuggestionView instagramTagSuggestionView;

    public TagsSuggestionView(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        instagramTagSuggestionView = new InstagramTagSuggestionView(context);
        instagramTagSuggestionView.setVisibility(View.GONE);

        android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);


        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 0;

        windowManager.addView(instagramTagSuggestionView, params);
    }

    /**
     * WindowManager.removeView throws if the view is no longer attached.
     */
    public void onDestroy() {
        windowManager.removeView(instagramTagSuggestionView);
    }

    public void setVisibility(boolean visibility) {
        instagramTagSuggestionView.setVisibility(visibility ? View.VISIBLE : View.GONE);
        // Tests the resulting state rather than the argument, and only ever turns the inner
        // overlay on. Hiding leaves that overlay setting unchanged.
        if (isVisibile()){
            instagramTagSuggestionView.setOverlayVisibility(true);
        }
    }

    public boolean isVisibile() {
        return instagramTagSuggestionView.getVisibility() == View.VISIBLE;
    }

    public void setTags(List<String> imageTags, List<String> trendingTags) {
        // The fixed list is rebuilt on every call and passed as the middle argument, between image
        // and trending tags.
        String[] usualTags = new String[]{"#sketching" + 1, "#paint" + 1, "#paste" + 1, "#poster" + 1, "a" +
                "qwertyui" + 1};
        instagramTagSuggestionView.bind(imageTags, Arrays.asList(usualTags), trendingTags);
    }

}
