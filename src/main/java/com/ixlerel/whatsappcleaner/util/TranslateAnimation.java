/*
 * Fluent Builder for translate animations: each setter stores one value and returns the builder
 * for chaining, and create() builds and configures the animation from those values. The
 * constructor is protected, so code outside this package and its subclasses obtains instances
 * through Builder.
 */
package com.ixlerel.whatsappcleaner.util;

import android.view.animation.Animation;
import android.view.animation.Interpolator;

public class TranslateAnimation extends android.view.animation.TranslateAnimation {

	protected TranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
		super(fromXDelta, toXDelta, fromYDelta, toYDelta);
	}
	public static class Builder {
		
		private float fromXDelta = 0;
		private float toXDelta = 0;
		private float fromYDelta = 0;
		private float toYDelta = 0;
		/**
		 * Defaults: no movement, a 200 ms duration, a 500 ms start delay, and the end position
		 * kept after the animation finishes.
		 */
		private long duration = 200;
		private long startOffset = 500;
		private boolean fillAfter = true;
		private Animation.AnimationListener animationListener;
		private Interpolator interpolator;
		
		public Builder setFromXDelta(float fromXDelta) {
			this.fromXDelta = fromXDelta;
			return this;
		}
		public Builder setToXDelta(float toXDelta) {
			this.toXDelta = toXDelta;
			return this;
		}
		public Builder setFromYDelta(float fromYDelta) {
			this.fromYDelta = fromYDelta;
			return this;
		}
		public Builder setToYDelta(float toYDelta) {
			this.toYDelta = toYDelta;
			return this;
		}
		public Builder setDuration(long duration) {
			this.duration = duration;
			return this;
		}
		public Builder setStartOffset(long startOffset) {
			this.startOffset = startOffset;
			return this;
		}
		public Builder setFillAfter(boolean fillAfter) {
			this.fillAfter = fillAfter;
			return this;
		}
		public Builder setInterpolator(Interpolator inf){
			this.interpolator=inf;
			return this;
		}
		public Builder setAnimationListener(Animation.AnimationListener al){
			this.animationListener=al;
			return this;
		}
		public TranslateAnimation create () {
			TranslateAnimation ta = new TranslateAnimation(this.fromXDelta, this.toXDelta, this.fromYDelta, this.toYDelta);
			ta.setDuration(this.duration);
			ta.setStartOffset(this.startOffset);
			// Set only when one was given; otherwise the animation keeps the platform's default
			// interpolator.
			if (this.interpolator != null) {
				ta.setInterpolator(this.interpolator);
			}
			ta.setAnimationListener(animationListener);
			// With fillAfter, the view stays drawn at its end offset after the animation finishes
			// instead of snapping back.
			ta.setFillAfter(this.fillAfter);
			return ta;
		}
	}

	}
