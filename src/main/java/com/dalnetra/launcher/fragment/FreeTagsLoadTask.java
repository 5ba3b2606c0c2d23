/*
 * Fetches the offer text off the main thread and hands the outcome back to FreeTagsFragment on the
 * main thread. doInBackground turns every failure (a status other than 200, an empty body, any
 * exception) into null, so onPostExecute has just two paths. Null shows the not-available view. A
 * text is stored under the preference key that ClaimFreeTagsClickListener shares from, put into
 * the share_text view and passed to showContent.
 */
package com.dalnetra.launcher.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.jwsoft.nfcactionlauncher.R;
import com.dalnetra.launcher.activity.AppSettingsActivity;
import com.dalnetra.launcher.activity.ClaimFreeTagsActivity;
import com.dalnetra.launcher.util.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Asks the free-tags service for the offer's share text, keeps it and shows it; no offer or no
 * answer shows the not-available view.
 */
class FreeTagsLoadTask extends AsyncTask<String, Void, String> {
    private final FreeTagsFragment fragment;
    private final View rootView;
    private final Context context;

    FreeTagsLoadTask(FreeTagsFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
        this.context = rootView.getContext().getApplicationContext();
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    ClaimFreeTagsActivity.serviceUrl(context) + "/offer").openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token; for an empty body hasNext() is false and the text becomes "".
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            String text = scanner.hasNext() ? scanner.next() : "";
            in.close();
            return text.isEmpty() ? null : text;
        } catch (Exception e) {
            Logger.error("Free tags service not reached", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String shareText) {
        if (shareText == null) {
            FreeTagsFragment.showNotAvailable(fragment);
            return;
        }
        AppSettingsActivity.setStringPref(context, "prefDefaultFreeTagTwitterText", shareText);
        ((TextView) rootView.findViewById(R.id.share_text)).setText(shareText);
        FreeTagsFragment.showContent(fragment, shareText);
    }
}
