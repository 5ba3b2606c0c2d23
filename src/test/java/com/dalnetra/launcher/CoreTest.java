/*
 * Robolectric unit tests for core pieces: the launcher's title, SavedTag payloads and parcelling,
 * TimeTask day parsing and its one-shot service intent, the time picker's host check, the pager's
 * swipe switch and the debug log file. Each test builds its own objects. Only the Logger test
 * touches shared static state, AppSettingsActivity.debugEnabled, and it turns the flag back off so
 * later tests run with logging off.
 */
package com.dalnetra.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Environment;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.dalnetra.launcher.activity.AppSettingsActivity;
import com.dalnetra.launcher.activity.MainActivity;
import com.dalnetra.launcher.fragment.TimePickerFragmentNew;
import com.dalnetra.launcher.item.SavedAction;
import com.dalnetra.launcher.item.SavedTag;
import com.dalnetra.launcher.item.TimeTask;
import com.dalnetra.launcher.service.TimeTaskService;
import com.dalnetra.launcher.ui.CustomViewPager;
import com.dalnetra.launcher.util.Logger;
import com.jwsoft.nfcactionlauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherShowsTheAppNameInTheActionBar() {
        // setup() takes the activity through create, start and resume, so the action bar exists
        // before it is read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(app.getString(R.string.app_name), main.getSupportActionBar().getTitle());
    }

    /**
     * Id 7, name Home and two actions; the second action has an empty value, which tests how empty
     * values are written.
     */
    private static SavedTag homeTag() {
        return new SavedTag("7", "Home", "", new ArrayList<SavedAction>(Arrays.asList(
                new SavedAction("001", "D"), new SavedAction("026", ""))));
    }

    @Test
    public void payloadForms() {
        SavedTag tag = homeTag();
        // The three flag pairs give three forms. true,false keeps the name after the id, and
        // false,false drops it. true,true switches to a form that puts the id first, followed by a
        // q marker, the name and the first action, all joined by colons. In every form the
        // empty-valued action is written as its code alone, with no trailing colon.
        assertEquals("Z:7:Home;001:D;026", tag.buildPayload(true, false));
        assertEquals("Z:7;001:D;026", tag.buildPayload(false, false));
        assertEquals("7:q:Home:001:D;026", tag.buildPayload(true, true));
    }

    @Test
    public void savedTagSurvivesAParcelAndNamesItsIcon() {
        SavedTag tag = homeTag();
        tag.subtitle = "Car";
        Parcel parcel = Parcel.obtain();
        tag.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the start of what writeToParcel wrote.
        parcel.setDataPosition(0);
        SavedTag copy = SavedTag.CREATOR.createFromParcel(parcel);
        assertEquals(tag.buildPayload(true, false), copy.buildPayload(true, false));
        // The display name joins name and subtitle with " - ", so the subtitle set above must
        // survive the parcel.
        assertEquals("Home - Car", copy.getDisplayName());
        assertEquals(R.drawable.ic_action_tag, copy.getIconResId());
        // Icon type 5 selects the globe drawable; the default type gives the tag drawable.
        copy.iconType = 5;
        assertEquals(R.drawable.ic_action_globe, copy.getIconResId());
    }

    @Test
    public void dayNamesMapToCalendarNumbers() {
        TimeTask task = new TimeTask("3", "Gym", "Sunday,Saturday, Monday,Someday");
        // Days map to Calendar numbers, Sunday to 1 and Saturday to 7. An entry with a leading
        // space and an unknown name both give -1, so entries are matched exactly as written,
        // without trimming.
        assertArrayEquals(new int[] {1, 7, -1, -1}, task.getDayNumbers(app));
    }

    @Test
    public void pendingIntentStartsTheServiceOnceWithTheTask() throws Exception {
        // All seven days are listed, so the service finds the task due whatever day the test runs.
        TimeTask task = new TimeTask("3", "Gym", "Sunday,Monday,Tuesday,Wednesday,Thursday,Friday,Saturday");
        PendingIntent pending = task.createPendingIntent(app);
        pending.send();
        // The started intent is kept so the same intent can drive the real service below.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TimeTaskService.class.getName(), started.getComponent().getClassName());
        try {
            // A second send must throw CanceledException, which shows that the PendingIntent fires
            // only once.
            pending.send();
            fail("a one-shot intent was sent twice");
        } catch (PendingIntent.CanceledException expected) {
        }

        // Clears earlier log lines so the first NFCT entry is the service's own message.
        ShadowLog.clear();
        // startCommand(0, 1) delivers the intent with no flags and start id 1.
        Robolectric.buildService(TimeTaskService.class, started).create().startCommand(0, 1);
        assertEquals("Time task 3 (Gym) is due today", ShadowLog.getLogsForTag("NFCT").get(0).msg);
    }

    /**
     * Implements the listener so the fragment's attach check passes; the interface asks for no
     * methods here.
     */
    public static class Host extends FragmentActivity implements TimePickerFragmentNew.OnFragmentInteractionListener {
    }

    @Test
    public void timePickerNeedsAListeningHost() {
        FragmentActivity host = Robolectric.buildActivity(Host.class).setup().get();
        // executePendingTransactions runs the commit at once, so isAdded can be checked straight
        // away.
        host.getSupportFragmentManager().beginTransaction().add(new TimePickerFragmentNew(), "t").commit();
        host.getSupportFragmentManager().executePendingTransactions();
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("t").isAdded());

        FragmentActivity plain = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Attaching to a host without the listener throws a RuntimeException whose message names
        // the missing interface.
        try {
            plain.getSupportFragmentManager().beginTransaction().add(new TimePickerFragmentNew(), "t").commit();
            plain.getSupportFragmentManager().executePendingTransactions();
            fail("a host without the listener was accepted");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("must implement OnFragmentInteractionListener"));
        }
    }

    @Test
    public void swipeCanBeTurnedOff() {
        CustomViewPager pager = new CustomViewPager(app, null);
        MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 10, 10, 0);
        // With swipe off, both touch handlers return false for a down event, so the pager neither
        // consumes nor intercepts it.
        pager.setSwipeEnabled(false);
        assertFalse(pager.onTouchEvent(down));
        assertFalse(pager.onInterceptTouchEvent(down));
    }

    @Test
    public void loggerWritesTheFileOnlyInDebugMode() throws Exception {
        // The log lives at NFCTL/debug.txt under external storage, the same path SettingsTest
        // sends and deletes.
        File log = new File(Environment.getExternalStorageDirectory(), "NFCTL/debug.txt");
        AppSettingsActivity.debugEnabled = false;
        // This message is logged with the flag off, so it must not reach the file, and the file
        // must not exist yet.
        Logger.info("quiet");
        assertFalse(log.exists());
        AppSettingsActivity.debugEnabled = true;
        Logger.info("first");
        // Error lines carry the message, a colon and the exception's toString.
        Logger.error("second", new IllegalStateException("boom"));
        AppSettingsActivity.debugEnabled = false;
        String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        assertTrue(text.contains("I/NFCT: first\n"));
        assertTrue(text.contains("E/NFCT: second: java.lang.IllegalStateException: boom\n"));
        assertFalse(text.contains("quiet"));
        // Stores prefDebug and then reruns the application's onCreate. The message logged
        // afterwards must reach the file, which shows that start-up read the stored flag back into
        // debugEnabled.
        AppSettingsActivity.setBooleanPref(app, "prefDebug", true);
        app.onCreate();
        Logger.info("after start");
        // Resets the static flag so later tests do not write the log.
        AppSettingsActivity.debugEnabled = false;
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("I/NFCT: after start\n"));
    }
}
