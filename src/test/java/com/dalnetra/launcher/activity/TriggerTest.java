/*
 * Exercises the trigger setup screen for Bluetooth (type 2), Wi-Fi (3), geofence (5) and battery
 * (6) tasks. It covers filling fields from device state or list taps, the dialogs shown when a
 * radio is off, and address search on the map. It also covers the intent that OK sends to the tag
 * builder. A Geocoder shadow answers for a single place, and AsyncTasks run inline. The field a
 * holds the activity start() built last, so text(), condition(), ok() and press() act on that
 * screen. ok() returns the builder intent, or null when validation refuses and shows a toast.
 */
package com.dalnetra.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.*;
import android.content.Context;
import android.content.Intent;
import android.location.*;
import android.net.wifi.*;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import com.dalnetra.launcher.item.SavedAction;
import com.dalnetra.launcher.item.SavedTag;
import com.dalnetra.launcher.item.TaskLayouts;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.jwsoft.nfcactionlauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TriggerTest.PlaceGeocoder.class)
public class TriggerTest {
    /** Knows one place: "town hall" is at 52,4, whose one-line address is "1 Main St". */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Any other name returns an empty list, which the screen sees as no result.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            return place(name.equals("town hall"));
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // Exact double comparison: only 52.0, 4.0 reverse-geocodes, so 52.0001 finds nothing.
            return place(lat == 52 && lng == 4);
        }

        private static List<Address> place(boolean found) {
            // Both directions return the same Address, so a search and a later reverse lookup show
            // the same line.
            Address a = new Address(Locale.US);
            a.setLatitude(52);
            a.setLongitude(4);
            a.setAddressLine(0, "1 Main St");
            return found ? Collections.singletonList(a) : Collections.<Address>emptyList();
        }
    }

    private static final String P = "com.dalnetra.launcher.";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Reassigned by every start(), so asserts after a second start see only the newest activity.
     */
    private TriggerTaskSetupActivity a;

    private TriggerTaskSetupActivity start(Intent i) {
        // Set before building, so lookups started during setup finish synchronously.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        a = Robolectric.buildActivity(TriggerTaskSetupActivity.class, i).setup().get();
        return a;
    }

    private TriggerTaskSetupActivity start(int type) {
        return start(task(type));
    }

    private static Intent task(int type) {
        return new Intent().putExtra(P + "new_task_type", type)
                .putExtra(P + "new_task_layout_id", TaskLayouts.getLayoutId(type));
    }

    /**
     * A saved task arrives as one SavedTag extra with id "7", the type, a condition letter and two
     * key values. The screen must restore the radio button and fields from it.
     */
    private TriggerTaskSetupActivity startSaved(int type, String condition, String one, String two) {
        return start(new Intent().putExtra(P + "SavedTag",
                new SavedTag("7", "Task", "", type, condition, "", "", one, two)));
    }

    /**
     * x(i, "KEY_1_VALUE") reads com.dalnetra.launcher.EXTRA_KEY_1_VALUE.
     */
    private static String x(Intent i, String name) {
        return i.getStringExtra(P + "EXTRA_" + name);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RadioGroup condition() {
        return a.findViewById(R.id.condition);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void setText(int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private Intent ok() {
        a.findViewById(R.id.ok_button).performClick();
        idle();
        // Null when OK was refused, since nothing was started.
        return shadowOf(a).getNextStartedActivity();
    }

    private void press(int button) {
        // Always the latest dialog, so call it right after the intended dialog opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private ListView known() {
        return a.findViewById(R.id.known);
    }

    private WifiManager wifiWithOffice() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration office = new WifiConfiguration();
        // WifiConfiguration keeps the SSID in quotes, and the screen shows and sends it as Office
        // without them.
        office.SSID = "\"Office\"";
        wifi.addNetwork(office);
        return wifi;
    }

    private GoogleMap map() {
        return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    private void bluetooth(boolean on) {
        // One bonded device named Car. Adapter state is set before start so the screen sees it
        // during setup.
        BluetoothDevice car = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(car).setName("Car");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(car));
    }

    @Test
    public void bluetoothDeviceTapFillsFieldsAndOkOpensBuilder() {
        bluetooth(true);
        start(2);
        // With no device chosen, OK is refused with the enter_bluetooth_data toast.
        assertNull(ok());
        assertEquals(app.getString(R.string.enter_bluetooth_data), ShadowToast.getTextOfLatestToast());
        known().performItemClick(null, 0, 0);
        assertEquals("Car", text(R.id.bluetooth_name));
        condition().check(R.id.radio_condition_disconnect);
        Intent builder = ok();
        assertEquals(TagBuilderActivity.class.getName(), builder.getComponent().getClassName());
        assertEquals(2, builder.getIntExtra(P + "new_task_type", 0));
        // Disconnect becomes condition "d", key 1 is the device name and key 2 its MAC address.
        assertEquals("d", x(builder, "TASK_CONDITION"));
        assertEquals("Car", x(builder, "KEY_1_VALUE"));
        assertEquals("00:11:22:33:44:55", x(builder, "KEY_2_VALUE"));
    }

    @Test
    public void bluetoothOffDialogCancelsOrEnablesAndLists() {
        bluetooth(false);
        start(2);
        // Declining the enable dialog cancels the screen. Accepting turns Bluetooth on, but the
        // list fills only after the STATE_ON broadcast.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());

        start(2);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        a.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        idle();
        assertEquals(1, known().getCount());
    }

    @Test
    public void wifiFillsConnectedSsidListsNetworksAndNeedsAnSsid() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(wifiWithOffice()).setConnectionInfo(info);
        start(3);
        // The connected SSID fills the field on start, and tapping the configured network replaces
        // it. An empty SSID blocks OK with the enter_ssid toast.
        assertEquals("Home", text(R.id.wifi_ssid));
        known().performItemClick(null, 0, 0);
        assertEquals("Office", text(R.id.wifi_ssid));
        assertEquals("Office", x(ok(), "KEY_1_VALUE"));
        setText(R.id.wifi_ssid, "");
        assertNull(ok());
        assertEquals(app.getString(R.string.enter_ssid), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wifiOffDialogEnablesAndLists() {
        WifiManager wifi = wifiWithOffice();
        wifi.setWifiEnabled(false);
        start(3);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(wifi.isWifiEnabled());
        a.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        idle();
        assertEquals(1, known().getCount());
    }

    @Test
    public void addressSearchShowsPlaceWithOneCircleAndFillsAddressBack() {
        start(5);
        setText(R.id.address, "town hall");
        ((TextView) a.findViewById(R.id.address)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals("1 Main St", text(R.id.address));
        assertEquals(52, map().getCameraPosition().target.latitude, 0);
        assertEquals(1, map().circles.size());
        // The first circle has radius 20. Entering 8 yields one circle of 15, so the old circle is
        // replaced, not added to.
        assertEquals(20, map().circles.get(0).getRadius(), 0);
        setText(R.id.radius, "8");
        assertEquals(1, map().circles.size());
        assertEquals(15, map().circles.get(0).getRadius(), 0);
    }

    @Test
    public void myLocationFixGoesIntoTheResult() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // A fix is simulated before start and again after the button, so one arrives after the
        // screen begins listening.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.5);
        fix.setLongitude(2.25);
        shadowOf(lm).simulateLocation(fix);
        start(5);
        a.findViewById(R.id.use_location).performClick();
        shadowOf(lm).simulateLocation(fix);
        idle();
        // The point is shown with ", " but sent as "48.5,2.25" with no space. Exit becomes "x",
        // and the radius text passes through as key 2.
        assertEquals("48.5, 2.25", text(R.id.results));
        condition().check(R.id.radio_exit);
        setText(R.id.radius, "30");
        Intent builder = ok();
        assertEquals("x", x(builder, "TASK_CONDITION"));
        assertEquals("48.5,2.25", x(builder, "KEY_1_VALUE"));
        assertEquals("30", x(builder, "KEY_2_VALUE"));
        // A map tap replaces the location: 52,4 shows as "52.0, 4.0" and is sent as "52.0,4.0".
        map().clickListener.onMapClick(new LatLng(52, 4));
        idle();
        assertEquals("52.0, 4.0", text(R.id.results));
        assertEquals("52.0,4.0", x(ok(), "KEY_1_VALUE"));
    }

    @Test
    public void batterySliderShowsPercentAndGivesAboveOrBelow() {
        start(6);
        ((SeekBar) a.findViewById(R.id.percentage_slider)).setProgress(30);
        // Slider 30 shows "30 %". The default condition gives "g" and above gives "f", with the
        // percent as key 1.
        assertEquals("30 %", text(R.id.percentage));
        Intent below = ok();
        assertEquals("g", x(below, "TASK_CONDITION"));
        assertEquals("30", x(below, "KEY_1_VALUE"));
        condition().check(R.id.radio_above);
        assertEquals("f", x(ok(), "TASK_CONDITION"));
    }

    @Test
    public void savedTasksOpenRestored() {
        bluetooth(true);
        // Each saved type restores its condition radio and fields, and OK sends the saved id back
        // as TAG_ID. The geofence one reverse-geocodes "52,4" to "1 Main St" and draws its 50
        // radius.
        startSaved(2, "d", "Car", "00:11");
        assertEquals(R.id.radio_condition_disconnect, condition().getCheckedRadioButtonId());
        assertEquals("00:11", text(R.id.bluetooth_mac));
        assertEquals("7", x(ok(), "TAG_ID"));
        startSaved(3, "c", "Office", "");
        assertEquals("Office", text(R.id.wifi_ssid));
        startSaved(5, "x", "52,4", "50");
        assertEquals(R.id.radio_exit, condition().getCheckedRadioButtonId());
        assertEquals(50, map().circles.get(0).getRadius(), 0);
        assertEquals("1 Main St", text(R.id.address));
        startSaved(6, "f", "40", "");
        assertEquals(R.id.radio_above, condition().getCheckedRadioButtonId());
        assertEquals("40 %", text(R.id.percentage));
    }

    @Test
    public void okPassesPreloadsAndTheBuilderAnswerBackCancelCloses() {
        SavedAction[] actions = {new SavedAction("001", "D")};
        // The preloaded name and actions pass through to the builder, which is opened as a new
        // tag.
        start(task(6).putExtra(P + "PreloadedName", "Low").putExtra(P + "preloadedActions", actions));
        Intent builder = ok();
        assertEquals("Low", builder.getStringExtra(P + "PreloadedName"));
        assertEquals(1, builder.getParcelableArrayExtra(P + "preloadedActions").length);
        assertTrue(builder.getBooleanExtra(P + "EXTRA_TAG_IS_NEW", false));
        Intent answer = new Intent().putExtra("saved", true);
        // The builder's answer is forwarded as this screen's result, with the same code and the
        // same intent.
        shadowOf(a).receiveResult(builder, Activity.RESULT_OK, answer);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(answer, shadowOf(a).getResultIntent());

        // Cancel finishes with RESULT_CANCELED.
        start(6).findViewById(R.id.cancel_button).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
