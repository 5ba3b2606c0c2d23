package com.dalnetra.launcher.activity;

import android.support.v4.view.ViewPager;

import com.jwsoft.nfcactionlauncher.R;
import com.dalnetra.launcher.ui.StepPagerStrip;

/**
 * Moves the step strip with the pages and ends the welcome on the blank last page.
 */
class WelcomePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final WelcomeActivity activity;

    WelcomePageChangeListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        ((StepPagerStrip) activity.findViewById(R.id.strip)).setCurrentPage(position);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        if (position == pager.getAdapter().getCount() - 1) {
            activity.exitWelcome(null);
        }
    }
}
