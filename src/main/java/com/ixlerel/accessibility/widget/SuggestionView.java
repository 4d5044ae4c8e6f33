/*
 * Vertical panel, inflated from suggestion_view, that lists greeting items and shows loading and
 * no-internet states. One caller-supplied click listener handles the panel itself, each item built
 * by GalleryAdapter, the close button and the hide-forever button. The hide-forever button carries
 * a true tag under R.string.disable_suggestion, so the listener can tell it apart from the others.
 * Callers fill the list with setGreetingDetails and switch the overlay and the no-internet message
 * as loading goes on.
 */
package com.ixlerel.accessibility.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ixlerel.accessibility.R;
import com.ixlerel.accessibility.adapter.GalleryAdapter;
import com.ixlerel.model.GreetingDetail;
import com.ixlerel.widget.TextView;

import java.util.List;

public class SuggestionView extends LinearLayout {

    private final OnClickListener onClickListener;
    private GalleryAdapter galleryAdapter;

    private View loadingOverlay;
    private View loadingOverlayBackground;
    private LinearLayout itemsContainerView;
    private View loadingImages;
    private TextView noInternetView;

    public SuggestionView(Context context, OnClickListener onClickListener) {
        super(context);
        this.onClickListener = onClickListener;
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        // Inflates into this view itself, so the findViewById calls below search the inflated
        // children.
        inflate(getContext(), R.layout.suggestion_view, this);
        setOnClickListener(onClickListener);

        // The adapter gets the same listener, so taps on gallery items also reach the caller.
        galleryAdapter = new GalleryAdapter(getContext(), onClickListener);

        TextView closeView = (TextView) findViewById(R.id.close_button);
        TextView hideForever = (TextView) findViewById(R.id.hide_forever);
        TextView carouselMessage = (TextView) findViewById(R.id.carousel_message);
        carouselMessage.setText(R.string.tap_to_send);
        loadingOverlayBackground = findViewById(R.id.overlay_dark_background);
        loadingOverlay = findViewById(R.id.loading_overlay);
        itemsContainerView = (LinearLayout) findViewById(R.id.gallery_view);
        loadingImages = findViewById(R.id.loading_images);
        noInternetView = (TextView) findViewById(R.id.no_internet);

        hideForever.setTag(R.string.disable_suggestion, true);

        // Passes on the tapped view itself, so the caller can identify the control by its id or
        // tag.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(v);
            }
        });

        hideForever.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(v);
            }
        });
    }

    public void setGreetingDetails(List<GreetingDetail> details) {
        // INVISIBLE keeps the placeholder's space in the layout, unlike GONE.
        loadingImages.setVisibility(INVISIBLE);
        galleryAdapter.setAdapterData(details);
        // Rebuilds the list on every call. It clears the old children, then asks the adapter for a
        // fresh view for each position without a recycled view; an empty list leaves the container
        // empty.
        itemsContainerView.removeAllViews();

        for (int i = 0; i < galleryAdapter.getCount(); i++) {
            itemsContainerView.addView(galleryAdapter.getView(i, null, itemsContainerView));
        }

    }

    /**
     * The spinner and its dark background always switch together, while isLoadingOverlayVisible
     * checks only the spinner.
     */
    public void showLoadingOverlay(boolean show) {
        loadingOverlay.setVisibility(show ? VISIBLE : GONE);
        loadingOverlayBackground.setVisibility(show ? VISIBLE : GONE);
    }

    public boolean isLoadingOverlayVisible() {
        return loadingOverlay.getVisibility() == VISIBLE;
    }

    public void showNoInternet() {
        noInternetView.setVisibility(VISIBLE);
    }

    public void hideNoInternet() {
        noInternetView.setVisibility(GONE);
    }
}
