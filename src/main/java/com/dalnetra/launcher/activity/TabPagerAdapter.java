/*
 * Holds parallel lists of fragments and titles that addTab fills in step, and serves them to the
 * ViewPager by index. It registers itself as each tab's listener and as the pager's page-change
 * listener, so a selection on either side moves the other. Tab positions and page indexes match
 * only because tabs and pages are added together, in the same order, through addTab.
 */
package com.dalnetra.launcher.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the action bar's tabs and a ViewPager's pages in step: a tab selects its page and a swipe
 * selects its tab.
 */
public class TabPagerAdapter extends FragmentPagerAdapter implements ActionBar.TabListener,
        ViewPager.OnPageChangeListener {
    private final ActionBar actionBar;
    private final ViewPager viewPager;
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private final List<String> titles = new ArrayList<String>();

    public TabPagerAdapter(FragmentManager fm, Activity activity, ViewPager viewPager) {
        super(fm);
        // The activity must be a SherlockFragmentActivity, or this cast throws ClassCastException.
        this.actionBar = ((SherlockFragmentActivity) activity).getSupportActionBar();
        this.viewPager = viewPager;
        viewPager.setOnPageChangeListener(this);
    }

    public final void addTab(ActionBar.Tab tab, Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
        tab.setTabListener(this);
        actionBar.addTab(tab);
        // Tells the pager that the page count has grown, so it picks up the new fragment.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only in tab navigation mode is the bar's selection moved. In any other mode, a swipe
        // leaves the bar as it is.
        if (actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_TABS) {
            actionBar.setSelectedNavigationItem(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
