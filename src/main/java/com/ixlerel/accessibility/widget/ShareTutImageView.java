/*
 * Shows a full-screen translucent window over other apps as soon as it is constructed, using the
 * share_tut_image layout. Tapping its close text marks the image as seen in DefaultPrefSettings,
 * sends a local tracking broadcast and removes the window. The window is not focusable, so key
 * input stays with the windows beneath it.
 */
package com.ixlerel.accessibility.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ixlerel.accessibility.R;
import com.ixlerel.accessibility.config.DefaultPrefSettings;
import com.ixlerel.accessibility.service.SuggestionService;
import com.ixlerel.widget.TextView;

public class ShareTutImageView {

    private final View rootView;
    private final WindowManager windowManager;
    private final android.view.WindowManager.LayoutParams params;
    private Context context;

    private TextView closeView;

    public ShareTutImageView(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        rootView = View.inflate(context, R.layout.share_tut_image, null);

        // The close control is found by position rather than by id. It is the second child of the
        // root's first child, and both parents must be LinearLayouts, so changing the layout's
        // nesting breaks these casts.
        View v = ((LinearLayout) rootView).getChildAt(0);
        closeView = (TextView) ((LinearLayout) v).getChildAt(1);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once this flag is set, tapping the ShareTutorialView bubble no longer creates
                // this overlay.
                DefaultPrefSettings.getInstance().setShareTutImageSeen();
                track("Brand tutorial clicked");
                windowManager.removeView(rootView);
            }
        });

        params = new android.view.WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 0;

        // Because the window is added in the constructor, creating an instance shows it at once.
        // ShareTutorialView relies on this and discards the reference it creates.
        windowManager.addView(rootView, params);
    }

    public void onDestroy() {
        windowManager.removeView(rootView);
    }

    public void setVisibility(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void track(String category) {
        track(category, "");
    }

    /**
     * The single-argument form passes an empty label; both reach SuggestionService's APP_TRACKER
     * receiver through LocalBroadcastManager.
     */
    private void track(String category, String label) {
        Intent intent = new Intent(SuggestionService.APP_TRACKER);
        intent.putExtra("action", category);
        intent.putExtra("label", label);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
