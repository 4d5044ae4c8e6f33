/*
 * Floating tutorial bubble drawn over other apps that hides itself five seconds after each show.
 * It is attached hidden at the left edge, half way down the display. updatePointAndPosition moves
 * it beside a given rectangle, and setVisibility(true) shows it and schedules the hide. Every hide
 * records the current date in DefaultPrefSettings. Tapping the bubble tracks the click, opens
 * ShareTutImageView while that image is unseen, and hides the bubble.
 */
package com.ixlerel.accessibility.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ixlerel.accessibility.R;
import com.ixlerel.accessibility.config.DefaultPrefSettings;
import com.ixlerel.accessibility.service.SuggestionService;

import java.util.Date;

public class ShareTutorialView {

    private final View rootView;
    private final WindowManager windowManager;
    private final android.view.WindowManager.LayoutParams params;

    /**
     * Posted by setVisibility(true). It hides through setVisibility(false), so a timed hide also
     * stores the hidden date.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(false);
        }
    };
    private Context context;
    /**
     * Bound to the looper of the thread that constructs this view, so the delayed hide runs on
     * that thread.
     */
    private final Handler handler = new Handler();

    public ShareTutorialView(final Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        rootView = View.inflate(context, R.layout.share_pointing_layout, null);

        // The window is attached but shows nothing until setVisibility(true) is called.
        rootView.setVisibility(View.GONE);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                track("Brand bubble clicked");

                // The image overlay appears again on each bubble tap until its own close button
                // sets the seen flag.
                if (!DefaultPrefSettings.getInstance().isShareTutImageSeen()) {
                    new ShareTutImageView(context);
                }
                setVisibility(false);
            }
        });

        params = new android.view.WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        // Starting position is the left edge at the vertical middle; for example, a display 1920
        // pixels tall puts the top at y = 960.
        params.y = size.y / 2;

        windowManager.addView(rootView, params);
    }

    public void onDestroy() {
        windowManager.removeView(rootView);
    }

    public void updatePointAndPosition(Rect rect) {
        // Places the bubble 20 pixels below the rectangle's top and 20 pixels left of its left
        // edge; a rectangle with left 100 and top 300 gives x = 80 and y = 320. updateViewLayout
        // requires the view to still be attached to the window manager.
        params.y = rect.top + 20;
        try {
            params.x = rect.left - 20;
        } catch (Exception e) {
            //ignore
        }
        windowManager.updateViewLayout(rootView, params);
    }

    public void setVisibility(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            // A repeated show drops the earlier delayed hide, so the hide comes five seconds after
            // the latest show.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 5000);
        } else {
            // Every hide, whether tapped, timed or called directly, stores the current date.
            DefaultPrefSettings.getInstance().setTutorialHiddenDate(new Date());
        }

    }

    public boolean isVisible() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    private void track(String category) {
        track(category, "");
    }

    /**
     * Same local APP_TRACKER broadcast as ShareTutImageView, with the event under the extra
     * "action" and the text under "label".
     */
    private void track(String category, String label) {
        Intent intent = new Intent(SuggestionService.APP_TRACKER);
        intent.putExtra("action", category);
        intent.putExtra("label", label);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
