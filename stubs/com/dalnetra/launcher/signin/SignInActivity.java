// Stand-in for the services' sign-in (Foursquare, Twitter, Latitude, Google): always "not signed in".
package com.dalnetra.launcher.signin;

import android.app.Activity;
import android.os.Bundle;

public class SignInActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
