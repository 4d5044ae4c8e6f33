/*
 * Shows a `SuggestionView` inside its own full-screen overlay window, added in the constructor and
 * hidden until `setVisibility(true)`. The other methods pass visibility, greeting data, the
 * no-internet state and the loading overlay through to that view. `onDestroy` removes the window
 * and must come after the constructor has added it.
 */
package com.ixlerel.accessibility.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ixlerel.model.GreetingDetail;

import java.util.List;

public class Carousel {

    private final WindowManager windowManager;
    private final SuggestionView suggestionView;


    public Carousel(Context context, final View.OnClickListener onClickListener) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        suggestionView = new SuggestionView(context, onClickListener);
        suggestionView.setVisibility(View.GONE);

        // `TYPE_PHONE` needs overlay permission, and `FLAG_NOT_FOCUSABLE` keeps key input going to
        // the window underneath while the view covers the whole screen.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);

        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 0;
        windowManager.addView(suggestionView, params);
    }

    public void onDestroy() {
        windowManager.removeView(suggestionView);
    }

    public void setVisibility(boolean visibility) {
        suggestionView.setVisibility(visibility ? View.VISIBLE : View.GONE);
        // Hiding also clears the loading overlay, so the view is never shown again with a leftover
        // spinner.
        if (!visibility) {
            showLoadingOverlay(false);
        }
    }

    public boolean isVisibile() {
        return suggestionView.getVisibility() == View.VISIBLE;

    }

    /**
     * Each call sets both the data and the no-internet banner, so a later call with false clears a
     * banner shown earlier.
     */
    public void setGreetingDetails(List<GreetingDetail> greetingDetails, boolean noInternet) {
        suggestionView.setGreetingDetails(greetingDetails);
        if (noInternet) {
            suggestionView.showNoInternet();
        } else {
            suggestionView.hideNoInternet();
        }
    }

    public void showLoadingOverlay(boolean show) {
        suggestionView.showLoadingOverlay(show);
    }

    public boolean isLoadingOverlayVisible() {
        return suggestionView.isLoadingOverlayVisible();
    }
}
