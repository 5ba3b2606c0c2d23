/*
 * Only the end callback acts; start and repeat are left empty. It completes the retreat step,
 * whose task only hides page 2.
 */
package com.dalnetra.launcher.activity;

import android.view.animation.Animation;

/** When page 2 has slid away, page 1 shows again. */
class IntroPageHideListener implements Animation.AnimationListener {
	private final TagBuilderIntroActivity activity;

	IntroPageHideListener(TagBuilderIntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.switchIntroPage(1, TagBuilderIntroActivity.FLAG_SHOW);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
