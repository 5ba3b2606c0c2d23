/*
 * Shows a title-less dialog screen listing three help channels: a web answers page, feedback email
 * and a Google+ page. onCreate builds the items from string resources and icons and hands them to
 * the list adapter. handleHelpItem matches a chosen title against those same strings to pick the
 * intent to launch, then returns RESULT_OK and closes.
 */
package com.dalnetra.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.jwsoft.nfcactionlauncher.R;

public class HelpActivity extends Activity {

	private ListView listView;
	HelpItem[] helpItems;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or Android rejects the
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_help);
		helpItems = new HelpItem[] {
				new HelpItem(this, getString(R.string.help_answers), R.drawable.ic_action_globe),
				new HelpItem(this, getString(R.string.help_email), R.drawable.ic_action_gmail),
				new HelpItem(this, getString(R.string.help_gplus), R.drawable.ic_action_gplus)
		};
		((TextView) findViewById(android.R.id.title)).setText(getTitle());
		listView = (ListView) findViewById(R.id.tagsList);
		listView.setDivider(null);
		// A ColorDrawable of 0 is fully transparent, so pressed rows show no highlight.
		listView.setSelector(new ColorDrawable(0));
		listView.setOnItemClickListener(new HelpItemClickListener(this));
		listView.setAdapter(new HelpItemAdapter(this, helpItems));
	}

	// Opens the help channel matching the selected item title, then closes this dialog
	void handleHelpItem(String item) {
		if (item.equals(getString(R.string.help_answers))) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://answers.nfclauncher.example"));
			startActivity(intent);
		} else if (item.equals(getString(R.string.help_email))) {
			Intent intent = new Intent(Intent.ACTION_SENDTO);
			intent.setData(Uri.parse("mailto:feedback@nfclauncher.example"));
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] {"feedback@nfclauncher.example"});
			intent.putExtra(Intent.EXTRA_SUBJECT, "NFC Task Launcher Feedback");
			intent.putExtra(Intent.EXTRA_TEXT,
					String.format("Version: %s\nOS: %s\nModel: %s\n\n", getVersionString(), Build.VERSION.RELEASE,
							Build.MODEL));
			startActivity(Intent.createChooser(intent, getString(R.string.menu_chooser_mail)));
		} else if (item.equals(getString(R.string.help_gplus))) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://plus.google.com/000000000000000000000/posts"));
			startActivity(intent);
		}
		// This runs even when no title matches, so the caller gets RESULT_OK without any app
		// having been opened.
		setResult(RESULT_OK);
		finish();
	}

	final String getVersionString() {
		String info = null;
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			// Produces for example "2.1 (42)"; if the lookup fails null is returned, and the mail
			// body then shows "Version: null".
			info = String.format("%s (%s)", pInfo.versionName, pInfo.versionCode);
		} catch (Exception e) {}
		return info;
	}
}
