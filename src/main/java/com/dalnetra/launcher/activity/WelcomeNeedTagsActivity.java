package com.dalnetra.launcher.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.jwsoft.nfcactionlauncher.AppInitializer;
import com.jwsoft.nfcactionlauncher.R;

/**
 * Full-screen screen with a transparent background that wires up the continue and buy-tags
 * buttons.
 */
public class WelcomeNeedTagsActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Perform default
        super.onCreate(savedInstanceState);

        // Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Set the content view
        setContentView(R.layout.activity_need_tags);

        // Fill the screen with a transparent background
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // ColorDrawable(0) is fully transparent.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // Set on click listener for continue
        findViewById(R.id.continue_button).setOnClickListener(
                new ContinueTagsClickListener(this));

        AppInitializer.initialize();

        // Hide the tweet option
        try {
            // Any exception while hiding the tweet views is swallowed, so the buy-tags listener
            // below is still attached.
            findViewById(R.id.tweet_button).setVisibility(View.GONE);
            findViewById(R.id.tweet_heading).setVisibility(View.GONE);
        } catch (Exception ex) {
        }

        // Set on click listener for buy tags
        findViewById(R.id.buy_tags_button).setOnClickListener(
                new BuyTagsClickListener(this));
    }

}
