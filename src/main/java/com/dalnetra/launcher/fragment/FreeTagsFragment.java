/*
 * Loads and shows a free-tag offer. onViewCreated stores the root view and starts
 * FreeTagsLoadTask. The static showNotAvailable and showContent helpers change the visibility of
 * that stored view's progress, content and not-available panels. showContent also wires both share
 * buttons to the same text, then calls showClaimState. showClaimState picks the requested or
 * not-requested panel from a saved boolean preference.
 */
package com.dalnetra.launcher.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.jwsoft.nfcactionlauncher.R;
import com.dalnetra.launcher.activity.AppSettingsActivity;
import com.dalnetra.launcher.activity.ClaimFreeTagsActivity;

public class FreeTagsFragment extends SherlockFragment {
    /**
     * Null until onViewCreated runs; both static helpers dereference it, so they must only be
     * called after the view exists.
     */
    View rootView;
    private final String defaultTweetPrefKey = "prefDefaultFreeTagTwitterText";

    /**
     * Shows that the free tags are not available
     */
    static void showNotAvailable(FreeTagsFragment fragment) {
        // The progress bar and content are hidden and only the not-available panel remains.
        fragment.rootView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        fragment.rootView.findViewById(R.id.content).setVisibility(View.GONE);
        fragment.rootView.findViewById(R.id.not_available).setVisibility(View.VISIBLE);
    }

    /**
     * Shows the free tags content and wires up the share buttons
     */
    static void showContent(FreeTagsFragment fragment, String shareText) {
        fragment.rootView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        fragment.rootView.findViewById(R.id.content).setVisibility(View.VISIBLE);
        // The tweet and Google+ listeners get the same shareText.
        fragment.rootView.findViewById(R.id.tweet_button).setOnClickListener(
                new TweetClickListener(fragment, shareText));
        fragment.rootView.findViewById(R.id.gplus_button).setOnClickListener(
                new GooglePlusClickListener(fragment, shareText));

        // Make e-mail addresses in the detail text clickable
        TextView detail = (TextView) fragment.rootView.findViewById(R.id.free_tags_detail);
        // Resetting the text to its plain string removes any existing spans. Linkify then adds
        // e-mail link spans, and LinkMovementMethod makes taps on them active.
        detail.setText(detail.getText().toString());
        detail.setMovementMethod(LinkMovementMethod.getInstance());
        Linkify.addLinks(detail, Linkify.EMAIL_ADDRESSES);

        fragment.showClaimState(fragment.rootView);
    }

    /**
     * Reads settings through getActivity(), so the fragment must be attached to an activity when
     * this runs.
     */
    final void showClaimState(View view) {
        // Get the context
        Context context = getActivity().getBaseContext();

        // Get the flag for free tags already requested
        boolean requestSubmitted = AppSettingsActivity
                .getBooleanPref(context, "prefFreeTagsRequested", false);

        // Show appropriate claim screen based on the request state
        if (requestSubmitted) {
            // The preference defaults to false, so a missing value shows the not-requested panel.
            // In the requested case no click listener is set.
            view.findViewById(R.id.free_tags_not_requested).setVisibility(
                    View.GONE);
            view.findViewById(R.id.free_tags_requested).setVisibility(
                    View.VISIBLE);
        } else {
            view.findViewById(R.id.free_tags_requested).setVisibility(
                    View.GONE);
            view.findViewById(R.id.free_tags_not_requested).setVisibility(
                    View.VISIBLE);
            // The claim listener is attached only while no request has been recorded.
            view.findViewById(R.id.free_tags_button).setOnClickListener(
                    new ClaimFreeTagsClickListener(this, context, view));
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.actionbarsherlock.app.SherlockFragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false: the container supplies only layout params, and the fragment
        // system adds the view.
        return inflater
                .inflate(R.layout.fragment_free_tags, container, false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.actionbarsherlock.app.SherlockFragment#onViewCreated(android.view .View,
     * android.os.Bundle)
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Save a reference to the root view
        rootView = view;

        // Execute the load task
        new FreeTagsLoadTask(this, rootView).execute("");

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.actionbarsherlock.app.SherlockFragment#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 1 is handled; other codes are ignored.
        switch (requestCode) {

        // Only RESULT_OK opens ClaimFreeTagsActivity; any other result leaves the screen
        // unchanged.
        case 1: {

            // Check result
            if (resultCode == Activity.RESULT_OK) {

                // Create an intent to launch activity
                Intent intent = new Intent(getActivity()
                        .getBaseContext(),
                        ClaimFreeTagsActivity.class);

                // Launch the claim activity
                startActivity(intent);
            }
        }
            break;
        }
    }

}
