/*
 * Drives the tag builder through its main paths. These include new NFC and geofence tasks, and
 * picks coming back from the action list and intro. They also include writing both tasks to the
 * tag database, loading saved tasks, rotation, the back-press prompt and analytics. setUp makes
 * AsyncTasks run inline, makes the network appear absent, turns builder help off and declares NFC
 * hardware. Tests build an intent with builder() and start it with start(). They idle the main
 * looper after each step so posted UI work and database results land before the asserts. Stored
 * state is checked through TagDatabase.
 */
package com.dalnetra.launcher.activity;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dalnetra.launcher.fragment.TagBuilderFragment;
import com.dalnetra.launcher.item.SavedAction;
import com.dalnetra.launcher.item.SavedTag;
import com.dalnetra.launcher.util.TagDatabase;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationClient;
import com.jwsoft.nfcactionlauncher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BuilderTest {
    /**
     * Every extra name the builder reads starts with this prefix, and builder() prepends it to the
     * short names.
     */
    private static final String X = "com.dalnetra.launcher.";

    @Before
    public void setUp() {
        // Runnable::run makes AsyncTask work run on the calling thread, so loads and saves finish
        // inside the call that started them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Offline, Mixpanel keeps its queue and sends nothing out of the machine.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Help is off by default, so only the test that turns it on gets the intro request on
        // launch.
        pref("prefShowBuilderHelp", false);
        // Declares NFC hardware present. The adapter stays disabled until a test enables it, and
        // the write test relies on that.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_NFC, true);
    }

    private static void pref(String name, boolean value) {
        AppSettingsActivity.setBooleanPref(RuntimeEnvironment.getApplication(), name, value);
    }

    /**
     * Extras are alternating name and value arguments, and the value's runtime type picks the
     * putExtra overload. builder("new_task_type", 5) puts int extra
     * com.dalnetra.launcher.new_task_type. An odd argument count throws
     * ArrayIndexOutOfBoundsException, and any other value type fails the String cast. Every intent
     * is marked as a new tag.
     */
    private static Intent builder(Object... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TagBuilderActivity.class)
                .putExtra(X + "EXTRA_TAG_IS_NEW", true);
        for (int k = 0; k < extras.length; k += 2) {
            Object v = extras[k + 1];
            if (v instanceof Integer) i.putExtra(X + extras[k], (Integer) v);
            else if (v instanceof SavedTag) i.putExtra(X + extras[k], (SavedTag) v);
            else if (v instanceof SavedAction[]) i.putExtra(X + extras[k], (SavedAction[]) v);
            else i.putExtra(X + extras[k], (String) v);
        }
        return i;
    }

    private static TagBuilderActivity start(Intent i) {
        // setup() takes the activity through create, start, postCreate, resume and visible. The
        // idle then runs whatever those posted.
        return idle(Robolectric.buildActivity(TagBuilderActivity.class, i).setup()).get();
    }

    /**
     * Returns its argument, so it can wrap a call whose result is used once the looper has
     * drained.
     */
    private static <T> T idle(T t) {
        shadowOf(Looper.getMainLooper()).idle();
        return t;
    }

    private static SQLiteDatabase db() {
        return TagDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    private static ArrayList<SavedAction> actions(SavedAction... a) {
        return new ArrayList<SavedAction>(Arrays.asList(a));
    }

    /**
     * Depth-first search that returns the first view of the type, or null. It reaches the ListView
     * inside a dialog, whose id is not known here.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Asserts the task's page shows this name and these action rows. */
    private static void shows(TagBuilderFragment task, String name, String... rows) {
        // assertEquals compares each expected String to the adapter item with equals, so items
        // must be Strings in the shown form.
        assertEquals(name, ((EditText) task.getView().findViewById(R.id.tag_name)).getText().toString());
        ListView list = (ListView) task.getView().findViewById(R.id.action_list);
        assertEquals(rows.length, list.getCount());
        for (int i = 0; i < rows.length; i++) assertEquals(rows[i], list.getItemAtPosition(i));
    }

    private static void write(TagBuilderActivity a) {
        // Clicking the menu item runs the write handler, and idling lets the dialog or the save
        // finish.
        idle(shadowOf(a).clickMenuItem(R.id.write_tag));
    }

    @Test
    public void newNfcTaskHasTwoTabsAndTheIntroWhoseAnswersAct() {
        // Request code 3 is the intro. Its answers 1000, 1001 and 1002 lead, in turn, to the
        // action list being opened, the invalid-name toast while the name is empty, and finishing
        // with RESULT_OK.
        pref("prefShowBuilderHelp", true);
        TagBuilderActivity a = start(builder());
        // A new NFC task has two tabs, one per task fragment.
        assertEquals(2, a.getSupportActionBar().getTabCount());
        assertEquals(3, shadowOf(a).getNextStartedActivityForResult().requestCode);
        a.onActivityResult(3, 1000, null);
        assertEquals(ActionListActivity.class.getName(),
                shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
        a.onActivityResult(3, 1001, null);
        assertEquals(a.getString(R.string.builderInvalidName), ShadowToast.getTextOfLatestToast());
        a.onActivityResult(3, 1002, null);
        assertTrue(a.isFinishing());
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void actionListPickLandsInTheTaskOnScreenOrTheNamedOne() {
        TagBuilderActivity a = start(builder());
        // The action list is started for a result, and its result intent is fed back by hand under
        // request code 1, as the system would.
        shadowOf(a).clickMenuItem(R.id.add_action);
        ActionListActivity list = Robolectric.buildActivity(ActionListActivity.class,
                shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
        ((ListView) list.findViewById(R.id.action_list)).performItemClick(null, 1, 0);
        // The list's second row and then the dialog's second item produce the row "Bluetooth:
        // Off".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        a.onActivityResult(1, RESULT_OK, shadowOf(list).getResultIntent());
        // An answer with no fragment number lands in the task on screen, task one.
        shows(a.taskOneFragment, "", "Bluetooth: Off");
        // EXTRA_FRAGMENT_NUM 2 sends the actions to task two even though task one is on screen.
        a.onActivityResult(1, RESULT_OK, new Intent().putExtra(X + "EXTRA_FRAGMENT_NUM", 2)
                .putParcelableArrayListExtra("actions", actions(new SavedAction("026", ""))));
        assertEquals("026", a.taskTwoFragment.saveState().actions.get(0).getPayload());
        assertTrue(a.taskOneFragment.hasChanges);
    }

    @Test
    public void writeStoresBothTasksOnceNfcIsOn() {
        // Task one is preloaded by name and action, and task two comes from an imported SavedTag.
        TagBuilderActivity a = start(builder("PreloadedName", "Car",
                "preloadedActions", new SavedAction[] { new SavedAction("001", "D") },
                "ImportedTagTwo", new SavedTag("", "Night", "", actions(new SavedAction("021", "0")))));
        write(a);
        // With NFC off, write shows a dialog instead of saving. Its positive button opens the NFC
        // settings, and nothing is stored, so the lookup by name gives 0.
        AlertDialog nfc = ShadowAlertDialog.getLatestAlertDialog();
        idle(nfc.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        assertEquals(0, a.getTagIdByName("Car"));
        shadowOf(NfcAdapter.getDefaultAdapter(a)).setEnabled(true);
        // The second write, with NFC on, saves both tasks and finishes with RESULT_OK.
        write(a);
        assertTrue(a.isFinishing());
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
        String car = String.valueOf(a.getTagIdByName("Car"));
        assertEquals("001:D", TagDatabase.loadTask(db(), car).actions.get(0).getPayload());
        assertTrue(a.getTagIdByName("Night") > 0);
    }

    @Test
    public void storedTaskShowsAndSurvivesRotationAndSavesOverItself() {
        // saveTask returns the row id, which is used later to prove the edit overwrote the same
        // row.
        long id = TagDatabase.saveTask(db(), new SavedTag("", "Home", "",
                actions(new SavedAction("022", "15"))), 1, null, null, null);
        ActivityController<TagBuilderActivity> c = idle(Robolectric.buildActivity(
                TagBuilderActivity.class, builder("EXTRA_TAG_ID", String.valueOf(id))).setup());
        shows(c.get().taskOneFragment, "Home", "Media volume: 15");
        ((EditText) c.get().taskOneFragment.getView().findViewById(R.id.tag_name)).setText("Home 2");
        TagBuilderActivity a = idle(c.recreate()).get();
        shows(a.taskOneFragment, "Home 2", "Media volume: 15");
        shadowOf(NfcAdapter.getDefaultAdapter(a)).setEnabled(true);
        write(a);
        // Saving keeps the id: "Home 2" has the original id, and "Home" no longer exists.
        assertEquals(id, a.getTagIdByName("Home 2"));
        assertEquals(0, a.getTagIdByName("Home"));
    }

    @Test
    public void chooserListsSavedTasksAndLoadsThePickAsTaskTwo() {
        TagDatabase.saveTask(db(), new SavedTag("", "Work", "", actions(new SavedAction("001", "E"))),
                1, null, null, null);
        TagBuilderActivity a = start(builder());
        a.convertProfileClicked(null);
        // Idling the dialog lets its list load. Row 0 is the new-task entry, followed by the one
        // saved task.
        ListView list = find(idle(a.taskChooserDialog).getDialog().getWindow().getDecorView(), ListView.class);
        assertEquals(2, list.getCount());
        assertEquals(a.getString(R.string.layoutProfileNewTask), list.getItemAtPosition(0).toString());
        // Picking row 1 loads "Work" into task two, marks it valid and switches the pager to it.
        list.performItemClick(null, 1, 0);
        idle(a);
        assertEquals(1, a.viewPager.getCurrentItem());
        assertTrue(a.taskTwoFragment.isValid);
        shows(a.taskTwoFragment, "Work", "Wi-Fi: On");
    }

    @Test
    public void backAsksOnlyWithUnsavedChanges() {
        TagBuilderActivity a = start(builder());
        // An untouched new task finishes at once with RESULT_OK. After the name is edited, back
        // shows a confirmation, and only its positive button finishes.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
        TagBuilderActivity b = start(builder());
        ((EditText) b.taskOneFragment.getView().findViewById(R.id.tag_name)).setText("x");
        b.onBackPressed();
        assertFalse(b.isFinishing());
        idle(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        assertTrue(b.isFinishing());
    }

    @Test
    public void geofenceTaskRegistersAndStoresItsFenceOrShowsLocationOff() {
        // The geofence task gets its condition, location and second key as strings, as the trigger
        // setup screen sends them.
        Intent i = builder("new_task_type", 5, "EXTRA_TASK_CONDITION", "e",
                "EXTRA_KEY_1_VALUE", "40.7,-74.0", "EXTRA_KEY_2_VALUE", "150", "PreloadedName", "Office");
        TagBuilderActivity a = start(i);
        write(a);
        // Writing registers exactly one geofence, whose request id is the saved task's id as a
        // string.
        List<Geofence> fences = TagDatabase.getGeofences(db());
        assertEquals(1, fences.size());
        assertEquals(String.valueOf(a.getTagIdByName("Office")), fences.get(0).getRequestId());
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
        LocationManager lm = (LocationManager) a.getSystemService(LocationManager.class);
        // With every provider off, a newly started geofence builder opens with the
        // location-disabled dialog.
        for (String p : lm.getAllProviders()) shadowOf(lm).setProviderEnabled(p, false);
        TagBuilderActivity b = start(i);
        assertEquals(b.getString(R.string.locationDisabledTitle),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void geofenceTaskStaysSingleAcrossRotationAndKeepsOneClient() throws Exception {
        ActivityController<TagBuilderActivity> c = idle(Robolectric.buildActivity(TagBuilderActivity.class,
                builder("new_task_type", 5, "PreloadedName", "Office")).setup());
        // The private field is read by reflection to see which client the activity holds at each
        // moment.
        Field client = TagBuilderActivity.class.getDeclaredField("locationClient");
        client.setAccessible(true);
        LocationClient first = (LocationClient) client.get(c.get());
        // After pause and resume the activity holds a different, connected client, and the first
        // one is left disconnected.
        c.pause().resume();
        assertFalse(first.isConnected());
        assertTrue(((LocationClient) client.get(c.get())).isConnected());
        TagBuilderActivity a = idle(c.recreate()).get();
        // After recreate, a geofence task still has a single page and no task two.
        assertNull(a.taskTwoFragment);
        assertEquals(1, a.viewPager.getAdapter().getCount());
        shows(a.taskOneFragment, "Office");
    }

    @Test
    public void analyticsFollowTheSetting() throws Exception {
        ActivityController<TagBuilderActivity> c = idle(Robolectric.buildActivity(
                TagBuilderActivity.class, builder()).setup());
        String queued = "";
        // Mixpanel fills its queue database off the main thread, so this polls up to 100 times, 50
        // ms apart, until "Start New Task" appears. A SQLiteException, such as from the database
        // or table not existing yet, is swallowed and the poll tries again.
        for (int i = 0; i < 100 && !queued.contains("Start New Task"); i++, Thread.sleep(50)) {
            try (Cursor q = SQLiteDatabase.openDatabase(c.get().getDatabasePath("mixpanel").getPath(), null, 0)
                    .rawQuery("SELECT data FROM events", null)) {
                while (q.moveToNext()) queued += q.getString(0);
            } catch (SQLiteException e) { }
        }
        // The queued event for a builder started without a type carries task_type NFC.
        assertTrue(queued.contains("\"task_type\":\"NFC\""));
        c.stop();
        // Analytics is turned off before the second activity runs, and only two EasyTracker log
        // entries are expected in all.
        pref("prefUseAnalytics", false);
        Robolectric.buildActivity(TagBuilderActivity.class, builder()).setup().stop();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("EasyTracker");
        assertEquals(2, logs.size());
        assertEquals("stop TagBuilderActivity", logs.get(1).msg);
    }
}
