/*
 * Base screen for the app's tag activities, giving each subclass a shared action bar, options menu
 * and analytics hooks. onCreate turns on the Up arrow and onCreateOptionsMenu adds the shared
 * menu, each gated by a public flag that a subclass can change before these run. onStart and
 * onStop start and stop EasyTracker only while the analytics setting is on. onOptionsItemSelected
 * handles Up, preferences, About and feedback, and passes any other id to the superclass so
 * subclasses can add their own items.
 */
package com.dalnetra.launcher.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.jwsoft.nfcactionlauncher.R;
import com.dalnetra.launcher.util.SettingsUtil;

//******************************************************************************
public class BaseTagActivity extends SherlockFragmentActivity  {

	public ActionBar actionBar;

	public String text1 = "";
	public String text2 = "";
	public	String text3 = "";
	public	String text4 = "";
	public	String text5 = "";

	public boolean showNoSaveMenu = true;
	/**
	 * Read only in onCreate; when false, actionBar stays null.
	 */
	public boolean displayHomeAsUp = true;

	/**
	 * Target of the Up button; subclasses may point it at another screen.
	 */
	protected Class homeActivity = MainActivity.class;

	//** Used to inflate the About menu item layout */
	private LayoutInflater inflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The super call must come first, because the support action bar is only available once
		// the activity has been created.
		super.onCreate(savedInstanceState);

		if (displayHomeAsUp) {
			actionBar = getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	//******************************************************************************
	@Override
	public void onStart(){
		super.onStart();
		boolean allowGoogleAnalytics = SettingsUtil.isAnalyticsEnabled(this);

		// Any analytics exception is caught and dropped, so tracking trouble never stops the
		// screen from starting.
		try {
			//start Google Analytics 
			if (allowGoogleAnalytics) {
				EasyTracker tracker = EasyTracker.getInstance();
				if (tracker != null){
					tracker.activityStart(this);
				} else{
					EasyTracker.getInstance().setContext(this);
					EasyTracker.getInstance().activityStart(this);
				}
			}
		} catch (Exception e) {

		}
	}

	//******************************************************************************
	@Override
	public void onStop(){
		super.onStop();
		// The setting is read again here rather than cached, so a change made while the screen was
		// visible decides whether activityStop is called.
		if (SettingsUtil.isAnalyticsEnabled(this)){
			EasyTracker.getInstance().activityStop(this);
		}
	}

	//******************************************************************************
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		//create options menu
		if (showNoSaveMenu){
			MenuInflater inflater = getSupportMenuInflater();
			inflater.inflate(R.menu.menu_tags_nosave, menu);
		}
		// Returning true shows the menu even when showNoSaveMenu is false and nothing was
		// inflated.
		return true;
	}

	//******************************************************************************
	@Override
	public boolean onOptionsItemSelected(MenuItem item){

		switch (item.getItemId()){
			case android.R.id.home:{
				//up button was clicked, return to the home activity
				Intent intent = new Intent(this, homeActivity);
				// The task is cleared, which needs the new-task flag, and the home activity started
				// in it, so Back from home does not come back here.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				// Finishing this screen matters as well as clearing the task, because the finish
				// also ends this instance.
				finish();
				return true;
			}
			case R.id.help_preferences:{
				//start Preferences Activity
				startActivity(new Intent(this, AppSettingsActivity.class));
				return true;
			}
			case R.id.about:{
				//display About dialog
				inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Stays empty if the package lookup fails, so the heading then reads "Version: "
				// with nothing after it.
				String version = "";
				final PackageInfo pInfo;
				try {
					pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
					version = pInfo.versionName;
				} 
				catch (Exception e) {
				}

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
				View aboutLayout = inflater.inflate(R.layout.about_dialog, null, false);
				TextView aboutText = (TextView)aboutLayout.findViewById(R.id.aboutText);
				TextView aboutTextHeading = (TextView)aboutLayout.findViewById(R.id.aboutTextHeading);
				aboutTextHeading.setText("NFC Task Launcher\nVersion: " + version);

				SpannableString aboutString = new SpannableString( "\u00a9 2011 Example Labs" + "\nMore Info: http://www.nfclauncher.example"  );
				// Linkify marks the web address as a clickable span, and the movement method is
				// needed so taps on that span are handled.
				Linkify.addLinks(aboutString, Linkify.WEB_URLS); 
				aboutText.setText(aboutString);
				aboutText.setMovementMethod(LinkMovementMethod.getInstance());

				alertDialogBuilder.setView(aboutLayout);
				AlertDialog alertAboutDialog = alertDialogBuilder.create();
				// show it
				alertAboutDialog.show();
				return true;
			}
			case R.id.contact:{
				//contact / feedback was clicked
				final Intent intent = new Intent(Intent.ACTION_SENDTO);			//send via email
				intent.setData(Uri.parse("mailto:feedback@nfclauncher.example"));
				intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@nfclauncher.example"});
				intent.putExtra(Intent.EXTRA_SUBJECT, "NFC Task Launcher Feedback");

				//get version of app and device information for support purposes
				try {
					// The version is read through the base context; if the lookup throws,
					// EXTRA_TEXT is never set and the mail body starts empty.
					String version = getBaseContext().getPackageManager().getPackageInfo(getBaseContext().getPackageName(), 0).versionName;
					intent.putExtra(Intent.EXTRA_TEXT, "Version: " + version + "\n" +
							"OS: " + Build.VERSION.RELEASE + "\n" +
							"Model: " + Build.MODEL + "\n\n");
				} 
				catch (Exception e) {
					e.printStackTrace();
				}

				// The chooser lets the user pick a mail app each time instead of relying on a
				// saved default.
				startActivity(Intent.createChooser(intent, getString(R.string.menu_chooser_mail)));
				return true;
			}
		}

		// Unhandled ids go to the superclass, which lets subclasses add and handle their own menu
		// items.
		return super.onOptionsItemSelected(item);
	}

}
//******************************************************************************
