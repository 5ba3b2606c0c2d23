/*
 * Runs the launcher's settings screen and also acts as the shared store for its settings. onCreate
 * reads the private "NFCTaskLauncherPrefs" file and copies several flags into static fields. It
 * then fills each row's label and attaches click or checked listeners, many of them separate
 * listener classes built with this activity. Static helpers that take the activity as an argument
 * do the row actions, such as the option dialogs, ringtone pickers, the limiting screen, sending
 * or deleting the debug log, and editing airplane-mode radios. Results from started activities
 * come back through onActivityResult, which saves ringtone choices or refreshes the limiting and
 * account rows. The static get/set helpers and the is...On checks let any Context read or write
 * the same file.
 */
package com.dalnetra.launcher.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.AlarmClock;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.jwsoft.nfcactionlauncher.BuildFlavor;
import com.jwsoft.nfcactionlauncher.R;
import com.dalnetra.launcher.item.DialogListItem;
import com.dalnetra.launcher.item.DialogListItemAdapter;
import com.dalnetra.launcher.item.DialogOptionItem;
import com.dalnetra.launcher.item.PackageItem;
import com.dalnetra.launcher.item.SimpleDialogFragment;
import com.dalnetra.launcher.util.Logger;
import com.dalnetra.launcher.util.MediaPackageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppSettingsActivity extends SherlockFragmentActivity {

	/**
	 * Process-wide copies of stored flags. They keep these initial values until onCreate or
	 * loadPreferences assigns them, and writing a preference through setBooleanPref does not
	 * update them.
	 */
	public static boolean			debugEnabled			= false;
	public static boolean			vibrateEnabled			= false;
	public static boolean			notificationEnabled		= false;
	public static boolean			displayEnabled			= true;
	/**
	 * Ringtone URIs as strings. loadPreferences falls back to the platform default notification or
	 * alarm sound only when the key was never stored. onActivityResult stores an empty string when
	 * the picker returns silence or a sound that cannot be loaded.
	 */
	public static String			notificationUri			= "";
	public static String			timerUri				= "";
	public static boolean			legacyProfiles			= false;
	public static boolean			unusedFlag				= false;

	Context							activityContext;
	/**
	 * Set to 1, 2 and 3 in the constructor, the same codes used as literals by openTagLimiting,
	 * pickNotificationSound and pickTimerSound and matched in onActivityResult, so a change here
	 * must be repeated in those places.
	 */
	final int						requestLimit, requestNotificationSound, requestTimerSound;
	/**
	 * Built during construction with a reference to this activity, so it already exists when
	 * onCreate attaches it to the checkboxes.
	 */
	public CompoundButton.OnCheckedChangeListener	checkedChangeListener	= new PreferenceCheckedChangeListener(this);

	public AppSettingsActivity() {
		requestLimit = 1;
		requestNotificationSound = 2;
		requestTimerSound = 3;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The up arrow enabled here arrives in onOptionsItemSelected as android.R.id.home, which
		// finishes the activity.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(getString(R.string.layoutPreferencesTitleText));

		activityContext = this;
		setContentView(R.layout.activity_preferences);

		// Every preference in this class lives in this one private file, and each static helper
		// below opens it by the same name.
		SharedPreferences prefs = getSharedPreferences("NFCTaskLauncherPrefs", Context.MODE_PRIVATE);

		boolean displayOn = AppSettingsActivity.isDisplayOn(this);
		boolean notificationOn = AppSettingsActivity.isNotificationOn(this);
		boolean vibrateOn = AppSettingsActivity.isVibrateOn(this);
		boolean debugOn = AppSettingsActivity.isDebugOn(this);
		boolean checkRepeat = prefs.getBoolean("prefCheckRepeat", false);
		boolean checkSequential = prefs.getBoolean("prefCheckSequential", false);
		boolean useLegacyProfiles = prefs.getBoolean("prefLegacyProfiles", false);
		boolean simplifySwitchOnTag = prefs.getBoolean("prefExpireSwitch", false);

		// The static mirrors are refreshed from storage each time the screen is created.
		notificationEnabled = notificationOn;
		debugEnabled = debugOn;
		vibrateEnabled = vibrateOn;
		legacyProfiles = useLegacyProfiles;
		CheckBox expireSwitch = (CheckBox) findViewById(R.id.prefExpireSwitchCheckbox);
		// The listener is attached before setChecked, so if the stored value differs from the
		// layout's initial state the change callback fires during setup.
		expireSwitch.setOnCheckedChangeListener(checkedChangeListener);
		expireSwitch.setChecked(simplifySwitchOnTag);
		// Tapping anywhere on the row toggles this checkbox, through setContainerToggle.
		setContainerToggle(R.id.prefExpireSwitchContainer, expireSwitch);

		// One build flavor hides the airplane-mode NFC row entirely, and every other flavor
		// derives the checkbox state from the platform setting.
		if (BuildFlavor.name.equals("tmobileus")) {
			RelativeLayout airplaneRelativeLayout = (RelativeLayout) findViewById(R.id.prefNFCAirplaneContainer);
			airplaneRelativeLayout.setVisibility(View.GONE);
		} else {
			CheckBox nfcAirplaneToggle = (CheckBox) findViewById(R.id.prefNFCAirplaneCheckbox);

			String strSet = getAirplaneModeRadios();

			// Checked means NFC is not among the radios airplane mode switches off. For example, a
			// stored list of "cell,bluetooth,wifi" checks the box, while "cell,nfc" clears it. The
			// state is set before the listener is attached, so this initial value triggers no
			// callback.
			if (!strSet.contains("nfc")) {
				nfcAirplaneToggle.setChecked(true);
			} else {
				nfcAirplaneToggle.setChecked(false);
			}

			nfcAirplaneToggle.setOnCheckedChangeListener(checkedChangeListener);
			setContainerToggle(R.id.prefNFCAirplaneContainer, nfcAirplaneToggle);
		}

		CheckBox debugMode = (CheckBox) findViewById(R.id.prefDebug);
		// setChecked for this box comes near the end of onCreate, after the listener is attached,
		// so a stored true value reaches the listener.
		debugMode.setOnCheckedChangeListener(checkedChangeListener);
		setContainerToggle(R.id.prefDebugContainer, debugMode);

		if (Build.VERSION.SDK_INT >= 14) {
			// Hide the notification sound option on API 14 and later
			LinearLayout notificationSoundLayout = (LinearLayout) findViewById(R.id.notification_sound_layout);
			notificationSoundLayout.setVisibility(View.GONE);
		} else {
			RelativeLayout notificationSound = (RelativeLayout) findViewById(R.id.NotificationSoundButton);
			notificationSound.setOnClickListener(notificationSoundClickListener);
			// setPadding(0, top, 0, top) zeroes the side padding and makes the bottom padding
			// equal to the top. The same pattern recurs for the other rows.
			int paddingTop = notificationSound.getPaddingTop();
			notificationSound.setPadding(0, paddingTop, 0, paddingTop);
		}

		RelativeLayout timerSound = (RelativeLayout) findViewById(R.id.TimerSoundButton);
		timerSound.setOnClickListener(timerSoundClickListener);
		int paddingTop = timerSound.getPaddingTop();
		timerSound.setPadding(0, paddingTop, 0, paddingTop);

		RelativeLayout vibrate = (RelativeLayout) findViewById(R.id.VibrateContainer);
		vibrate.setOnClickListener(vibrateClickListener);
		RelativeLayout notification = (RelativeLayout) findViewById(R.id.NotificationContainer);
		notification.setOnClickListener(notificationClickListener);
		RelativeLayout welcomeScreen = (RelativeLayout) findViewById(R.id.showWelcomeButton);
		welcomeScreen.setOnClickListener(new ShowWelcomeClickListener(this));

		RelativeLayout backup = (RelativeLayout) findViewById(R.id.backupButton);
		backup.setOnClickListener(new BackupClickListener(this));

		String stringNone = getString(R.string.layoutPreferencesNotificationsSubNone);

		Intent i = new Intent();
		// Every activity that handles the set-alarm action is found, and MATCH_DEFAULT_ONLY keeps
		// only those that accept default-category intents.
		i.setAction(AlarmClock.ACTION_SET_ALARM);

		final PackageManager packageManager = getPackageManager();
		List<ResolveInfo> packages = packageManager.queryIntentActivities(new Intent(i),
				PackageManager.MATCH_DEFAULT_ONLY);
		// Setup alarm package list
		List<PackageItem> tempAlarms = new ArrayList<PackageItem>();
		// Index 0 holds a PackageItem with null activity info that stands for no package. With two
		// alarm apps installed the array therefore has three entries.
		tempAlarms.add(new PackageItem(this, null)); // Add none
		for (ResolveInfo info : packages) {
			tempAlarms.add(new PackageItem(this, info.activityInfo));
		}
		// toArray is given an array one shorter than the list, so it allocates a new array of the
		// list's full size and every entry, including the none item, is kept.
		final PackageItem[] alarmPackages = tempAlarms.toArray(new PackageItem[packages.size()]);

		final TextView alarmPackageTextView = (TextView) findViewById(R.id.alarmPackageSubText);
		String currentAlarmPackage = getStringPrefWithDefault(AppSettingsActivity.this,
				"prefAlarmPackageName", "");
		// The stored package name replaces the label only when it is non-empty. Otherwise the
		// layout's default text stays.
		if (!currentAlarmPackage.isEmpty()) {
			alarmPackageTextView.setText(currentAlarmPackage);
		}

		RelativeLayout alarmPackageButton = (RelativeLayout) findViewById(R.id.alarmPackageButton);
		alarmPackageButton.setOnClickListener(new AlarmPackageClickListener(this, alarmPackages, stringNone,
				this, alarmPackageTextView));

		// Setup media package list
		final PackageItem[] mediaPackages = buildMediaPackageOptions();

		final TextView mediaPackageTextView = (TextView) findViewById(R.id.mediaPackageSubText);
		String currentMediaPackage = getStringPrefWithDefault(AppSettingsActivity.this,
				"prefMediaPackageName", "");
		if (!currentMediaPackage.isEmpty()) {
			mediaPackageTextView.setText(currentMediaPackage);
		}

		RelativeLayout mediaPackageButton = (RelativeLayout) findViewById(R.id.mediaPackageButton);
		mediaPackageButton.setOnClickListener(new MediaPackageClickListener(this, mediaPackages, stringNone,
				this, mediaPackageTextView));

		RelativeLayout debugSend = (RelativeLayout) findViewById(R.id.prefDebugSendContainer);
		// This value is reused below for the limiting row, so that row takes the debug-send row's
		// top padding rather than its own.
		paddingTop = debugSend.getPaddingTop();

		debugSend.setOnClickListener(new SendDebugLogClickListener(this));

		debugSend.setPadding(0, paddingTop, 0, paddingTop);

		// Each status method reads one account's stored tokens, sets the row text and picks a
		// logged-in or logged-out listener. onActivityResult reruns them when codes 1001 to 1005
		// come back.
		updateLatitudeStatus();
		updateTwitterStatus();
		updateFoursquareStatus();
		updateSsoStatus();

		RelativeLayout limiting = (RelativeLayout) findViewById(R.id.LimitingContainer);
		limiting.setOnClickListener(new LimitingClickListener(this));
		limiting.setPadding(0, paddingTop, 0, paddingTop);

		// The limiting label counts as on when either the repeat check or the sequential check is
		// stored true.
		updateLimitingSubText((checkRepeat || checkSequential));
		updateVibrateSubText(vibrateOn);
		// The stored display flag is passed as the toast argument, and together the two flags
		// choose one of four labels.
		updateNotificationSubText(notificationOn, displayOn);
		debugMode.setChecked(debugOn);

		CheckBox analytics = (CheckBox) findViewById(R.id.prefAnalytics);
		// Analytics defaults to on when never stored. Its state is set before the listener is
		// attached, so setup triggers no callback.
		analytics.setChecked(prefs.getBoolean("prefUseAnalytics", true));
		analytics.setOnCheckedChangeListener(checkedChangeListener);
		setContainerToggle(R.id.prefAnalyticsContainer, analytics);
	}

	/**
	 * Makes the whole row a click target bound to the checkbox. The id must exist in
	 * activity_preferences, because findViewById returns null for a missing view and the following
	 * call would then throw.
	 */
	private void setContainerToggle(int id, final CheckBox checkbox) {
		View container = findViewById(id);
		container.setOnClickListener(new ContainerToggleClickListener(this, checkbox));
	}

	/**
	 * Builds the media app choices the same way as the alarm list: a none entry at index 0, then
	 * one entry per activity from MediaPackageUtils. Each package and activity name is logged at
	 * debug level.
	 */
	private PackageItem[] buildMediaPackageOptions() {
		List<ResolveInfo> packages = MediaPackageUtils.getMediaActivities(AppSettingsActivity.this);
		// Setup media package list
		List<PackageItem> tempPackages = new ArrayList<PackageItem>();
		tempPackages.add(new PackageItem(AppSettingsActivity.this, null)); // Add
																 // none
		for (ResolveInfo info : packages) {
			Logger.debug("Data: " + info.activityInfo.packageName + ", " + info.activityInfo.name);
			tempPackages.add(new PackageItem(AppSettingsActivity.this, info.activityInfo));
		}
		PackageItem[] mediaPackages = tempPackages.toArray(new PackageItem[packages.size()]);
		return mediaPackages;
	}

	/**
	 * Logged out only when both the token and the account name are empty or absent. Otherwise the
	 * row shows the stored account name, and the logged-in label appears only when no account-name
	 * key is stored at all. Padding and text colour are reset only in the logged-in branch.
	 */
	final void updateLatitudeStatus() {
		RelativeLayout latitudeSettings = (RelativeLayout) findViewById(R.id.prefLatitudeCredentialsContainer);
		int paddingTop = latitudeSettings.getPaddingTop();

		String tmpAuthToken = getStringPrefWithDefault(AppSettingsActivity.this,
				"latitude_oauth2_auth_token", "");
		String tmpAccountName = getStringPrefWithDefault(AppSettingsActivity.this,
				"latitude_oauth2_account_name", "");

		TextView latitudeText = (TextView) findViewById(R.id.prefClearLatitudeText);
		if (tmpAuthToken.equals("") && tmpAccountName.equals("")) {
			latitudeText.setText(String.format(getString(R.string.service_latitude),
					getString(R.string.status_logged_out)));
			latitudeSettings.setOnClickListener(new LatitudeLoggedOutClickListener(this));
		} else {
			latitudeText.setText(String.format(
					getString(R.string.service_latitude),
					getStringPrefWithDefault(AppSettingsActivity.this,
							"latitude_oauth2_account_name",
							getString(R.string.status_logged_in))));
			latitudeSettings.setOnClickListener(new LatitudeLoggedInClickListener(this));
			latitudeSettings.setPadding(0, paddingTop, 0, paddingTop);
			latitudeText.setTextColor(getResources().getColor(R.color.TextColor));
		}
	}

	/**
	 * Either stored token being non-empty counts as logged in, and the label then shows a fixed
	 * logged-in status rather than an account name. Padding is reset in both branches, but the
	 * text colour changes only when logged in.
	 */
	final void updateTwitterStatus() {
		RelativeLayout twitterSettings = (RelativeLayout) findViewById(R.id.prefTwitterCredentialsContainer);
		int paddingTop = twitterSettings.getPaddingTop();

		String tmpAuthToken = getStringPrefWithDefault(AppSettingsActivity.this,
				"access_token_twitter", "");
		String tmpSecretToken = getStringPrefWithDefault(AppSettingsActivity.this,
				"access_token_secret_twitter", "");

		TextView twitterText = (TextView) findViewById(R.id.prefClearTwitterText);

		if (tmpAuthToken.equals("") && tmpSecretToken.equals("")) {
			twitterText.setText(String.format(getString(R.string.service_twitter),
					getString(R.string.status_logged_out)));
			twitterSettings.setOnClickListener(new TwitterLoggedOutClickListener(this));
		} else {
			twitterText.setText(String.format(getString(R.string.service_twitter),
					getString(R.string.status_logged_in)));
			twitterSettings.setOnClickListener(new TwitterLoggedInClickListener(this));
			twitterText.setTextColor(getResources().getColor(R.color.TextColor));
		}
		twitterSettings.setPadding(0, paddingTop, 0, paddingTop);
	}

	/**
	 * Uses the same rule as the Latitude row with the Google SSO keys: the account name is shown
	 * when logged in, and padding is reset in both branches.
	 */
	private void updateSsoStatus() {
		RelativeLayout ssoSettings = (RelativeLayout) findViewById(R.id.prefSSOCredentialsContainer);
		int paddingTop = ssoSettings.getPaddingTop();

		String authToken = getStringPrefWithDefault(AppSettingsActivity.this,
				"google_sso_auth_token", "");
		String accountName = getStringPrefWithDefault(AppSettingsActivity.this,
				"google_sso_account_name", "");

		TextView ssoText = (TextView) findViewById(R.id.prefClearSSOText);
		if (authToken.equals("") && accountName.equals("")) {
			ssoText.setText(String.format(getString(R.string.service_google),
					getString(R.string.status_logged_out)));
			ssoSettings.setOnClickListener(new GoogleLoggedOutClickListener(this));
		} else {
			ssoText.setText(String.format(
					getString(R.string.service_google),
					getStringPrefWithDefault(AppSettingsActivity.this,
							"google_sso_account_name",
							getString(R.string.status_logged_in))));
			ssoSettings.setOnClickListener(new GoogleLoggedInClickListener(this));
			ssoText.setTextColor(getResources().getColor(R.color.TextColor));
		}
		ssoSettings.setPadding(0, paddingTop, 0, paddingTop);
	}

	/**
	 * Either the access token or the auth token being non-empty counts as logged in. The text
	 * colour is left unchanged in both branches.
	 */
	final void updateFoursquareStatus() {
		RelativeLayout foursquareSettings = (RelativeLayout) findViewById(R.id.prefFoursquareCredentialsContainer);
		int paddingTop = foursquareSettings.getPaddingTop();

		String tmpAccessToken = getStringPrefWithDefault(AppSettingsActivity.this,
				"access_token_foursquare", "");
		String tmpAuthToken = getStringPrefWithDefault(AppSettingsActivity.this,
				"auth_token_foursquare", "");

		TextView fsqText = (TextView) findViewById(R.id.prefClearFoursquareText);
		if (tmpAccessToken.equals("") && tmpAuthToken.equals("")) {
			fsqText.setText(String.format(getString(R.string.service_foursquare),
					getString(R.string.status_logged_out)));
			foursquareSettings.setOnClickListener(new FoursquareLoggedOutClickListener(this));
		} else {
			fsqText.setText(String.format(getString(R.string.service_foursquare),
					getString(R.string.status_logged_in)));
			foursquareSettings.setOnClickListener(new FoursquareLoggedInClickListener(this));
		}
		foursquareSettings.setPadding(0, paddingTop, 0, paddingTop);
	}

	/**
	 * Returns whatever the platform stores for the airplane-mode radio list, or an empty list
	 * when the setting is absent.
	 */
	final String getAirplaneModeRadios() {
		// API 17 moved this setting to Settings.Global, and earlier releases read the System table
		// with the same key constant. Turning null into an empty string lets callers use contains
		// and indexOf without null checks.
		if (Build.VERSION.SDK_INT >= 17) {
			String strSet = android.provider.Settings.Global.getString(getContentResolver(),
					android.provider.Settings.Global.AIRPLANE_MODE_RADIOS);
			return strSet == null ? "" : strSet;
		} else {
			String strSet = android.provider.Settings.System.getString(getContentResolver(),
					android.provider.Settings.Global.AIRPLANE_MODE_RADIOS);
			return strSet == null ? "" : strSet;
		}
	}

	/**
	 * On API 17 and later the write happens only when WRITE_SECURE_SETTINGS has been granted to
	 * this package; otherwise the method only logs the string. Below API 17 it writes the System
	 * table directly.
	 */
	private void setAirplaneModeRadios(String strToSet) {
		Logger.info("Storing string " + strToSet);
		if (Build.VERSION.SDK_INT >= 17) {
			PackageManager packageManager = getPackageManager();
			int result = packageManager.checkPermission("android.permission.WRITE_SECURE_SETTINGS",
					getPackageName());
			if (result == PackageManager.PERMISSION_GRANTED) {
				Logger.info("Setting Global to " + strToSet);
				android.provider.Settings.Global.putString(getContentResolver(),
						android.provider.Settings.Global.AIRPLANE_MODE_RADIOS, strToSet);
			}
		} else {
			Logger.info("Setting System to " + strToSet);
			android.provider.Settings.System.putString(getContentResolver(),
					android.provider.Settings.Global.AIRPLANE_MODE_RADIOS, strToSet);
		}
	}

	// Takes "nfc" out of the radios turned off in airplane mode
	static void removeNfcFromAirplaneRadios(AppSettingsActivity activity) {
		// The value is written back even when it has no nfc token, in which case it is stored
		// unchanged.
		String radios = activity.getAirplaneModeRadios();
		if (radios.contains("nfc")) {
			// Removing the token and collapsing a doubled comma keeps the list comma-separated.
			// For example, "cell,nfc,wifi" becomes "cell,,wifi" and then "cell,wifi", while
			// "cell,nfc" becomes "cell," and "nfc,cell" becomes ",cell", and the trailing or
			// leading comma is cut below.
			radios = radios.replace("nfc", "").replace(",,", ",");
			try {
				// The length check covers a list that held only nfc: "nfc" becomes an empty
				// string, and charAt would otherwise be called with index -1.
				if (radios.length() > 0 && radios.charAt(radios.length() - 1) == ',') {
					radios = radios.substring(0, radios.length() - 1);
				}
				if (radios.startsWith(",")) {
					radios = radios.substring(1);
				}
			} catch (Exception e) {
			}
		}
		activity.setAirplaneModeRadios(radios);
	}

	// Adds "nfc" to the radios turned off in airplane mode
	static void addNfcToAirplaneRadios(AppSettingsActivity activity) {
		String radios = activity.getAirplaneModeRadios();
		// Appends only when "nfc" is absent. Example: "cell,wifi" becomes "cell,wifi,nfc", and an
		// empty string becomes "nfc".
		activity.setAirplaneModeRadios(radios.indexOf("nfc") < 0
				? (radios.isEmpty() ? "nfc" : radios + "," + "nfc") : radios);
	}

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			// app icon in action bar clicked; close this screen.
			case android.R.id.home:
				this.finish();
				return true;
			default:
				return true;
		}
	}

	/**
	 * The empty-string default applies to every key except prefNotificationURI, which comes back
	 * as null when unset.
	 */
	public static String getStringPref(Context caller, String prefName) {
		return AppSettingsActivity.getStringPrefWithDefault(caller, prefName, "");
	}

	public static String getStringPrefWithDefault(Context caller, String prefName,
			String defaultValue) {
		SharedPreferences prefs = caller.getSharedPreferences("NFCTaskLauncherPrefs",
				Context.MODE_PRIVATE);
		// This key ignores the caller's default and yields null when unset, so callers reading the
		// notification URI must handle null.
		if (prefName.equals("prefNotificationURI")) {
			return prefs.getString("prefNotificationURI", null);
		}
		return prefs.getString(prefName, defaultValue);
	}

	public static void setStringPref(Context caller, String prefName, String value) {
		SharedPreferences prefs = caller.getSharedPreferences("NFCTaskLauncherPrefs",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(prefName, value);
		// commit writes synchronously and returns whether it succeeded. The result is ignored here
		// and in every other setter below.
		edit.commit();
	}

	public static boolean getBooleanPref(Context caller, String prefName, boolean defaultValue) {
		SharedPreferences prefs = caller.getSharedPreferences("NFCTaskLauncherPrefs",
				Context.MODE_PRIVATE);
		return prefs.getBoolean(prefName, defaultValue);
	}

	public static void setBooleanPref(Context caller, String prefName, boolean value) {
		SharedPreferences prefs = caller.getSharedPreferences("NFCTaskLauncherPrefs",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(prefName, value);
		edit.commit();
	}

	/**
	 * Returns 0 when the key is absent, and getFloatPref likewise returns 0.
	 */
	public static long getLongPref(Context caller, String prefName) {
		SharedPreferences prefs = caller.getSharedPreferences("NFCTaskLauncherPrefs",
				Context.MODE_PRIVATE);
		return prefs.getLong(prefName, 0);
	}

	public static void setLongPref(Context caller, String prefName, long value) {
		SharedPreferences prefs = caller.getSharedPreferences("NFCTaskLauncherPrefs",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putLong(prefName, value);
		edit.commit();
	}

	public static int getIntPref(Context caller, String prefName) {
		// Returns 0 when the key is absent.
		return AppSettingsActivity.getIntPrefWithDefault(caller, prefName, 0);
	}

	public static int getIntPrefWithDefault(Context caller, String prefName, int defaultValue) {
		SharedPreferences prefs = caller.getSharedPreferences("NFCTaskLauncherPrefs",
				Context.MODE_PRIVATE);
		return prefs.getInt(prefName, defaultValue);
	}

	public static void setIntPref(Context caller, String prefName, int value) {
		SharedPreferences prefs = caller.getSharedPreferences("NFCTaskLauncherPrefs",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(prefName, value);
		edit.commit();
	}

	public static float getFloatPref(Context caller, String prefName) {
		SharedPreferences prefs = caller.getSharedPreferences("NFCTaskLauncherPrefs",
				Context.MODE_PRIVATE);
		return prefs.getFloat(prefName, 0);
	}

	public static void setFloatPref(Context caller, String prefName, float value) {
		SharedPreferences prefs = caller.getSharedPreferences("NFCTaskLauncherPrefs",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putFloat(prefName, value);
		edit.commit();
	}

	/**
	 * Refreshes the static mirrors from storage for code outside this screen. A stored empty URI,
	 * which onActivityResult writes for silence, is returned as is. displayEnabled and
	 * legacyProfiles are not touched here.
	 */
	public static void loadPreferences(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("NFCTaskLauncherPrefs",
				Context.MODE_PRIVATE);
		notificationUri = prefs.getString("prefNotificationURI", RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString());
		timerUri = prefs.getString("prefTimerURI", RingtoneManager.getDefaultUri(
				RingtoneManager.TYPE_ALARM).toString());

		debugEnabled = AppSettingsActivity.isDebugOn(context);
		vibrateEnabled = AppSettingsActivity.isVibrateOn(context);
		notificationEnabled = AppSettingsActivity.isNotificationOn(context);
	}

	/**
	 * Each null argument leaves that part of the dialog unset, so a null button label means no
	 * positive button. The dialog is shown under the fragment tag "dialog", the same tag the list
	 * dialogs use.
	 */
	public final void showSimpleDialog(String title, String message, String positiveButton) {
		SimpleDialogFragment dialog = new SimpleDialogFragment();
		if (title != null) {
			dialog.setTitle(title);
		}
		if (message != null) {
			dialog.setMessage(message);
		}
		if (positiveButton != null) {
			dialog.setPositiveButton(positiveButton, dialog.defaultClickListener);
		}

		dialog.show(getSupportFragmentManager(), "dialog");
	}

	/**
	 * Sequential checking takes precedence over the time window. Otherwise the window is formatted
	 * from prefRepeatThresh and prefRepeatThreshUnits, which default to 30 and "minutes". Stored
	 * units of "Hours" would therefore appear lowercased as "hours".
	 */
	private void updateLimitingSubText(boolean limitingOn) {
		SharedPreferences prefs = getSharedPreferences("NFCTaskLauncherPrefs",
				Context.MODE_PRIVATE);
		if (limitingOn) {
			if (prefs.getBoolean("prefCheckSequential", false)) {
				TextView limitingText = (TextView) findViewById(R.id.prefLimitingSubText);
				limitingText.setText(getString(R.string.limit_last_tag_read));
			} else {
				String units = prefs.getString("prefRepeatThreshUnits", "minutes");
				int val = prefs.getInt("prefRepeatThresh", 30);
				TextView limitingText = (TextView) findViewById(R.id.prefLimitingSubText);
				limitingText.setText(String.format(getString(R.string.limit_time_frame), val,
						units.toLowerCase()));
			}
		} else {
			TextView limitingText = (TextView) findViewById(R.id.prefLimitingSubText);
			limitingText.setText(getString(R.string.layoutPreferencesEnableLimitingSub));
		}
	}

	/**
	 * Static bridge to the private update method, so code holding an activity reference can
	 * refresh this label.
	 */
	static void refreshNotificationSubText(AppSettingsActivity activity, boolean notification,
			boolean toast) {
		activity.updateNotificationSubText(notification, toast);
	}

	private void updateNotificationSubText(boolean notification, boolean toast) {
		TextView notificationsText = (TextView) findViewById(R.id.prefNotificationSubText);
		// The four branches cover bar only, toast only, both, and neither. The neither label is
		// the same string onCreate passes to the package pickers as the none text.
		if (notification && !toast) {
			notificationsText.setText(getString(R.string.layoutPreferencesNotificationsSubBar));
		} else if (!notification && toast) {
			notificationsText.setText(getString(R.string.layoutPreferencesNotificationsSubToast));
		} else if (notification && toast) {
			notificationsText.setText(getString(R.string.layoutPreferencesNotificationsSubBoth));
		} else {
			notificationsText.setText(getString(R.string.layoutPreferencesNotificationsSubNone));
		}
	}

	/**
	 * Static bridge to the private vibrate label update.
	 */
	static void refreshVibrateSubText(AppSettingsActivity activity, boolean vibrate) {
		activity.updateVibrateSubText(vibrate);
	}

	private void updateVibrateSubText(boolean vibrate) {
		TextView vibrateText = (TextView) findViewById(R.id.prefVibrateSubText);
		if (vibrate) {
			vibrateText.setText(getString(R.string.layoutPreferencesVibrateSubAlways));
		} else {
			vibrateText.setText(getString(R.string.layoutPreferencesVibrateSubNever));
		}
	}

	/**
	 * Vibrate, display and debug default to off when never stored, while notification defaults to
	 * on.
	 */
	public static Boolean isVibrateOn(Context context) {
		return AppSettingsActivity.getBooleanPref(context, "prefVibrate", false);
	}

	public static Boolean isNotificationOn(Context context) {
		return AppSettingsActivity.getBooleanPref(context, "prefNotification", true);
	}

	public static Boolean isDisplayOn(Context context) {
		return AppSettingsActivity.getBooleanPref(context, "prefDisplay", false);
	}

	public static Boolean isAudioOn(Context context) {
		// On API 14 and later audio is reported off regardless of storage, in line with the
		// notification sound row hidden there. Below that, the prefAudio flag set by
		// onActivityResult decides.
		if (Build.VERSION.SDK_INT >= 14) {
			return false;
		} else {
			return AppSettingsActivity.getBooleanPref(context, "prefAudio", false);
		}

	}

	public static Boolean isDebugOn(Context context) {
		return AppSettingsActivity.getBooleanPref(context, "prefDebug", false);
	}

	public static boolean isIcsOrLater() {
		return (Build.VERSION.SDK_INT >= 14);
	}

	/**
	 * Turns the NotificationOptionList entries into an array for DialogListItemAdapter. Item
	 * clicks go to NotificationOptionClickListener, which also receives the dialog. The title uses
	 * the same string resource as the vibrate dialog.
	 */
	static void showNotificationOptionsDialog(AppSettingsActivity activity) {
		ArrayList options = new NotificationOptionList(activity);
		SimpleDialogFragment dialog = new SimpleDialogFragment(SimpleDialogFragment.TYPE_LIST);
		dialog.setTitle(activity.getString(R.string.layoutPreferencesVibrateOptionTitle));
		dialog.setListAdapter(new DialogListItemAdapter(activity,
				(DialogListItem[]) options.toArray(new DialogOptionItem[options.size()])));
		dialog.setOnListItemClickListener(new NotificationOptionClickListener(activity, dialog));
		dialog.show(activity.getSupportFragmentManager(), "dialog");
	}

	/**
	 * Same construction as the notification dialog, with VibrateOptionList entries and
	 * VibrateOptionClickListener.
	 */
	static void showVibrateOptionsDialog(AppSettingsActivity activity) {
		ArrayList options = new VibrateOptionList(activity);
		SimpleDialogFragment dialog = new SimpleDialogFragment(SimpleDialogFragment.TYPE_LIST);
		dialog.setTitle(activity.getString(R.string.layoutPreferencesVibrateOptionTitle));
		dialog.setListAdapter(new DialogListItemAdapter(activity,
				(DialogListItem[]) options.toArray(new DialogOptionItem[options.size()])));
		dialog.setOnListItemClickListener(new VibrateOptionClickListener(activity, dialog));
		dialog.show(activity.getSupportFragmentManager(), "dialog");
	}

	static void openTagLimiting(AppSettingsActivity activity) {
		// Request code 1 brings control back to onActivityResult, which rereads both limiting
		// flags and refreshes the label.
		activity.startActivityForResult(new Intent(activity, TagLimitingActivity.class), 1);
	}

	static void confirmDeleteDebugLog(AppSettingsActivity activity) {
		// Looks for debug.txt in the NFCTL folder of external storage, and shows nothing when the
		// file is absent. Yes passes the file to DeleteDebugLogClickListener, and No goes to
		// CancelDeleteDebugLogClickListener.
		File logDir = new File(Environment.getExternalStorageDirectory().getPath() + "/NFCTL/");
		File logFile = new File(logDir, "debug.txt");
		if (logFile.exists()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(activity.getString(R.string.layoutPreferencesDialogDeleteTitle));
			builder.setMessage(activity.getString(R.string.layoutPreferencesDialogDeleteText))
					.setPositiveButton(activity.getString(R.string.dialogYes),
							new DeleteDebugLogClickListener(activity, logFile))
					.setNegativeButton(activity.getString(R.string.dialogNo),
							new CancelDeleteDebugLogClickListener(activity));
			builder.create().show();
		}
	}

	static void sendDebugLog(AppSettingsActivity activity) {
		// Builds a plain-text send intent with a fixed recipient and subject, then opens a chooser
		// so the user can pick a mail app.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@support.example" });
		intent.putExtra(Intent.EXTRA_SUBJECT, "NFC Task Launcher Debug Log");
		// If the version lookup throws, the stack trace is printed and the message goes without a
		// body.
		try {
			intent.putExtra(Intent.EXTRA_TEXT,
					"Version: " + activity.getBaseContext().getPackageManager()
							.getPackageInfo(activity.getBaseContext().getPackageName(), 0).versionName
							+ "\nOS: " + Build.VERSION.RELEASE + "\n" + Build.MODEL + "\n\n");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			File externalStorage = Environment.getExternalStorageDirectory();
			File logDir = new File(externalStorage.getPath() + "/NFCTL/");
			File logFile = new File(logDir, "debug.txt");
			if (logFile.exists() && logFile.canRead()) {
				Logger.debug("Attaching " + logFile);
				intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + logFile));
			} else {
				Toast.makeText(activity, "Log does not exist or cannot be read", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.menu_chooser_mail)));
	}

	static void pickNotificationSound(AppSettingsActivity activity) {
		// Opens the system picker for notification sounds with silence offered and the default
		// entry hidden. The result returns to onActivityResult under code 2.
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
		try {
			String current = activity.getSharedPreferences("NFCTaskLauncherPrefs", Context.MODE_PRIVATE)
					.getString("prefNotificationURI", "");
			// A stored non-empty URI is preselected in the picker. An empty or missing value
			// leaves the picker with no selection.
			if (current != null && !current.equals("")) {
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(current));
			}
		} catch (Exception e) {
		}
		activity.startActivityForResult(intent, 2);
	}

	static void pickTimerSound(AppSettingsActivity activity) {
		// Same as the notification picker but for alarm sounds. It preselects prefTimerURI and
		// returns under code 3.
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
		try {
			String current = activity.getSharedPreferences("NFCTaskLauncherPrefs", Context.MODE_PRIVATE)
					.getString("prefTimerURI", "");
			if (current != null && !current.equals("")) {
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(current));
			}
		} catch (Exception e) {
		}
		activity.startActivityForResult(intent, 3);
	}

	// Button actions
	private View.OnClickListener notificationClickListener = new NotificationClickListener(this);
	private View.OnClickListener vibrateClickListener = new VibrateClickListener(this);
	private View.OnClickListener timerSoundClickListener = new TimerSoundClickListener(this);
	private View.OnClickListener notificationSoundClickListener = new NotificationSoundClickListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 2:
				// A cancelled picker changes nothing. Choosing silence gives a null picked URI, so
				// the else branch stores an empty URI and turns prefAudio off. A loadable choice
				// stores its URI string and turns prefAudio on, which isAudioOn reads below API
				// 14.
				if (resultCode == RESULT_OK) {
					SharedPreferences prefs = getSharedPreferences("NFCTaskLauncherPrefs",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = prefs.edit();
					Uri uri = (Uri) data
							.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
					Ringtone ring = RingtoneManager.getRingtone(this, uri);
					Log.i("NFCT", "Got back " + ring);
					if (ring != null && uri != null) {
						notificationUri = uri.toString();
						edit.putString("prefNotificationURI", uri.toString());
						edit.putBoolean("prefAudio", true);
					} else {
						notificationUri = "";
						edit.putString("prefNotificationURI", "");
						edit.putBoolean("prefAudio", false);
					}
					edit.commit();
				}
				break;
			case 3:
				if (resultCode == RESULT_OK) {
					SharedPreferences prefs = getSharedPreferences("NFCTaskLauncherPrefs",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = prefs.edit();
					Uri uri = (Uri) data
							.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
					Ringtone ring = RingtoneManager.getRingtone(this, uri);
					Log.i("NFCT", "Got back " + ring);
					// Same rule as the notification sound but for the timer URI, and no audio flag
					// is changed.
					if (ring != null && uri != null) {
						timerUri = uri.toString();
						edit.putString("prefTimerURI", uri.toString());
					} else {
						timerUri = "";
						edit.putString("prefTimerURI", "");
					}
					edit.commit();
				}
				break;
			// Runs for any result code and rereads the stored flags, so the label matches whatever
			// the limiting screen left in storage.
			case 1:
				// Back from limit. Update status.
				SharedPreferences prefs = getSharedPreferences("NFCTaskLauncherPrefs",
						Context.MODE_PRIVATE);
				boolean rateLimit = prefs.getBoolean("prefCheckRepeat", false);
				boolean sequential = prefs.getBoolean("prefCheckSequential", false);
				Logger.debug("rateLimit = " + rateLimit + ", sequential = " + sequential);
				updateLimitingSubText((rateLimit || sequential));
				break;
			// Codes 1001 to 1005 only refresh account rows from the stored tokens, and both 1004
			// and 1005 refresh the Google row.
			case 1001:
				updateFoursquareStatus();
				break;
			case 1002:
				updateTwitterStatus();
				break;
			case 1003:
				updateLatitudeStatus();
				break;
			case 1004:
				updateSsoStatus();
				break;
			case 1005:
				updateSsoStatus();
				break;
		}

	}
}
