/*
 * Sets up one trigger task, whose kind is chosen by the integer task type: Bluetooth (2), Wi-Fi
 * (3), geofence (5) or battery (6), as the title switch maps them. onCreate reads the type, an
 * optional saved, imported or reused tag and preloaded values from the launching intent. It then
 * inflates the matching layout, wires listeners per type and finally pre-fills the widgets from
 * the saved tag. Static helpers, called from the separate listener classes, copy widget state into
 * a result intent or switch an adapter on while a state receiver waits for it. A geofence position
 * comes from a location fix, a map tap or a saved value and goes through showLocation, which
 * stores selectedLatLng, redraws the fence circle and moves the camera.
 */
package com.dalnetra.launcher.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Location;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.jwsoft.nfcactionlauncher.R;
import com.dalnetra.launcher.item.SavedTag;
import com.dalnetra.launcher.item.TaskLayouts;
import com.dalnetra.launcher.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Activity for configuring a Bluetooth, Wi-Fi, geofence or battery trigger task.
 */
public class TriggerTaskSetupActivity extends FragmentActivity implements ConnectionCallbacks,
		OnConnectionFailedListener, LocationListener {

	Context context;
	/**
	 * Starts from the intent's layout extra, which defaults to R.layout.tag_empty, and is replaced
	 * by TaskLayouts.getLayoutId whenever a saved tag supplies the type.
	 */
	private int layoutId;
	/**
	 * Chooses the title, the widgets that get wired and the pre-fill branch; when the intent
	 * carries no type it defaults to 2, the Bluetooth branch.
	 */
	int taskType;
	/**
	 * Non-null when an existing, imported or reused tag is being edited; every result helper then
	 * leaves out EXTRA_TAG_IS_NEW.
	 */
	SavedTag savedTag;
	Parcelable[] preloadedActions;
	String preloadedName;

	String savedValue;
	/**
	 * Single-letter condition code from the tag: "d" selects disconnect for Bluetooth and Wi-Fi,
	 * "x" selects exit for a geofence and "f" selects above for battery.
	 */
	private String savedCondition;

	ListView knownListView;
	ProgressDialog progressDialog;

	/**
	 * Read by updateOkButton, which enables OK when either flag is true.
	 */
	boolean bluetoothDataEntered = false;
	boolean wifiDataEntered = false;

	List items;

	// Geofencing.
	EditText addressField;
	/**
	 * Address text last written by setAddressText; showLocation compares the address field with it
	 * to decide whether to run reverse geocoding again.
	 */
	String lastAddress;
	/**
	 * Current fence centre; once set, it is kept when showLocation is called with null.
	 */
	LatLng selectedLatLng;
	/**
	 * Position drawn by the previous showLocation call, compared with the new one to detect a
	 * move.
	 */
	private LatLng lastLatLng;
	private SupportMapFragment mapFragment;
	private TextView resultsView;
	private EditText radiusField;

	// For LocationClient callbacks.
	protected LocationClient locationClient;
	protected ConnectionResult connectionResult;
	protected Location location;
	/**
	 * Fixes received in the current round; onLocationChanged resets it when a round completes.
	 */
	protected int locationUpdateCount = 0;
	/**
	 * Also passed to LocationRequest.setNumUpdates, so with the value 1 a round ends after a
	 * single fix.
	 */
	protected int requiredUpdateCount = 1;

	/**
	 * The same watcher is attached to the Bluetooth name field and to the Wi-Fi SSID field; only
	 * one of them exists in any one layout.
	 */
	private TextWatcher nameWatcher = new NameTextWatcher(this);
	private TextWatcher macWatcher = new MacTextWatcher(this);

	/**
	 * Registered only by enableBluetooth and enableWifi; onPause unregisters both inside try
	 * blocks because either may never have been registered.
	 */
	BroadcastReceiver bluetoothStateReceiver = new BluetoothStateReceiver(this);
	BroadcastReceiver wifiStateReceiver = new WifiStateReceiver(this);

	/**
	 * Filled by populateWifiList from the connection info each time the list is loaded.
	 */
	String currentSsid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;

		Intent i = getIntent();
		layoutId = i.getIntExtra("com.dalnetra.launcher.new_task_layout_id", R.layout.tag_empty);

		if (i.hasExtra("com.dalnetra.launcher.SavedTag")) {
			savedTag = i.getParcelableExtra("com.dalnetra.launcher.SavedTag");
		}
		else if (i.hasExtra("com.dalnetra.launcher.ImportedTagOne")) {
			savedTag = i.getParcelableExtra("com.dalnetra.launcher.ImportedTagOne");
		}
		else if (i.hasExtra("com.dalnetra.launcher.SavedTagReuse")) {
			savedTag = i.getParcelableExtra("com.dalnetra.launcher.SavedTagReuse");
			taskType = i.getIntExtra("com.dalnetra.launcher.new_task_type", 2);
			savedTag.iconType = taskType;
		}
		else {
			taskType = i.getIntExtra("com.dalnetra.launcher.new_task_type", 2);
		}

		if (i.hasExtra("com.dalnetra.launcher.PreloadedName")) {
			preloadedName = i.getStringExtra("com.dalnetra.launcher.PreloadedName");
		}

		if (i.hasExtra("com.dalnetra.launcher.preloadedActions")) {
			preloadedActions = i.getParcelableArrayExtra("com.dalnetra.launcher.preloadedActions");
		}

		// With a tag, its iconType decides both the type and the layout, and the layout extra is
		// ignored.
		if (savedTag != null) {
			savedValue = savedTag.value;
			savedCondition = savedTag.type;
			taskType = savedTag.iconType;
			layoutId = TaskLayouts.getLayoutId(taskType);
		}

		// Must run before any findViewById below, which would otherwise find no views.
		setContentView(layoutId);
		String title = "";

		// A type outside 2, 3, 5 and 6 leaves an empty title, which is still formatted into the
		// header text.
		switch (taskType) {
			case 2: {
				title = getString(R.string.adapterBluetooth);
				break;
			}
			case 3: {
				title = getString(R.string.adapterWifi);
				break;
			}
			case 5: {
				title = getString(R.string.geofence);
				break;
			}
			case 6: {
				title = getString(R.string.battery_task);
				break;
			}
		}

		TextView titleText = (TextView) findViewById(android.R.id.title);
		String titleString = String.format(getString(R.string.configure_connection_task_title), title);
		titleText.setText(titleString);

		findViewById(R.id.ok_button).setOnClickListener(new OkClickListener(this));
		findViewById(R.id.cancel_button).setOnClickListener(new CancelClickListener(this));

		// Geofence wiring: address search, a current-location button, map taps and a radius
		// watcher all lead to a new fence position or size.
		if (taskType == 5) {
			resultsView = (TextView) findViewById(R.id.results);
			addressField = (EditText) findViewById(R.id.address);
			addressField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			addressField.setOnEditorActionListener(new AddressEditorActionListener(this));

			ImageButton currentLocationButton = (ImageButton) findViewById(R.id.use_location);
			currentLocationButton.setOnClickListener(new UseLocationClickListener(this));
			radiusField = (EditText) findViewById(R.id.radius);

			mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
			GoogleMap map = mapFragment.getMap();
			map.setOnMapClickListener(new MapClickListener(this));

			radiusField.addTextChangedListener(new RadiusTextWatcher(this));
		}
		else if (taskType == 6) {
			SeekBar slider = (SeekBar) findViewById(R.id.percentage_slider);
			// Slider range is 0 to 100 and starts at 100, matching the "100 %" label set just
			// below.
			slider.setMax(100);
			slider.setProgress(100);

			final TextView percentage = (TextView) findViewById(R.id.percentage);
			percentage.setText("100 %");

			slider.setOnSeekBarChangeListener(new PercentageSeekBarListener(this, percentage));
		}

		knownListView = (ListView) findViewById(R.id.known);

		switch (taskType) {
			case 2: {
				// Check if device supports Bluetooth.
				BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				// Without a Bluetooth adapter the activity cancels and finishes; the break also
				// skips wiring the name and MAC fields.
				if (bluetoothAdapter == null) {
					setResult(RESULT_CANCELED);
					finish();
					break;
				}

				// Check if the bluetooth adapter is enabled.
				if (!bluetoothAdapter.isEnabled()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage(getString(R.string.enable_bluetooth));
					builder.setNegativeButton(getString(R.string.dialogCancel),
								new BluetoothDisabledCancelListener(this));
					builder.setPositiveButton(getString(R.string.enableText), new BluetoothEnableListener(this));

					builder.create().show();
				}
				else {
					populateBluetoothList(knownListView);
				}

				final EditText bluetoothNameField = (EditText) findViewById(R.id.bluetooth_name);
				bluetoothNameField.addTextChangedListener(nameWatcher);

				final EditText macField = (EditText) findViewById(R.id.bluetooth_mac);
				macField.addTextChangedListener(macWatcher);

				break;
			}
			case 3: {
				final EditText wifiSsidField = (EditText) findViewById(R.id.wifi_ssid);
				wifiSsidField.addTextChangedListener(nameWatcher);

				// Next check if wifi is disabled.
				WifiManager wifiManager = (WifiManager) getBaseContext().getSystemService(Context.WIFI_SERVICE);
				// A missing Wi-Fi service cancels the task the same way as a missing Bluetooth
				// adapter; the SSID watcher is already attached by then.
				if (wifiManager == null) {
					setResult(RESULT_CANCELED);
					finish();
					break;
				}

				if (!wifiManager.isWifiEnabled()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage(getString(R.string.enable_wifi));
					builder.setNegativeButton(getString(R.string.dialogCancel), new WifiDisabledCancelListener(this));
					builder.setPositiveButton(getString(R.string.enableText), new WifiEnableListener(this));

					builder.create().show();
				}
				else {
					populateWifiList(knownListView);
				}

				break;
			}
		}

		// Process saved items.
		if (savedTag != null) {
			switch (taskType) {
				case 2: {
					// Any other stored code leaves the layout's default radio button checked.
					if ("d".equals(savedCondition)) {
						RadioGroup conditionGroup = (RadioGroup) findViewById(R.id.condition);
						conditionGroup.check(R.id.radio_condition_disconnect);
					}

					if (SavedTag.isNonEmpty(savedTag.extraOne)) {
						final EditText bluetoothNameField = (EditText) findViewById(R.id.bluetooth_name);
						bluetoothNameField.setText(savedTag.extraOne);
					}

					if (SavedTag.isNonEmpty(savedTag.extraTwo)) {
						final EditText macField = (EditText) findViewById(R.id.bluetooth_mac);
						macField.setText(savedTag.extraTwo);
					}

					break;
				}
				case 3: {
					if ("d".equals(savedCondition)) {
						RadioGroup conditionGroup = (RadioGroup) findViewById(R.id.condition);
						conditionGroup.check(R.id.radio_condition_disconnect);
					}

					if (SavedTag.isNonEmpty(savedTag.extraOne)) {
						final EditText wifiSsidField = (EditText) findViewById(R.id.wifi_ssid);
						wifiSsidField.setText(savedTag.extraOne);
					}

					break;
				}
				case 5: {
					if ("x".equals(savedCondition)) {
						RadioGroup conditionGroup = (RadioGroup) findViewById(R.id.condition);
						conditionGroup.check(R.id.radio_exit);
					}

					// The radius is restored before the position, so the showLocation call below
					// draws the circle with the saved radius.
					if (SavedTag.isNonEmpty(savedTag.extraTwo)) {
						radiusField.setText(savedTag.extraTwo);
					}

					if (SavedTag.isNonEmpty(savedTag.extraOne)) {
						TextView results = (TextView) findViewById(R.id.results);
						results.setText(savedTag.extraOne);
						findViewById(R.id.ok_button).setEnabled(true);
						// extraOne holds "lat,lng". A value saved from the results text may read
						// "lat, lng", which still parses because Double.parseDouble ignores
						// surrounding whitespace.
						String[] parts = savedTag.extraOne.split(",");

						showLocation(new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1])));
					}

					break;
				}

				case 6: {
					if ("f".equals(savedCondition)) {
						RadioGroup conditionGroup = (RadioGroup) findViewById(R.id.condition);
						conditionGroup.check(R.id.radio_above);
					}

					if (SavedTag.isNonEmpty(savedTag.extraOne)) {
						SeekBar slider = (SeekBar) findViewById(R.id.percentage_slider);
						// The stored percentage is a decimal string such as "75", as written by
						// fillBatteryResult.
						slider.setProgress(Integer.parseInt(savedTag.extraOne));
					}

					break;
				}
			}
		}
	}

	/**
	 * Gets the currently selected radius value for generating the geofence.
	 *
	 * @return The radius.
	 */
	private double getRadius() {
		// Examples: empty text gives 20.0; "10" parses to 10 and is raised to 15; "abc" fails to
		// parse, keeps the 15.0 start value and passes the check unchanged; "50" gives 50.0.
		double radius = 15.0;
		String radiusText = radiusField.getText().toString();
		if ((radiusText != null) && !radiusText.isEmpty()) {
			try {
				radius = Double.parseDouble(radiusText);
			}
			catch (Exception e) {
				// Ignore.
			}

			if (radius < 15) {
				radius = 15;
			}
		}
		else {
			radius = 20.0;
		}

		return radius;
	}

	/**
	 * Joins the address lines with commas and shows them in the address field.
	 */
	static void setAddressText(TriggerTaskSetupActivity activity, Address address) {
		// Example: the lines "1 Main St" and "Town" become "1 Main St,Town", with no space after
		// the comma and no comma before the first line.
		String text = "";
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			if (!text.isEmpty()) {
				text = text + ",";
			}
			text = text + address.getAddressLine(i);
		}

		// Recording the text here lets showLocation see that the address field matches the last
		// lookup.
		activity.lastAddress = text;
		activity.addressField.setText(text);
	}

	static void moveToLocation(TriggerTaskSetupActivity activity, LatLng latLng) {
		activity.showLocation(latLng);
	}

	private void showLocation(LatLng latLng) {
		// Keep the previous selection when no new position is given.
		if (latLng != null) {
			selectedLatLng = latLng;
		}

		if (selectedLatLng != null) {
			// A position is known, so the task can be saved.
			findViewById(R.id.ok_button).setEnabled(true);

			// Either a different address text or a moved position triggers a new reverse lookup;
			// an identical position with unchanged text does not.
			if (!addressField.getText().toString().equals(lastAddress)
						|| (selectedLatLng.latitude != lastLatLng.latitude)
						|| (selectedLatLng.longitude != lastLatLng.longitude)) {
				// The address text or the position changed since the last lookup, so resolve
				// the address again.
				new ReverseGeocodeTask(this).execute(selectedLatLng.latitude, selectedLatLng.longitude);
			}

			// Stored before drawing so that the next call compares against this position.
			lastLatLng = selectedLatLng;
			resultsView.setText("" + selectedLatLng.latitude + ", " + selectedLatLng.longitude);

			LatLng center = selectedLatLng;
			double radius = getRadius();
			CircleOptions fenceOptions = new CircleOptions();
			fenceOptions.center(center);
			fenceOptions.radius(radius);

			GoogleMap map = mapFragment.getMap();
			// Clearing first leaves exactly one fence circle on the map after each call.
			map.clear();

			map.addCircle(fenceOptions);
			// A zoom below 5 is treated as not yet zoomed in and replaced by 17; otherwise the
			// user's current zoom level is kept.
			float zoom = map.getCameraPosition().zoom;
			if (zoom < 5.0f) {
				zoom = 17.0f;
			}

			CameraUpdate update = CameraUpdateFactory.newLatLngZoom(center, zoom);
			map.moveCamera(update);
		}
	}

	static Intent fillGeofenceResult(TriggerTaskSetupActivity activity, Intent intent) {
		RadioGroup conditionGroup = (RadioGroup) activity.findViewById(R.id.condition);
		// Exit maps to "x"; any other checked button, including none, maps to "e".
		String condition = (conditionGroup.getCheckedRadioButtonId() == R.id.radio_exit) ? "x" : "e";

		// The selected position, whether a location fix, a map tap or an address search, takes
		// precedence over the position shown in the results text.
		String position = (activity.selectedLatLng != null)
					? activity.selectedLatLng.latitude + "," + activity.selectedLatLng.longitude
					: ((TextView) activity.findViewById(R.id.results)).getText().toString();

		String radius = ((EditText) activity.findViewById(R.id.radius)).getText().toString();
		// An empty radius is stored as "20", the same value getRadius uses for empty text. Other
		// text is stored exactly as typed, so a value below 15 is not clamped here.
		if (radius.isEmpty()) {
			radius = "20";
		}

		if (activity.savedTag == null) {
			intent.putExtra("com.dalnetra.launcher.EXTRA_TAG_IS_NEW", true);
		}

		intent.putExtra("com.dalnetra.launcher.EXTRA_TASK_CONDITION", condition);
		intent.putExtra("com.dalnetra.launcher.EXTRA_KEY_1_VALUE", position);
		intent.putExtra("com.dalnetra.launcher.EXTRA_KEY_2_VALUE", radius);

		return intent;
	}

	/**
	 * Battery results always carry a condition and a value; OK never leads to a blank value
	 * because the slider always has a progress.
	 */
	static Intent fillBatteryResult(TriggerTaskSetupActivity activity, Intent intent) {
		if (activity.savedTag == null) {
			intent.putExtra("com.dalnetra.launcher.EXTRA_TAG_IS_NEW", true);
		}

		RadioGroup conditionGroup = (RadioGroup) activity.findViewById(R.id.condition);
		intent.putExtra("com.dalnetra.launcher.EXTRA_TASK_CONDITION",
					(conditionGroup.getCheckedRadioButtonId() == R.id.radio_above) ? "f" : "g");

		SeekBar slider = (SeekBar) activity.findViewById(R.id.percentage_slider);
		intent.putExtra("com.dalnetra.launcher.EXTRA_KEY_1_VALUE", String.valueOf(slider.getProgress()));

		return intent;
	}

	static Intent fillWifiResult(TriggerTaskSetupActivity activity, Intent intent) {
		RadioGroup conditionGroup = (RadioGroup) activity.findViewById(R.id.condition);
		String condition = (conditionGroup.getCheckedRadioButtonId() == R.id.radio_condition_disconnect) ? "d" : "c";
		String ssid = ((EditText) activity.findViewById(R.id.wifi_ssid)).getText().toString();

		// With an empty SSID only a toast is shown and the intent comes back without extras, so
		// the caller must tell this case apart from a filled result.
		if (ssid.isEmpty()) {
			Toast.makeText(activity, activity.getString(R.string.enter_ssid), Toast.LENGTH_LONG).show();
		}
		else {
			if (activity.savedTag == null) {
				intent.putExtra("com.dalnetra.launcher.EXTRA_TAG_IS_NEW", true);
			}

			intent.putExtra("com.dalnetra.launcher.EXTRA_TASK_CONDITION", condition);
			intent.putExtra("com.dalnetra.launcher.EXTRA_KEY_1_VALUE", ssid);
		}

		return intent;
	}

	static Intent fillBluetoothResult(TriggerTaskSetupActivity activity, Intent intent) {
		RadioGroup conditionGroup = (RadioGroup) activity.findViewById(R.id.condition);
		String condition = (conditionGroup.getCheckedRadioButtonId() == R.id.radio_condition_disconnect) ? "d" : "c";
		String name = ((EditText) activity.findViewById(R.id.bluetooth_name)).getText().toString();
		String mac = ((EditText) activity.findViewById(R.id.bluetooth_mac)).getText().toString();

		// A name or a MAC address alone is enough; only when both are empty does the intent come
		// back unchanged after the toast.
		if (name.isEmpty() && mac.isEmpty()) {
			Toast.makeText(activity, activity.getString(R.string.enter_bluetooth_data), Toast.LENGTH_LONG).show();
		}
		else {
			if (activity.savedTag == null) {
				intent.putExtra("com.dalnetra.launcher.EXTRA_TAG_IS_NEW", true);
			}

			intent.putExtra("com.dalnetra.launcher.EXTRA_TASK_CONDITION", condition);
			intent.putExtra("com.dalnetra.launcher.EXTRA_KEY_1_VALUE", name);
			intent.putExtra("com.dalnetra.launcher.EXTRA_KEY_2_VALUE", mac);
		}

		return intent;
	}

	static void updateOkButton(TriggerTaskSetupActivity activity) {
		// OK stays disabled until a watcher or a list pick sets one of the two flags.
		if (!activity.bluetoothDataEntered && !activity.wifiDataEntered) {
			activity.findViewById(R.id.ok_button).setEnabled(false);
		}
		else {
			activity.findViewById(R.id.ok_button).setEnabled(true);
		}
	}

	@Override
	public void onPause() {
		// Disconnecting stops the location updates requested in onConnected while the screen is
		// not visible.
		if ((locationClient != null) && locationClient.isConnected()) {
			locationClient.disconnect();
		}

		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, which happens whenever the adapter was never switched on from this screen.
		try {
			unregisterReceiver(wifiStateReceiver);
		}
		catch (Exception e) {
			// Already unregistered.
		}

		try {
			unregisterReceiver(bluetoothStateReceiver);
		}
		catch (Exception e) {
			// Already unregistered.
		}

		super.onPause();
	}

	/**
	 * Also writes the SSID into the wifi_ssid field as a side effect; it returns "" when the SSID
	 * is null.
	 */
	private String getCurrentSsid(Context context) {
		String ssid = "";
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		try {
			WifiInfo connectionInfo = wifiManager.getConnectionInfo();
			ssid = connectionInfo.getSSID();
		}
		catch (Exception e) {
			Logger.error("Exception getting currently connected SSID", e);
		}

		// Newer platforms report the SSID wrapped in quotes.
		if (!TextUtils.isEmpty(ssid) && (Build.VERSION.SDK_INT > 16) && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			ssid = ssid.substring(1, ssid.length() - 1);
		}

		TextView ssidValue = (TextView) findViewById(R.id.wifi_ssid);
		ssidValue.setText((ssid == null) ? "" : ssid);

		return (ssid == null) ? "" : ssid;
	}

	static void loadWifiList(TriggerTaskSetupActivity activity, ListView listView) {
		activity.populateWifiList(listView);
	}

	private void populateWifiList(ListView listView) {
		// The dialog is shown and dismissed within this one synchronous call on the UI thread.
		progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));

		currentSsid = getCurrentSsid(this);

		List<WifiConfiguration> configuredWifiNetworks = null;
		WifiManager wifiManager = (WifiManager) getBaseContext().getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null) {
			// getConfiguredNetworks may return null, for example while Wi-Fi is off, and the
			// adapter then receives null.
			configuredWifiNetworks = wifiManager.getConfiguredNetworks();
		}

		WifiNetworkAdapter adapter = new WifiNetworkAdapter(this, this, configuredWifiNetworks);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new WifiItemClickListener(this));

		progressDialog.dismiss();
	}

	static void enableWifi(TriggerTaskSetupActivity activity) {
		activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.loading));
		// The receiver is registered before Wi-Fi is enabled, so the resulting state broadcast
		// cannot arrive before anything is listening for it.
		activity.registerReceiver(activity.wifiStateReceiver, new IntentFilter("android.net.wifi.WIFI_STATE_CHANGED"));
		((WifiManager) activity.getBaseContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
	}

	static void enableBluetooth(TriggerTaskSetupActivity activity) {
		activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.loading));
		activity.registerReceiver(activity.bluetoothStateReceiver,
					new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));
		// Adapter.enable() only starts the switch-on; completion is reported through the
		// STATE_CHANGED broadcast registered just above.
		BluetoothAdapter.getDefaultAdapter().enable();
	}

	final void populateBluetoothList(ListView listView) {
		progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));

		final BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> devices = btAdapter.getBondedDevices();
		// Copies the bonded set into a list so the adapter can index devices by position.
		List<BluetoothDevice> pairedDevicesList = new ArrayList<BluetoothDevice>(devices);

		BluetoothDeviceAdapter adapter = new BluetoothDeviceAdapter(this, this, pairedDevicesList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BluetoothItemClickListener(this));

		progressDialog.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Return what we get directly back to the parent.
		setResult(resultCode, data);
		finish();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Kept in a field so that other code can use the failure details after the dialog is
		// closed.
		connectionResult = result;
		Logger.debug("Conection failed");

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.locationDisabledTitle));
		builder.setMessage(getString(R.string.locationDisabledText)).setPositiveButton(getString(R.string.dialogOK),
					new LocationDisabledDialogListener(this));
		builder.create().show();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		Logger.debug("Connected");

		// Start receiving location updates.
		if (locationClient.isConnected()) {
			// Asks for high-accuracy fixes every 5000 ms, limited to requiredUpdateCount fixes.
			LocationRequest request = new LocationRequest();
			request.setInterval(5000L);
			request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			request.setNumUpdates(requiredUpdateCount);

			locationClient.requestLocationUpdates(request, this);
		}
	}

	@Override
	public void onDisconnected() {
		// Just ignore.
	}

	@Override
	public void onLocationChanged(Location location) {
		// Take the first location if we don't already have one,
		// otherwise take the one with the best accuracy.
		if (this.location == null) {
			this.location = location;
		}
		else {
			if (location.getAccuracy() < this.location.getAccuracy()) {
				this.location = location;
			}
		}

		locationUpdateCount++;
		Logger.debug("Received " + locationUpdateCount);

		// With requiredUpdateCount at 1 the first fix is shown at once; the counter is reset and
		// updates are removed. this.location is never cleared, so a later round keeps an earlier
		// fix if that one was more accurate.
		if (locationUpdateCount >= requiredUpdateCount) {
			LatLng newLocation = new LatLng(this.location.getLatitude(), this.location.getLongitude());
			showLocation(newLocation);

			locationUpdateCount = 0;
			locationClient.removeLocationUpdates(this);
		}
	}
}
