/*
 * Robolectric tests of the home screen and the free-tags claim screen, run against a local
 * FreeTagsServer that is started before each test and stopped after it. serve points the app's
 * free-tags setting at that server and makes AsyncTask work run inline, so network results are in
 * place once the main looper is idled. Shadows replace the analytics libraries: Tracker records
 * EasyTracker starts and stops, and WelcomeTest.Tracked collects reported events. Both lists are
 * shared, so tests clear them before asserting on them. startMain opens home past the welcome
 * redirect, and click presses an item found by its visible text.
 */
package com.dalnetra.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.dalnetra.launcher.activity.AppSettingsActivity;
import com.dalnetra.launcher.activity.ClaimFreeTagsActivity;
import com.dalnetra.launcher.activity.MainActivity;
import com.dalnetra.launcher.activity.TagBuilderActivity;
import com.dalnetra.launcher.activity.TriggerTaskSetupActivity;
import com.dalnetra.launcher.activity.WelcomeActivity;
import com.dalnetra.launcher.item.TaskLayouts;
import com.dalnetra.launcher.server.FreeTagsServer;
import com.jwsoft.nfcactionlauncher.R;

import com.google.analytics.tracking.android.EasyTracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WelcomeTest.Tracked.class, HomeTest.Tracker.class},
        instrumentedPackages = {"com.mixpanel.android.mpmetrics", "com.google.analytics.tracking.android"})
public class HomeTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private FreeTagsServer server;

    /** Records the tracker's starts and stops. */
    @Implements(EasyTracker.class)
    public static class Tracker {
        /**
         * Static so the shadow instances and the test share it. It lives across tests, so every
         * test that reads it clears it first.
         */
        static final List<String> calls = new ArrayList<String>();

        @Implementation
        public void activityStart(Activity activity) {
            calls.add("start");
        }

        @Implementation
        public void activityStop(Activity activity) {
            calls.add("stop");
        }
    }

    @Before
    public void serveOffer() throws Exception {
        // Every test starts with a server offering this text; a test that needs another offer
        // calls serve again.
        serve("I got free NFC tags");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Points the app at a free-tags server with the offer (none: null), on a free port. */
    private void serve(String offer) throws Exception {
        // Stops the server left from setup before replacing it, so only one server listens at a
        // time.
        if (server != null) {
            server.stop();
        }
        // Port 0 lets the server pick a free port, which port() then reports for the URL.
        server = new FreeTagsServer(0, offer);
        AppSettingsActivity.setStringPref(context, "prefFreeTagsServer", "http://127.0.0.1:" + server.port());
        // Runs AsyncTask work on the calling thread, so fetches finish inside the activity's own
        // calls instead of on a background thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private MainActivity startMain() {
        // With prefHideWelcomeV2 set in the default preferences, home skips the welcome redirect.
        // Idling the main looper then runs posted work, such as delivering the offer request's
        // result.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prefHideWelcomeV2", true).commit();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    // Takes the first view whose text matches and climbs to the nearest clickable ancestor,
    // because a row rather than its label may handle the click. found.get(0) throws when nothing
    // matches.
    private static View click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        return view;
    }

    @Test
    public void homeHasTwoTabsAndOpensTheWelcomeOnce() {
        // Without the hide pref, the first launch opens WelcomeActivity; once startMain sets the
        // pref, nothing is started.
        MainActivity first = Robolectric.setupActivity(MainActivity.class);
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        ActionBar bar = first.getSupportActionBar();
        // Home uses tab navigation, with Popular first and Free tags second.
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());
        assertEquals("Popular", bar.getTabAt(0).getText());
        assertEquals("Free tags", bar.getTabAt(1).getText());
        assertNull(shadowOf(startMain()).getNextStartedActivity());
    }

    @Test
    public void popularTagTracksAndOpensItsTask() {
        MainActivity main = startMain();
        WelcomeTest.Tracked.events.clear();
        click(main, "Battery saver");
        // Opening a popular task reports one event carrying its task type as a string, then a
        // flush. Battery saver has type 6.
        assertEquals("[Popular Task Opened {\"task_type\":\"6\"}, flush]", WelcomeTest.Tracked.events.toString());
        Intent trigger = shadowOf(main).getNextStartedActivity();
        assertEquals(TriggerTaskSetupActivity.class.getName(), trigger.getComponent().getClassName());
        // Type 6 opens trigger setup with the layout for that type, the tag's title and its two
        // preloaded actions.
        assertEquals(TaskLayouts.getLayoutId(6), trigger.getIntExtra("com.dalnetra.launcher.new_task_layout_id", 0));
        assertEquals("Battery saver", trigger.getStringExtra("com.dalnetra.launcher.PreloadedName"));
        assertEquals(2, trigger.getParcelableArrayExtra("com.dalnetra.launcher.preloadedActions").length);
        // Party has type 1, which opens the tag builder instead of trigger setup.
        click(main, "Party");
        assertEquals(TagBuilderActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void freeTagsShareTheOfferAndClaimAfterTheShare() throws Exception {
        MainActivity main = startMain();
        // The server's offer text fills the share box and is also stored as the default tweet
        // text.
        assertEquals("I got free NFC tags", ((TextView) main.findViewById(R.id.share_text)).getText().toString());
        assertEquals("I got free NFC tags",
                AppSettingsActivity.getStringPrefWithDefault(main, "prefDefaultFreeTagTwitterText", ""));
        // No claim has been made yet, so the not-requested panel shows.
        assertEquals(View.VISIBLE, main.findViewById(R.id.free_tags_not_requested).getVisibility());
        main.findViewById(R.id.tweet_button).performClick();
        // The tweet button opens a tweet intent with the offer percent-encoded, spaces as %20.
        assertEquals("https://twitter.com/intent/tweet?text=I%20got%20free%20NFC%20tags",
                shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.gplus_button).performClick();
        // The other share button starts a chooser whose wrapped intent carries the offer as
        // EXTRA_TEXT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I got free NFC tags", share.getStringExtra(Intent.EXTRA_TEXT));

        main.findViewById(R.id.free_tags_button).performClick();
        Intent step = shadowOf(main).getNextStartedActivity();
        // A cancelled share result starts nothing; only RESULT_OK leads on to the claim screen.
        shadowOf(main).receiveResult(step, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.free_tags_button).performClick();
        step = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(step, Activity.RESULT_OK, null);
        assertEquals(ClaimFreeTagsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void freeTagsNotAvailableWithoutOfferOrService() throws Exception {
        // A server with no offer, and later no server at all, both show the not-available panel.
        serve(null);
        assertEquals(View.VISIBLE, startMain().findViewById(R.id.not_available).getVisibility());
        // After stop, the app's request to the stored port fails, which covers the unreachable
        // case.
        server.stop();
        assertEquals(View.VISIBLE, startMain().findViewById(R.id.not_available).getVisibility());
    }

    @Test
    public void claimIsSentAndMarkedRequested() throws Exception {
        ClaimFreeTagsActivity claim = Robolectric.setupActivity(ClaimFreeTagsActivity.class);
        ((EditText) claim.findViewById(R.id.claim_name)).setText("Ann Lee");
        // Sending with only a name is refused: the screen stays open and the server receives no
        // claim.
        claim.sendClaim(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(claim.isFinishing());
        assertTrue(server.claims.isEmpty());
        ((EditText) claim.findViewById(R.id.claim_email)).setText("ann@example.org");
        claim.sendClaim(null);
        shadowOf(Looper.getMainLooper()).idle();
        // With both fields filled, the claim is posted as form-encoded fields, an empty address
        // included. The screen then finishes and prefFreeTagsRequested is set, which makes home
        // show the requested panel.
        assertTrue(claim.isFinishing());
        assertEquals("name=Ann%20Lee&email=ann%40example.org&address=", server.claims.get(0));
        assertTrue(AppSettingsActivity.getBooleanPref(claim, "prefFreeTagsRequested", false));
        assertEquals(View.VISIBLE, startMain().findViewById(R.id.free_tags_requested).getVisibility());
    }

    @Test
    public void homeMenuOpensSettingsAboutAndContact() {
        MainActivity home = startMain();
        // Home is the top screen, so the up affordance is off.
        assertEquals(0, home.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        shadowOf(home).clickMenuItem(R.id.help_preferences);
        assertEquals(AppSettingsActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.about);
        View about = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The about dialog's heading puts the app name and the version on two lines.
        assertEquals("NFC Task Launcher\nVersion: 1.0",
                ((TextView) about.findViewById(R.id.aboutTextHeading)).getText().toString());
        Spanned text = (Spanned) ((TextView) about.findViewById(R.id.aboutText)).getText();
        assertTrue(text.toString().startsWith("\u00a9 2011 Example Labs\n"));
        // The about text is a Spanned that holds exactly one link span.
        assertEquals(1, text.getSpans(0, text.length(), URLSpan.class).length);
        shadowOf(home).clickMenuItem(R.id.contact);
        // Contact starts a chooser wrapping a mailto intent whose body begins with the version
        // line and then the OS line.
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:feedback@nfclauncher.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Version: 1.0\nOS: "));
    }

    @Test
    public void trackerRunsOnlyWhileAnalyticsIsOn() {
        Tracker.calls.clear();
        // With analytics on by default, the first activity reports one start and one stop. After
        // prefUseAnalytics is turned off, the second activity reports none.
        Robolectric.buildActivity(MainActivity.class).setup().stop();
        AppSettingsActivity.setBooleanPref(context, "prefUseAnalytics", false);
        Robolectric.buildActivity(MainActivity.class).setup().stop();
        assertEquals("[start, stop]", Tracker.calls.toString());
    }
}
