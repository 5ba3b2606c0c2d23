/*
 * Checks the welcome pager end to end. It covers the page count and strip position, and the
 * hide-welcome preference. It also covers the task each page's create button opens, with its
 * preloaded name and actions, and how results from those tasks finish the welcome. Last, it checks
 * the analytics sent on back press. A MixpanelAPI shadow turns track and flush into entries in a
 * static list. The activity and pager are field initializers, so every test gets a fresh pair,
 * since JUnit makes a new instance per test method.
 */
package com.dalnetra.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dalnetra.launcher.activity.TagBuilderActivity;
import com.dalnetra.launcher.activity.TriggerTaskSetupActivity;
import com.dalnetra.launcher.activity.WelcomeActivity;
import com.dalnetra.launcher.item.SavedAction;
import com.dalnetra.launcher.item.TaskLayouts;
import com.jwsoft.nfcactionlauncher.R;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WelcomeTest.Tracked.class, instrumentedPackages = "com.mixpanel.android.mpmetrics")
public class WelcomeTest {
    /** Records what is sent to Mixpanel instead of sending it. */
    @Implements(MixpanelAPI.class)
    public static class Tracked {
        /**
         * Static, so it is shared by every test in the run. A test that checks exact contents must
         * clear it first.
         */
        public static final List<String> events = new ArrayList<String>();

        @Implementation
        public void track(String event, JSONObject properties) {
            // A null properties object records only the event name; that is why "[Welcome Activity
            // Exited]" can match exactly.
            events.add(event + (properties == null ? "" : " " + properties));
        }

        @Implementation
        public void flush() {
            // flush is recorded as its own entry, so a test can see that queued events were
            // flushed without anything being sent.
            events.add("flush");
        }
    }

    /**
     * setupActivity runs create, start and resume, so the pager's adapter is in place when the
     * next field reads it.
     */
    private final WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
    private final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);

    /**
     * The pager keeps several page views as children at once, so the page is found by its title
     * text, not by child position. If no title matches, nothing is clicked and the returned intent
     * may be null.
     */
    private Intent create(int page, String title) {
        pager.setCurrentItem(page);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View view = pager.getChildAt(i);
            if (((TextView) view.findViewById(R.id.title)).getText().toString().equals(title)) {
                view.findViewById(R.id.create_button).performClick();
            }
        }
        // getNextStartedActivity consumes the intent, so each call sees only what its own click
        // started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Payloads are joined with spaces and trimmed, so three actions give "a b c" with no trailing
     * space. A missing extra makes the loop throw NullPointerException, which fails the test.
     */
    private static String payloads(Intent intent) {
        String s = "";
        for (Parcelable p : intent.getParcelableArrayExtra("com.dalnetra.launcher.preloadedActions")) {
            s += ((SavedAction) p).getPayload() + " ";
        }
        return s.trim();
    }

    @Test
    public void pagesFollowTheStripAndHideTheWelcome() {
        // The strip's pageCount and currentPage fields are read by reflection and must agree with
        // the adapter and pager.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, (int) ReflectionHelpers.getField(activity.findViewById(R.id.strip), "pageCount"));
        // Merely showing the welcome sets the preference, before any page is used.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("prefHideWelcomeV2", false));
        // secondPage is called with a null view, as from code rather than from a click.
        activity.secondPage(null);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, (int) ReflectionHelpers.getField(activity.findViewById(R.id.strip), "currentPage"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pageCreatesItsTaskAndForwardsTheAnswer() {
        // Pages 1 and 2 open the tag builder directly as a new tag. Page 3 opens the trigger setup
        // screen with a task type and the layout id TaskLayouts gives for it.
        Intent car = create(1, "Car");
        assertEquals(TagBuilderActivity.class.getName(), car.getComponent().getClassName());
        assertEquals("Car", car.getStringExtra("com.dalnetra.launcher.PreloadedName"));
        assertEquals("001:D 002:E 013:Navigation", payloads(car));
        assertTrue(car.getBooleanExtra("com.dalnetra.launcher.EXTRA_TAG_IS_NEW", false));
        assertEquals("021:0 022:0 026", payloads(create(2, "Nightstand")));
        Intent home = create(3, "Home");
        assertEquals(TriggerTaskSetupActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(3, home.getIntExtra("com.dalnetra.launcher.new_task_type", 0));
        assertEquals(TaskLayouts.getLayoutId(3), home.getIntExtra("com.dalnetra.launcher.new_task_layout_id", 0));
        assertEquals("002:D 021:7 022:15", payloads(home));

        // A canceled answer leaves the welcome open. RESULT_FIRST_USER + 2 (1 + 2 = 3) finishes it
        // with the same code 3 as its own result.
        shadowOf(activity).receiveResult(home, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(home, Activity.RESULT_FIRST_USER + 2, null);
        assertTrue(activity.isFinishing());
        assertEquals(3, shadowOf(activity).getResultCode());
    }

    @Test
    public void exitSkipsTheWelcome() {
        // Exiting and reaching the blank last page both end with RESULT_FIRST_USER + 3, which is
        // 4.
        activity.exitWelcome(null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER + 3, shadowOf(activity).getResultCode());
    }

    @Test
    public void blankLastPageEndsTheWelcome() {
        // Paging to index 4 is enough to finish; no click is needed.
        pager.setCurrentItem(4);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER + 3, shadowOf(activity).getResultCode());
    }

    @Test
    public void backTracksAndCancels() {
        // Cleared first because the static list also holds events from earlier tests' activities.
        Tracked.events.clear();
        activity.onBackPressed();
        assertEquals("[Welcome Activity Exited]", Tracked.events.toString());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
