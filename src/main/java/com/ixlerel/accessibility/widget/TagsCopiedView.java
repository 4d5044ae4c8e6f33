/*
 * Vertical panel inflated from tags_suggestion_view. Its inner screen view hides itself when
 * tapped, while the panel itself stays in place.
 */
package com.ixlerel.accessibility.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ixlerel.accessibility.R;

public class TagsCopiedView extends LinearLayout {

    private View loadingOverlay;
    private View loadingOverlayBackground;

    public TagsCopiedView(Context context, final int numTags) {
        super(context);
        init(context, numTags);
    }

    private void init(final Context context, final int numTags) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.tags_suggestion_view, this);
        final View screenView = findViewById(R.id.screenview);
        loadingOverlayBackground = findViewById(R.id.overlay_dark_background);

        // Only the inner screen view goes GONE; nothing in this class shows it again.
        screenView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                screenView.setVisibility(GONE);
            }
        });
    }

}
