/*
 * Robolectric tests of the settings screen, which keeps its values in the NFCTaskLauncherPrefs
 * file. A test may seed that file before open() builds a fresh AppSettingsActivity, whose rows
 * read their state when created. click and pick press a view or a dialog row and then idle the
 * main looper, so posted work and dialogs appear before the asserts. started() pops the next
 * activity the screen launched, so each call consumes that intent. Setup seeds the airplane-mode
 * radios with nfc included, which the NFC box shows as checked.
 */
package com.dalnetra.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalnetra.launcher.activity.AppSettingsActivity;
import com.dalnetra.launcher.activity.TagLimitingActivity;
import com.dalnetra.launcher.activity.WelcomeActivity;
import com.dalnetra.launcher.signin.SignInActivity;
import com.jwsoft.nfcactionlauncher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private Context						app;
	private SharedPreferences			prefs;
	private AppSettingsActivity			activity;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Seeds and checks go through this file, the one the settings rows read and write.
		prefs = app.getSharedPreferences("NFCTaskLauncherPrefs", Context.MODE_PRIVATE);
		// Android lists here the radios that airplane mode turns off, so including nfc starts
		// every test with NFC switched off in airplane mode.
		Settings.Global.putString(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_RADIOS,
				"cell,nfc,wifi");
	}

	private void open() {
		activity = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Idling runs what the click posted, such as showing a dialog or a toast.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ListView dialogList() {
		return (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
	}

	private void pick(int position) {
		// Clicks the row at this position in the latest dialog's list, passing the position as the
		// row id too.
		dialogList().performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Each call removes the intent it returns, so a bare call discards an earlier launch.
	 */
	private Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void rowsShowStoredState() {
		prefs.edit().putBoolean("prefCheckRepeat", true).putInt("prefRepeatThresh", 5)
				.putString("prefRepeatThreshUnits", "Hours").putBoolean("prefVibrate", true)
				.putBoolean("prefNotification", false).putBoolean("prefDisplay", true)
				.putString("access_token_twitter", "t").putString("latitude_oauth2_account_name", "me")
				.putString("prefAlarmPackageName", "com.clock").commit();
		open();
		// Repeat checking on with 5 and Hours gives the unit in lower case. Vibrate true reads
		// Always, and notification off with display on reads Toast. A stored Twitter token reads
		// Logged in, the Latitude account name is shown, and a missing Google token reads Logged
		// out.
		assertEquals("Ignore repeats within 5 hours", text(R.id.prefLimitingSubText));
		assertEquals("Always", text(R.id.prefVibrateSubText));
		assertEquals("Toast", text(R.id.prefNotificationSubText));
		assertEquals("Twitter: Logged in", text(R.id.prefClearTwitterText));
		assertEquals("Latitude: me", text(R.id.prefClearLatitudeText));
		assertEquals("Google: Logged out", text(R.id.prefClearSSOText));
		assertEquals("com.clock", text(R.id.alarmPackageSubText));
		// An unset media package shows None.
		assertEquals("None", text(R.id.mediaPackageSubText));
	}

	@Test
	public void boxesStoreByBoxOrRow() {
		open();
		// The expire box is clicked directly, while analytics and debug are toggled through their
		// rows; both paths store the new state. Analytics starts on by default, so one click turns
		// it off.
		click(R.id.prefExpireSwitchCheckbox);
		click(R.id.prefAnalyticsContainer);
		click(R.id.prefDebugContainer);
		assertTrue(prefs.getBoolean("prefExpireSwitch", false));
		assertFalse(prefs.getBoolean("prefUseAnalytics", true));
		assertTrue(prefs.getBoolean("prefDebug", false));
	}

	@Test
	public void nfcBoxEditsAirplaneRadios() {
		// Writing Settings.Global needs this permission, and the screen writes there to edit the
		// radios.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				"android.permission.WRITE_SECURE_SETTINGS");
		// An unset radios value shows as checked, and clicking the row writes a value back.
		Settings.Global.putString(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_RADIOS, null);
		open();
		assertTrue(((CheckBox) activity.findViewById(R.id.prefNFCAirplaneCheckbox)).isChecked());
		click(R.id.prefNFCAirplaneContainer);
		assertNotNull(Settings.Global.getString(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_RADIOS));
		Settings.Global.putString(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_RADIOS, "cell,nfc,wifi");
		open();
		// Unchecking removes nfc from the list, so cell,nfc,wifi becomes cell,wifi. Checking again
		// appends nfc, so it comes back at the end.
		click(R.id.prefNFCAirplaneContainer);
		assertEquals("cell,wifi", Settings.Global.getString(app.getContentResolver(),
				Settings.Global.AIRPLANE_MODE_RADIOS));
		click(R.id.prefNFCAirplaneCheckbox);
		assertEquals("cell,wifi,nfc", Settings.Global.getString(app.getContentResolver(),
				Settings.Global.AIRPLANE_MODE_RADIOS));
	}

	@Test
	public void debugOffOffersToDeleteLogAndSendsIt() throws Exception {
		prefs.edit().putBoolean("prefDebug", true).commit();
		open();
		// With no log file, sending shows a toast and starts nothing.
		click(R.id.prefDebugSendContainer);
		assertEquals("Log does not exist or cannot be read", ShadowToast.getTextOfLatestToast());
		File log = new File(Environment.getExternalStorageDirectory(), "NFCTL/debug.txt");
		log.getParentFile().mkdirs();
		new FileWriter(log).close();
		// Discards any earlier launch, so the next started() returns the send chooser.
		started();
		click(R.id.prefDebugSendContainer);
		// The chooser's wrapped mail intent attaches the log as EXTRA_STREAM.
		Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("NFCTL/debug.txt"));
		// Turning debug off asks whether to delete the log; the positive button deletes the file.
		click(R.id.prefDebug);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(log.exists());
	}

	@Test
	public void optionDialogsStoreAndShowChoice() {
		open();
		click(R.id.NotificationContainer);
		// Option 2 of the notification dialog stores both flags and reads "Notification bar and
		// toast". Vibrate option 0 stores true and reads Always.
		pick(2);
		assertTrue(prefs.getBoolean("prefNotification", false) && prefs.getBoolean("prefDisplay", false));
		assertEquals("Notification bar and toast", text(R.id.prefNotificationSubText));
		click(R.id.VibrateContainer);
		pick(0);
		assertTrue(prefs.getBoolean("prefVibrate", false));
		assertEquals("Always", text(R.id.prefVibrateSubText));
	}

	@Test
	public void timerSoundStoresPickerAnswer() {
		prefs.edit().putString("prefTimerURI", "content://x").commit();
		open();
		click(R.id.TimerSoundButton);
		Intent picker = started();
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
		// The result carries no picked ringtone, so the stored URI is overwritten with an empty
		// string rather than kept.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent());
		assertEquals("", prefs.getString("prefTimerURI", null));
	}

	@Test
	public void alarmAppListsNoneAndAnsweringApps() {
		ResolveInfo clock = new ResolveInfo();
		clock.activityInfo = new ActivityInfo();
		clock.activityInfo.packageName = "com.clock";
		clock.activityInfo.name = "Alarm";
		clock.activityInfo.nonLocalizedLabel = "Clock";
		// Registers one app that answers the set-alarm intent, giving the choice dialog an entry
		// to list.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(AlarmClock.ACTION_SET_ALARM), clock);
		open();
		click(R.id.alarmPackageButton);
		// The list holds None at position 0, followed by the answering app shown by its label.
		assertEquals(2, dialogList().getAdapter().getCount());
		assertEquals("Clock", dialogList().getAdapter().getItem(1).toString());
		pick(1);
		// The package name is stored and shown, not the label.
		assertEquals("com.clock", prefs.getString("prefAlarmPackageName", ""));
		assertEquals("com.clock", text(R.id.alarmPackageSubText));
		click(R.id.mediaPackageButton);
		// Choosing None stores an empty string, and the row then reads None.
		pick(0);
		assertEquals("", prefs.getString("prefMediaPackageName", null));
		assertEquals("None", text(R.id.mediaPackageSubText));
	}

	@Test
	public void welcomeAndBackup() {
		// Stores a value so the preferences file has content to back up.
		prefs.edit().putBoolean("prefVibrate", true).commit();
		open();
		click(R.id.showWelcomeButton);
		// The welcome button starts WelcomeActivity again.
		assertEquals(WelcomeActivity.class.getName(), started().getComponent().getClassName());
		click(R.id.backupButton);
		File backup = new File(Environment.getExternalStorageDirectory(), "NFCTL/backup");
		// Backup copies the preferences file under NFCTL/backup on external storage and toasts the
		// folder path.
		assertTrue(new File(backup, "shared_prefs/NFCTaskLauncherPrefs.xml").exists());
		assertEquals("Backed up to " + backup.getPath(), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void limitingComesBackInSubtext() {
		open();
		click(R.id.LimitingContainer);
		Intent intent = started();
		// Builds the limiting screen from the intent the settings screen sent.
		TagLimitingActivity limiting = Robolectric.buildActivity(TagLimitingActivity.class, intent)
				.setup().get();
		limiting.findViewById(R.id.limitRepeat).performClick();
		((TextView) limiting.findViewById(R.id.limitValue)).setText("10");
		// Choosing repeat with 10 and saving finishes the screen; with no unit chosen, the subtext
		// reads minutes.
		limiting.save(null);
		assertTrue(limiting.isFinishing());
		// Feeding RESULT_OK back makes the settings screen reread the limit into its subtext.
		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
		assertEquals("Ignore repeats within 10 minutes", text(R.id.prefLimitingSubText));
		limiting = Robolectric.buildActivity(TagLimitingActivity.class, intent).setup().get();
		RadioButton none = (RadioButton) limiting.findViewById(R.id.limitNone);
		// Reopened, the screen shows the saved repeat choice, so None starts unchecked. Picking
		// None unchecks repeat, as in a radio group.
		assertFalse(none.isChecked());
		none.performClick();
		assertFalse(((RadioButton) limiting.findViewById(R.id.limitRepeat)).isChecked());
		limiting.save(null);
		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
		// With None saved, the subtext says tasks run on every read.
		assertEquals("Tasks run every time a tag is read", text(R.id.prefLimitingSubText));
	}

	@Test
	public void accountsLogOutOrGoToSignIn() {
		prefs.edit().putString("google_sso_auth_token", "t").commit();
		open();
		// With a Google token stored, the row logs out at once by storing an empty token.
		click(R.id.prefSSOCredentialsContainer);
		assertEquals("", prefs.getString("google_sso_auth_token", null));
		assertEquals("Google: Logged out", text(R.id.prefClearSSOText));
		// Twitter is logged out, so its row starts SignInActivity instead.
		click(R.id.prefTwitterCredentialsContainer);
		Intent signIn = started();
		assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
		Activity stand = Robolectric.buildActivity(SignInActivity.class, signIn).setup().get();
		// SignInActivity's result starts as cancelled, and feeding that back leaves Twitter logged
		// out.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(stand).getResultCode());
		shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);
		assertEquals("Twitter: Logged out", text(R.id.prefClearTwitterText));
	}
}
