package com.dalnetra.launcher.activity;

/** Second timer step: page 2 leaves; its hide listener brings page 1 back. */
class IntroPageRetreatTask implements Runnable {
	private final TagBuilderIntroActivity activity;

	IntroPageRetreatTask(TagBuilderIntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.switchIntroPage(2, TagBuilderIntroActivity.FLAG_HIDE);
	}
}
