/*
 * Platform AnimationSet whose children keep their own interpolators; Builder adds the given
 * animations in argument order.
 */
package com.ixlerel.whatsappcleaner.util;

import android.view.animation.Animation;

public class AnimationSet extends android.view.animation.AnimationSet {

	public AnimationSet() {
		super(false);
	}

	public static AnimationSet Builder(Animation ...anis){
		AnimationSet animationSet = new AnimationSet();
		for(Animation ani :anis){
			animationSet.addAnimation(ani);
		}
		return animationSet;
	}
}
