package com.dalnetra.launcher.activity;

/** First timer step: page 1 leaves and page 2 comes in. */
class IntroPageAdvanceTask implements Runnable {
	private final TagBuilderIntroActivity activity;

	IntroPageAdvanceTask(TagBuilderIntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.switchIntroPage(1, TagBuilderIntroActivity.FLAG_HIDE);
		activity.switchIntroPage(2, TagBuilderIntroActivity.FLAG_SHOW);
	}
}
