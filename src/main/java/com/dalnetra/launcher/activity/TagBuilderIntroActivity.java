/*
 * Runs a timed two-page intro whose pages are animated in and out, and marks the current page by
 * giving one of the first two action bar items its blue icon. The intro starts in
 * onPrepareOptionsMenu rather than onCreate, because switchIntroPage needs the Menu reference.
 * There it shows page 1 and posts three runnables on a Handler. onPause removes those pending
 * runnables. Menu picks finish with a result code naming the chosen item, and back finishes with
 * RESULT_NONE.
 */
package com.dalnetra.launcher.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.jwsoft.nfcactionlauncher.R;
import com.dalnetra.launcher.util.AnimationUtil;

public class TagBuilderIntroActivity extends SherlockActivity {

    /**
     * Null until onPrepareOptionsMenu runs; switchIntroPage dereferences it, so it must not be
     * called earlier.
     */
    private Menu optionsMenu;
    private ActionBar actionBar;
    private View introContainer1;
    private View introContainer2;

    /**
     * onPrepareOptionsMenu can run again each time the menu is prepared, and this flag keeps the
     * intro and its timers from restarting; it is never reset, so runnables removed in onPause are
     * not posted again.
     */
    private boolean introStarted = false;
    private Runnable step1Runnable;
    private Runnable step2Runnable;
    private Runnable step3Runnable;
    /**
     * Stays null until the intro starts, which is why onPause checks it before removing callbacks.
     */
    private Handler handler;

    // Flag constants
    final static int FLAG_SHOW = View.VISIBLE;
    /**
     * The flags reuse View visibility values; switchIntroPage tests only these two, so any other
     * flag value changes nothing.
     */
    final static int FLAG_HIDE = View.GONE;

    // Return code constants
    public final static int RESULT_ADD_ACTION = 1000;
    /**
     * These codes are returned to the caller through setResult: the first two from menu picks,
     * RESULT_NONE from back.
     */
    public final static int RESULT_WRITE_TAG = 1001;
    public final static int RESULT_NONE = 1002;

    /*
     * (non-Javadoc()
     * 
     * @see android.app.Activity#onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_builder_intro);

        // Set-up the action bar
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.app_name);

        // Fetch the intro containers
        introContainer1 = findViewById(R.id.intro_container_1);
        introContainer2 = findViewById(R.id.intro_container_2);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onPause()
     */
    @Override
    public void onPause() {

        // If the menu was never prepared, nothing was posted and the handler is still null.
        // Removing the pending runnables here keeps them from running while the activity is
        // paused.
        if (handler != null) {
            handler.removeCallbacks(step1Runnable);
            handler.removeCallbacks(step2Runnable);
            handler.removeCallbacks(step3Runnable);
        }

        super.onPause();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // The result must be set before finish so the caller receives it.
        setResult(RESULT_NONE);
        finish();
        super.onBackPressed();
    }

    /**
     * 
     * Tasks for switching between intro pages
     * 
     * @param pageNum
     * @param flag
     */
    final void switchIntroPage(int pageNum, int flag) {

        // Page numbers other than 1 and 2 fall through and do nothing.
        switch (pageNum) {

        case 1: {

            if (flag == FLAG_SHOW) {

                // Items are addressed by position, so the inflated menu needs at least two items
                // in this order. Page 1 gives item 0 the blue icon and item 1 the plain one; page
                // 2 does the reverse.
                optionsMenu.getItem(0).setIcon(R.drawable.ic_action_add_blue);
                optionsMenu.getItem(1).setIcon(R.drawable.ic_action_arrow_right);
                // Page 2 is hidden at once, without an animation, before page 1 slides in.
                findViewById(R.id.intro_container_2).setVisibility(View.GONE);

                introContainer1.startAnimation(AnimationUtil
                        .createShowAnimation());
                findViewById(R.id.intro_container_1).setVisibility(View.VISIBLE);

            } else if (flag == FLAG_HIDE) {
                optionsMenu.getItem(0).setIcon(R.drawable.ic_action_add);
                introContainer1.startAnimation(AnimationUtil
                        .createHideAnimation());
                findViewById(R.id.intro_container_1).setVisibility(View.GONE);
            }

        }
            break;

        case 2: {

            if (flag == FLAG_SHOW) {

                optionsMenu.getItem(0).setIcon(R.drawable.ic_action_add);
                optionsMenu.getItem(1).setIcon(
                        R.drawable.ic_action_arrow_right_blue);

                introContainer2.startAnimation(AnimationUtil
                        .createShowAnimation());
                findViewById(R.id.intro_container_2).setVisibility(View.VISIBLE);

            } else if (flag == FLAG_HIDE) {

                TranslateAnimation animation = AnimationUtil
                        .createHideAnimation();
                // Only hiding page 2 attaches a listener, which receives this activity; hiding
                // page 1 has none.
                animation.setAnimationListener(new IntroPageHideListener(this));

                introContainer2.startAnimation(animation);
                findViewById(R.id.intro_container_2).setVisibility(View.GONE);

            }

        }
            break;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.actionbarsherlock.app.SherlockActivity#onPrepareOptionsMenu
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        optionsMenu = menu;

        // Start the intro if not already started
        if (!introStarted) {

            // The flag is set before anything else so that a re-entrant prepare cannot start a
            // second intro.
            introStarted = true;
            switchIntroPage(1, FLAG_SHOW);

            // Set-up task to advance to the next page
            handler = new Handler();
            step1Runnable = new IntroPageAdvanceTask(this);
            step2Runnable = new IntroPageRetreatTask(this);
            step3Runnable = new IntroFinalStepTask(this);

            // Delays count from this call: 3000, 4500 and 7500 ms, so the steps fire 1.5 s and
            // then 3 s apart.
            handler.postDelayed(step1Runnable, 3000);
            handler.postDelayed(step2Runnable, 4500);
            handler.postDelayed(step3Runnable, 7500);
        }

        // Return success
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.actionbarsherlock.app.SherlockActivity#onCreateOptionsMenu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        // The item order in this menu resource decides which items getItem(0) and getItem(1)
        // return.
        inflater.inflate(R.menu.menu_tag_builder_icons_only, menu);
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.actionbarsherlock.app.SherlockActivity#onOptionsItemSelected(com.actionbarsherlock
     * .view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle menu item click
        switch (item.getItemId()) {

        case android.R.id.home: {
            // No result is set here, so the caller gets the default RESULT_CANCELED.
            finish();
        }
            break;

        case R.id.add_action: {
            setResult(RESULT_ADD_ACTION);
            finish();
        }
            break;

        case R.id.write_tag: {
            setResult(RESULT_WRITE_TAG);
            finish();
        }
            break;
        }

        // indicate success
        return true;
    }

}
