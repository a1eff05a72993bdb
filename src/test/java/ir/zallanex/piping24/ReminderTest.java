/*
 * Drives the arrive-reminder flow under Robolectric: a pushed or accepted project schedules an
 * alarm, and the tests play the system's part by sending that alarm's PendingIntent, then read the
 * newest notification from the shadow notification manager. The fields hold the application, its
 * shadowed alarm and notification managers, and the start time in seconds, so every trigger time
 * is measured against one clock. fire and tap each send a PendingIntent and then idle briefly
 * through Host, so the app's main-thread work runs before anything is asserted. Login, pushes,
 * server answers and stored flags come from the Host, PushTest and Cache helpers.
 */
package ir.zallanex.piping24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import ir.zallanex.piping24.utilities.Cache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/** Arrive reminders: the alarm an accepted project's appointment sets, its notification and actions. */
public class ReminderTest extends AppTest {

    /**
     * These index into Notification.actions, so the tests hold only while the app adds Cancel,
     * Snooze and Arrive in that order.
     */
    static final int CANCEL = 0, SNOOZE = 1, ARRIVE = 2; // the notification's actions, in order

    Application app = RuntimeEnvironment.getApplication();
    ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    /**
     * Kept in seconds because the pushed project times (now + 7200) and the trigger-time check are
     * in seconds.
     */
    long now = System.currentTimeMillis() / 1000;

    /** The system fires the next alarm: it sends the alarm's PendingIntent. Returns the notification shown. */
    Notification fire() throws Exception {
        // getNextScheduledAlarm removes the alarm from the shadow's schedule as it returns it, so
        // each call uses up one alarm and leaves room for the repeat the app schedules.
        alarms.getNextScheduledAlarm().operation.send();
        Host.idleFor(200);
        List<Notification> all = notifications.getAllNotifications();
        // Yields the most recently posted notification, or null when none was posted; callers that
        // read it right away assume one was.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** Sends one of the notification's PendingIntents as the system does when the user taps it. */
    static void tap(android.app.PendingIntent intent) throws Exception {
        intent.send();
        Host.idleFor(300);
    }

    @Test
    public void acceptedOfferSetsTheReminderWhoseAlarmPostsItAndItsRepeats() throws Exception {
        MainActivity main = Host.login(LoginTest.PHONE).get();
        PushTest.push(PushTest.OFFER);
        PushTest.click();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS); // the offer's buttons wait ten seconds
        assertTrue(main.findViewById(R.id.btn_offer_ok).isEnabled());
        main.findViewById(R.id.btn_offer_ok).performClick();
        // Accepting schedules the alarm asynchronously, so this polls for up to ten seconds
        // instead of checking at once.
        assertTrue(Host.idleUntil(() -> alarms.peekNextScheduledAlarm() != null, 10000));
        long at = alarms.peekNextScheduledAlarm().getTriggerAtMs();
        // at is in milliseconds, so at / 1000 - now is seconds from the start: 86400 - 1800 =
        // 84600, with 60 seconds allowed for a slow run.
        assertEquals(86400 - 1800, at / 1000 - now, 60); // the appointment a day on, less half an hour
        Notification n = fire();
        assertEquals("لوله کشی نصب روشویی", n.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(n.extras.getString(Notification.EXTRA_TEXT).startsWith("زمان حضور نزد مشتری-"));
        // Three actions, matching CANCEL, SNOOZE and ARRIVE.
        assertEquals(3, n.actions.length);
        List<Long> repeats = new ArrayList<>();
        // Capped at ten rounds so an endlessly rescheduling reminder fails the check below instead
        // of hanging; each repeat's offset from the first trigger is kept in whole minutes, e.g.
        // 300000 ms later gives 5.
        for (int i = 0; i < 10 && alarms.peekNextScheduledAlarm() != null; i++) {
            repeats.add((alarms.peekNextScheduledAlarm().getTriggerAtMs() - at) / 60000);
            fire();
        }
        assertEquals(Arrays.asList(5L, 10L, 15L), repeats); // every 5 minutes, the configured count of 3
    }

    @Test
    public void arriveActionReportsTheArrivalOnceTheCallIsReported() throws Exception {
        Host.login(LoginTest.PHONE);
        PushTest.push(PushTest.project(101, 3, now + 7200, "edit")); // not called yet
        Notification n = fire();
        // Arrive before the call is reported only shows the call alert and leaves the notification
        // posted.
        tap(n.actions[ARRIVE].actionIntent);
        assertEquals(app.getString(R.string.call_alert_message), ShadowToast.getTextOfLatestToast());
        assertEquals(1, notifications.size());
        tap(n.contentIntent); // the project's screen: the technician reports the call there
        Intent open = shadowOf(app).getNextStartedActivity();
        // The content intent goes through LoginActivity; PushTest.start runs it and yields the
        // MainActivity showing the project.
        assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());
        MainActivity main = PushTest.start(open);
        assertTrue(PushTest.screen(main), PushTest.screen(main).startsWith("لوله کشی نشتی لوله آشپزخانه|مشتری|آدرس"));
        main.findViewById(R.id.btn_call_time).performClick();
        // Polls until the server has answered the call report once.
        assertTrue(Host.idleUntil(() -> PushTest.answered("POST /api/project/call", 200) == 1, 5000));
        tap(fire().actions[ARRIVE].actionIntent); // the reminder's repeat
        assertEquals(app.getString(R.string.arrived_time_message), ShadowToast.getTextOfLatestToast());
        assertTrue(Host.idleUntil(() -> PushTest.answered("POST /api/project/arrived", 200) == 1, 5000));
        // Once arrival is reported, no alarm is left and the notification is cleared.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(0, notifications.size());

        PushTest.push(PushTest.project(102, 12, now + 3600, "edit")); // status 12: called
        tap(fire().actions[ARRIVE].actionIntent);
        // The server's count adds up over the test, hence 2; a project already at status 12
        // reports arrival straight away.
        assertTrue(Host.idleUntil(() -> PushTest.answered("POST /api/project/arrived", 200) == 2, 5000));
    }

    @Test
    public void remindersOfTwoProjectsEachRepeatAndReportTheirOwnArrival() throws Exception {
        Host.login(LoginTest.PHONE);
        // Project 102 is an hour away and 101 two hours, so 102's reminder fires first and becomes
        // pump.
        PushTest.push(PushTest.project(102, 12, now + 3600, "edit"));
        PushTest.push(PushTest.project(101, 12, now + 7200, "edit"));
        Notification pump = fire(), leak = null;
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 20 && alarms.peekNextScheduledAlarm() != null; i++) {
            Notification n = fire();
            // leak keeps 101's first notification, whose title starts with "لوله کشی", for tapping
            // later.
            if (leak == null && n.extras.getString(Notification.EXTRA_TITLE).startsWith("لوله کشی")) leak = n;
            titles.add(n.extras.getString(Notification.EXTRA_TITLE).split(" ")[0]);
        }
        // Alarms fire in trigger order: 102's three repeats, then 101's first reminder and its
        // three repeats, 3 + 4 = 7 titles by first word.
        assertEquals(Arrays.asList("تعمیر", "تعمیر", "تعمیر", "لوله", "لوله", "لوله", "لوله"), titles);
        tap(pump.actions[ARRIVE].actionIntent);
        assertTrue(Host.idleUntil(() -> PushTest.answered("POST /api/project/arrived", 200) == 1, 5000));
        // Arrival is stored per project under "arrived" plus the id, so only 102 is marked.
        assertTrue(Cache.has("arrived102"));
        assertFalse(Cache.has("arrived101"));
        tap(leak.actions[ARRIVE].actionIntent);
        // An older notification's Arrive action still reports arrival after its project's alarms
        // have all fired.
        assertTrue(Host.idleUntil(() -> Cache.has("arrived101"), 5000));
    }

    @Test
    public void snoozeRemovesTheNotificationButNotItsRepeat() throws Exception {
        PushTest.push(PushTest.project(102, 12, now + 3600, "edit"));
        tap(fire().actions[SNOOZE].actionIntent);
        // Snooze answers with the toast text "SNOOZE".
        assertEquals("SNOOZE", ShadowToast.getTextOfLatestToast());
        assertEquals(0, notifications.size());
        // The single remaining alarm is the reminder's repeat.
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void cancelActionOpensTheCancelScreenThroughLogin() throws Exception {
        Host.login(LoginTest.PHONE);
        PushTest.push(PushTest.project(101, 3, now + 7200, "edit"));
        tap(fire().actions[CANCEL].actionIntent);
        Intent cancel = shadowOf(app).getNextStartedActivity();
        // Like the content intent, the Cancel action opens through LoginActivity before the cancel
        // screen.
        assertEquals(LoginActivity.class.getName(), cancel.getComponent().getClassName());
        String screen = PushTest.screen(PushTest.start(cancel));
        assertTrue(screen, screen.startsWith("علت لغو پروژه را انتخاب کنید"));
    }
}
