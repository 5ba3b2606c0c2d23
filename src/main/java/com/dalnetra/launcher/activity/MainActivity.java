/*
 * Builds the pager and its adapter, switches the action bar to tabs, and adds two tabs in order:
 * popular tags, then free tags. On each create, unless the hide-welcome preference is set, the
 * welcome screen is started on top.
 */
package com.dalnetra.launcher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.actionbarsherlock.app.ActionBar;
import com.jwsoft.nfcactionlauncher.R;
import com.dalnetra.launcher.fragment.FreeTagsFragment;
import com.dalnetra.launcher.fragment.PopularTagsFragment;
import com.dalnetra.launcher.ui.CustomViewPager;

/**
 * The launcher and home screen: the action bar over a CustomViewPager whose pages are tabs.
 */
public class MainActivity extends BaseTagActivity {
    CustomViewPager viewPager;
    TabPagerAdapter pagerAdapter;

    {
        // Set in an initializer so it holds before any onCreate code runs, including the base
        // class's.
        displayHomeAsUp = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = (CustomViewPager) findViewById(R.id.pager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), this, viewPager);
        viewPager.setAdapter(pagerAdapter);
        ActionBar bar = getSupportActionBar();
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        pagerAdapter.addTab(bar.newTab().setText(R.string.tab_popular), new PopularTagsFragment(),
                getString(R.string.tab_popular));
        pagerAdapter.addTab(bar.newTab().setText(R.string.tab_free_tags), new FreeTagsFragment(),
                getString(R.string.tab_free_tags));
        // WelcomeActivity sets the flag when it opens
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("prefHideWelcomeV2", false)) {
            // Started on top of the home screen, which stays beneath it.
            startActivity(new Intent(this, WelcomeActivity.class));
        }
    }
}
