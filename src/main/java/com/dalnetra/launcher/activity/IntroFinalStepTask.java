package com.dalnetra.launcher.activity;

/** Last timer step: page 1 leaves and the bar's icons are plain again. */
class IntroFinalStepTask implements Runnable {
	private final TagBuilderIntroActivity activity;

	IntroFinalStepTask(TagBuilderIntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.switchIntroPage(1, TagBuilderIntroActivity.FLAG_HIDE);
	}
}
