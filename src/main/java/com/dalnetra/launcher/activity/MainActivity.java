package com.dalnetra.launcher.activity;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jwsoft.nfcactionlauncher.R;
import com.dalnetra.launcher.ui.CustomViewPager;

/**
 * The launcher and home screen: the action bar over a CustomViewPager whose pages are tabs.
 */
public class MainActivity extends SherlockFragmentActivity {
    CustomViewPager viewPager;
    TabPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = (CustomViewPager) findViewById(R.id.pager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), this, viewPager);
        viewPager.setAdapter(pagerAdapter);
    }
}
