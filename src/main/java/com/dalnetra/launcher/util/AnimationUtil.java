/*
 * Both animations move the view by its own full height, over 400 ms. fillAfter is not set, so
 * after the hide animation the view draws in its place again unless its visibility is changed.
 */
package com.dalnetra.launcher.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Slides a view in from above its place, or out the same way. */
public final class AnimationUtil {
	private static final long DURATION = 400;

	private AnimationUtil() {
	}

	public static TranslateAnimation createShowAnimation() {
		return slide(-1f, 0f);
	}

	public static TranslateAnimation createHideAnimation() {
		return slide(0f, -1f);
	}

	private static TranslateAnimation slide(float fromY, float toY) {
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(DURATION);
		return animation;
	}
}
