package com.ixlerel.whatsappcleaner.util;

import android.view.animation.Animation;

/**
 * An AnimationListener whose methods do nothing, so listeners override only what they need.
 */
public abstract class AnimationListenerAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
