package com.dalnetra.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.jwsoft.nfcactionlauncher.R;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.dalnetra.launcher.item.ActionViewConfiguration;
import com.dalnetra.launcher.ui.StepPagerStrip;
import com.dalnetra.launcher.util.AnalyticsUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Pager of welcome pages. It finishes with 4 from exitWelcome (RESULT_FIRST_USER is 1, plus 3), or
 * it forwards -1, 2 or 3 from an activity it started.
 */
public class WelcomeActivity extends Activity {

    private ViewPager pager;
    MixpanelAPI mixpanelTracker;

    /**
     * Called when the activity is first created
     * 
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Perform default
        super.onCreate(savedInstanceState);

        // Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Set the content view
        setContentView(R.layout.activity_welcome);

        // The window fills the screen, and ColorDrawable(0) is fully transparent, so whatever lies
        // behind shows through outside the layout.
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // Initialize analytics
        mixpanelTracker = MixpanelAPI.getInstance(this,
                "MIXPANEL_TOKEN_PLACEHOLDER");

        // List of welcome page items to display
        List<WelcomePageItem> pages = new ArrayList<WelcomePageItem>();

        // Add items to the list
        pages.add(new WelcomePageItem(this, R.string.welcome_general,
                R.string.welcome_general_summary, R.drawable.welcome_intro, 1,
                new ActionViewConfiguration[] {}));
        pages.add(new WelcomePageItem(this, R.string.welcome_car,
                R.string.welcome_car_summary, R.drawable.welcome_car, 1,
                new ActionViewConfiguration[] {
                        new ActionViewConfiguration("001", new BasicNameValuePair(
                                "option_initial_state", "D")),
                        new ActionViewConfiguration("002", new BasicNameValuePair(
                                "option_initial_state", "E")),
                        new ActionViewConfiguration("013", new BasicNameValuePair(
                                "option_selected_application", "Navigation")) }));
        pages.add(new WelcomePageItem(this, R.string.welcome_nightstand,
                R.string.welcome_nightstand_summary,
                R.drawable.welcome_nighstand, 1,
                new ActionViewConfiguration[] {
                        new ActionViewConfiguration("021", new BasicNameValuePair(
                                "option_initial_state", "0")),
                        new ActionViewConfiguration("022", new BasicNameValuePair(
                                "option_initial_state", "0")),
                        new ActionViewConfiguration("026") }));
        pages.add(new WelcomePageItem(this, R.string.welcome_home,
                R.string.welcome_home_summary, R.drawable.welcome_house, 3,
                new ActionViewConfiguration[] {
                        new ActionViewConfiguration("002", new BasicNameValuePair(
                                "option_initial_state", "D")),
                        new ActionViewConfiguration("021", new BasicNameValuePair(
                                "option_initial_state", "7")),
                        new ActionViewConfiguration("022", new BasicNameValuePair(
                                "option_initial_state", "15")) }));

        // Add a blank page at the end
        pages.add(new WelcomePageItem(this, ""));

        // Set the number of step indicators
        ((StepPagerStrip) findViewById(R.id.strip))
                .setPageCount(pages.size());

        // Instantiate a ViewPager and a PagerAdapter.
        pager = (ViewPager) findViewById(R.id.pager);
        // The adapter gets five pages, four content pages plus the trailing blank one. This
        // matches the five step indicators set above.
        WelcomePagerAdapter adapter = new WelcomePagerAdapter(this, pages);
        pager.setAdapter(adapter);

        // Set a listener for page switches
        pager.setOnPageChangeListener(new WelcomePageChangeListener(this));

        // Set the preference flag to not show welcome anymore
        SharedPreferences.Editor prefs = PreferenceManager
                .getDefaultSharedPreferences(this).edit();
        // The flag is committed as soon as the screen opens, not when it finishes, so backing out
        // still counts as seen. commit() writes synchronously.
        prefs.putBoolean("prefHideWelcomeV2", true);
        prefs.commit();
    }

    /**
     * 
     * Called when second page is selected
     * 
     * @param view
     */
    public void secondPage(View view) {
        pager.setCurrentItem(1);
    }

    /**
     * 
     * Exits the welcome activity
     * 
     * @param view
     */
    public void exitWelcome(View view) {

        // Set the result code to intro finished
        setResult(RESULT_FIRST_USER + 3);

        // Finish the activity
        finish();

    }

    /**
     * Passes selected result codes of a started activity on to the caller
     * 
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onActivityResult
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Finish with the same result for OK and the result codes 2 and 3
        if (resultCode == RESULT_OK || resultCode == RESULT_FIRST_USER + 1 || resultCode == RESULT_FIRST_USER + 2) {
            // This forwards RESULT_OK (-1), 2 and 3 unchanged. Any other code, including
            // RESULT_CANCELED (0), leaves the welcome screen open.
            setResult(resultCode);
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // Track back button pressed
        AnalyticsUtil.trackEvent(mixpanelTracker,
                "Welcome Activity Exited", null, false);

        // The event is tracked first. No result is set on this path, so the caller receives
        // RESULT_CANCELED.
        super.onBackPressed();
    }
}
