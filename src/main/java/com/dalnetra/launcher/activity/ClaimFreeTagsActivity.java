/*
 * Builds the claim from three form fields as URL-encoded form data on the UI thread, then posts it
 * in the background to the service's /claim path. Only a 200 reply counts as sent. On success the
 * claim is recorded in a preference and the screen finishes, while any failure leaves the form
 * open for another try.
 */
package com.dalnetra.launcher.activity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jwsoft.nfcactionlauncher.R;
import com.dalnetra.launcher.util.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the claim for free tags (name, e-mail, address) to the free-tags service; once it is
 * taken, marks the free tags requested and closes.
 */
public class ClaimFreeTagsActivity extends Activity {

    /** The free-tags service's address: the setting "prefFreeTagsServer", else the built-in one. */
    public static String serviceUrl(Context context) {
        return AppSettingsActivity.getStringPrefWithDefault(context, "prefFreeTagsServer",
                context.getString(R.string.free_tags_server));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_free_tags);
    }

    private String field(String name, int id) {
        // Uri.encode escapes each value, e.g. a space becomes %20, so an & or = typed into a field
        // can't split the form.
        return name + "=" + Uri.encode(((EditText) findViewById(id)).getText().toString());
    }

    /**
     * Reads the fields here on the UI thread, so the background task only sees final strings.
     */
    public void sendClaim(View view) {
        final String claim = field("name", R.id.claim_name) + "&" + field("email", R.id.claim_email)
                + "&" + field("address", R.id.claim_address);
        final String url = serviceUrl(this) + "/claim";
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(claim.getBytes("UTF-8"));
                    out.close();
                    // Any status other than 200, e.g. 201 or 500, counts as failed.
                    return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
                } catch (Exception e) {
                    Logger.error("Free tags claim not sent", e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean sent) {
                Toast.makeText(ClaimFreeTagsActivity.this,
                        sent ? R.string.claim_sent : R.string.claim_failed, Toast.LENGTH_LONG).show();
                // The flag is set and the screen closed only on success.
                if (sent) {
                    AppSettingsActivity.setBooleanPref(ClaimFreeTagsActivity.this, "prefFreeTagsRequested", true);
                    finish();
                }
            }
        }.execute();
    }
}
