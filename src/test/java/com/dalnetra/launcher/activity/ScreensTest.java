/*
 * Covers four smaller components: the help list, the builder intro, the need-tags screen and the
 * calendar foreground service. Each help item launches an intent and closes the list. The intro
 * swaps pages on timers and answers menu items with result codes, and the need-tags screen has
 * working buttons. The service posts a notification and registers receivers. Timers are driven
 * through wait(), which idles the paused main looper for a set span, so the intro is checked at
 * exact virtual times.
 */
package com.dalnetra.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dalnetra.launcher.service.CalendarForegroundService;
import com.jwsoft.nfcactionlauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * idleFor advances the looper clock and runs every message due by then; wait(0) runs only what
     * is already due.
     */
    private static void wait(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void helpItemsOpenTheirChannelAndClose() {
        // Items 0 and 2 open a view intent, and item 1 wraps its intent in a chooser. Each tap
        // also finishes the list with RESULT_OK, so a new activity is built per item.
        String[] expected = {Intent.ACTION_VIEW, Intent.ACTION_CHOOSER, Intent.ACTION_VIEW};
        for (int i = 0; i < 3; i++) {
            HelpActivity a = Robolectric.buildActivity(HelpActivity.class).setup().visible().get();
            ListView list = a.findViewById(R.id.tagsList);
            list.performItemClick(list.getChildAt(i), i, i);
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals(expected[i], started.getAction());
            assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
            assertTrue(a.isFinishing());
            if (i == 1) {
                // The chooser's inner intent carries the text, which must start with the version
                // line and then an OS line.
                String text = ((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
                assertTrue(text, text.startsWith("Version: 1.0 (1)\nOS: "));
            }
        }
    }

    @Test
    public void introPagesFollowTheTimersAndMenuAnswers() {
        TagBuilderIntroActivity a = Robolectric.buildActivity(TagBuilderIntroActivity.class).setup().visible().get();
        View page1 = a.findViewById(R.id.intro_container_1), page2 = a.findViewById(R.id.intro_container_2);
        // Times add up from start. By 3 s page 1 is hidden and page 2 is shown, and by 4.5 s page
        // 2 is hidden. Page 1 is back by 5.5 s and hidden again by 7.5 s.
        wait(0);
        assertEquals(View.VISIBLE, page1.getVisibility());
        wait(3000);
        assertEquals(View.GONE, page1.getVisibility());
        assertEquals(View.VISIBLE, page2.getVisibility());
        wait(1500);
        assertEquals(View.GONE, page2.getVisibility());
        wait(1000); // page 2's hide animation has ended: page 1 is back
        assertEquals(View.VISIBLE, page1.getVisibility());
        wait(2000);
        assertEquals(View.GONE, page1.getVisibility());
        // Each menu item sets its own result code, with home finishing as RESULT_CANCELED and back
        // giving RESULT_NONE. A fresh activity is built per case so results don't mix.
        shadowOf(a).clickMenuItem(R.id.write_tag);
        assertEquals(TagBuilderIntroActivity.RESULT_WRITE_TAG, shadowOf(a).getResultCode());

        a = Robolectric.buildActivity(TagBuilderIntroActivity.class).setup().get();
        shadowOf(a).clickMenuItem(R.id.add_action);
        assertEquals(TagBuilderIntroActivity.RESULT_ADD_ACTION, shadowOf(a).getResultCode());
        a = Robolectric.buildActivity(TagBuilderIntroActivity.class).setup().get();
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        a = Robolectric.buildActivity(TagBuilderIntroActivity.class).setup().get();
        a.onBackPressed();
        assertEquals(TagBuilderIntroActivity.RESULT_NONE, shadowOf(a).getResultCode());
    }

    @Test
    public void leavingTheIntroStopsItsTimers() {
        ActivityController<TagBuilderIntroActivity> c = Robolectric.buildActivity(TagBuilderIntroActivity.class).setup();
        c.pause();
        // Eight seconds of virtual time pass after pause with page 1 still showing, so no swap
        // runs while paused.
        wait(8000);
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.intro_container_1).getVisibility());
    }

    @Test
    public void needTagsHidesTweetAndButtonsWork() {
        WelcomeNeedTagsActivity a = Robolectric.buildActivity(WelcomeNeedTagsActivity.class).setup().get();
        // The tweet button and heading are hidden. Buy opens the buy_tags_url string in a view
        // intent, and continue finishes.
        assertEquals(View.GONE, a.findViewById(R.id.tweet_button).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tweet_heading).getVisibility());
        a.findViewById(R.id.buy_tags_button).performClick();
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals(a.getString(R.string.buy_tags_url), shop.getDataString());
        a.findViewById(R.id.continue_button).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void foregroundServiceNotifiesAndHoldsReceivers() {
        Application app = RuntimeEnvironment.getApplication();
        // A stop command to a service that never went foreground, and a start with a null intent,
        // both leave no receivers registered.
        Robolectric.buildService(CalendarForegroundService.class).create()
                .withIntent(new Intent("ACTION_STOP_FOREGROUND_SERVICE")).startCommand(0, 1);
        ServiceController<CalendarForegroundService> c = Robolectric.buildService(CalendarForegroundService.class).create();
        c.get().onStartCommand(null, 0, 1);
        assertEquals(0, shadowOf(app).getRegisteredReceivers().size());

        // The start command posts notification 291 on channel "w01" and creates that channel. The
        // notification has big text, the app's notification icon and an immutable content
        // PendingIntent. The command also registers three receivers.
        c.withIntent(new Intent("ACTION_START_FOREGROUND_SERVICE")).startCommand(0, 2);
        Notification n = shadowOf(c.get()).getLastForegroundNotification();
        assertEquals(291, shadowOf(c.get()).getLastForegroundNotificationId());
        assertEquals("w01", n.getChannelId());
        assertTrue(app.getSystemService(NotificationManager.class).getNotificationChannel("w01") != null);
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).length() > 0);
        assertEquals(R.drawable.icon_notification, n.getSmallIcon().getResId());
        assertTrue(shadowOf(n.contentIntent).isImmutable());
        assertEquals(3, shadowOf(app).getRegisteredReceivers().size());
        // A time-zone broadcast reaches one of those receivers, which logs the new zone under tag
        // NFCT once the looper runs.
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra(Intent.EXTRA_TIMEZONE, "Europe/Paris"));
        wait(0);
        assertTrue(ShadowLog.getLogsForTag("NFCT").stream().anyMatch(l -> l.msg.equals("Time zone changed to Europe/Paris")));

        // The stop command unregisters all three receivers.
        c.withIntent(new Intent("ACTION_STOP_FOREGROUND_SERVICE")).startCommand(0, 3);
        assertEquals(0, shadowOf(app).getRegisteredReceivers().size());
    }
}
