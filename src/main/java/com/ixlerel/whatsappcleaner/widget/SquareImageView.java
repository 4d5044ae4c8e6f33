/*
 * Displays an image forced into a square and turns touches into calls on an OpenImageListener for
 * one stored file. A single tap, or the start of a long press, reports open as true. Lifting or
 * cancelling the finger after a long press reports open as false. Gestures are detected only after
 * setOpenImageListener has supplied a listener, but touches are consumed either way.
 */
package com.ixlerel.whatsappcleaner.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * A square image view that reports taps, long presses and the release after a long press
 * to an {@link OpenImageListener}.
 */
public class SquareImageView extends ImageView {

    public interface OpenImageListener {

        void onOpenImage(View v, @Nullable File file, boolean open);
    }

    private OpenImageListener openImageListener;
    private File imageFile;

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Height is set to the measured width, so the parent's width constraint decides both
        // sides. For example, a slot 300 pixels wide gives a 300 by 300 view.
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The release check runs before the detector sees the event. Returning true below keeps
        // the whole touch sequence coming to this view, which this release report needs.
        if (isLongPress && (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            isLongPress = false;
            if (openImageListener != null) {
                openImageListener.onOpenImage(this, imageFile, false);
            }
        }
        if (openImageListener != null) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    private boolean isLongPress = false;
    final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (openImageListener != null) {
                openImageListener.onOpenImage(SquareImageView.this, imageFile, true);
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            isLongPress = true;
            if (openImageListener != null) {
                openImageListener.onOpenImage(SquareImageView.this, imageFile, true);
            }
        }
    });

    public void setOpenImageListener(OpenImageListener openImageListener, File imageFile) {
        this.imageFile = imageFile;
        this.openImageListener = openImageListener;
    }
}
