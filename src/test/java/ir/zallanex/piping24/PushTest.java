package ir.zallanex.piping24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import ir.zallanex.piping24.receiver.NotificationListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Pushes as the push service delivers them (it starts the app's receiver.NotificationListener),
 * their notification clicks, and the process start.
 */
public class PushTest extends AppTest {

    /** An offer push: the assignment 5001 of project 201, as the server shapes offers. */
    static final String OFFER = "{\"custom_content\":{\"id\":5001,\"status\":2,\"created_at\":\"2024-01-01 10:00:00\","
            + "\"responded_at\":\"\",\"project\":{\"id\":201,\"service\":\"لوله کشی\",\"short_desc\":\"نصب روشویی\",\"status\":1}}}";
    /** A message push: message 3001, its body Base64 of "سلام همکار". */
    static final String MESSAGE = "{\"custom_content\":{\"id\":3001,\"title\":\"یادآوری\",\"body\":\"2LPZhNin2YUg2YfZhdqp2KfYsQ==\"}}";
    static final String NOTIF_CLICKED = "ir.zallanex.piping24.pusheco.NOTIF_CLICKED";

    Application app = RuntimeEnvironment.getApplication();

    /** Delivers a push: the push service starts the app's listener service with it. */
    static void push(String json) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NotificationListener.class)
                .putExtra("json", json).putExtra("messageContent", "{\"title\":\"piping24\",\"content\":\"new\"}");
        Robolectric.buildService(NotificationListener.class, i).create().startCommand(0, 1);
        Host.idleFor(200);
    }

    /** The user taps the push's notification; the push service tells the listener MyApp set. */
    static void click() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NotificationListener.class)
                .setAction("com.pushpole.sdk.NOTIFICATION_CLICKED");
        Robolectric.buildService(NotificationListener.class, i).create().startCommand(0, 2);
        Host.idleFor(200);
    }

    /** A project-change push as the server sends it: the project and the change's type. */
    static String project(int id, int status, long appointmentSeconds, String type) {
        String name = id == 102 ? "\"service\":\"تعمیر پمپ\",\"short_desc\":\"پمپ آب صدا می دهد\""
                : "\"service\":\"لوله کشی\",\"short_desc\":\"نشتی لوله آشپزخانه\"";
        return "{\"type\":\"" + type + "\",\"project\":{\"id\":" + id + "," + name + ",\"status\":" + status
                + ",\"appointment_date\":" + appointmentSeconds + "}}";
    }

    /** How many times the server's log holds the request with that answer, e.g. "POST /api/assign", 200. */
    static int answered(String request, int code) {
        return Host.log().split(java.util.regex.Pattern.quote(request + " HTTP/1.1\" " + code), -1).length - 1;
    }

    /** The app starts from the given intent: LoginActivity, then the main screen. */
    static MainActivity start(Intent intent) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        Host.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
        MainActivity main = Host.follow(login, MainActivity.class).get();
        Host.idleUntil(() -> Host.hasScreen(main), 10000);
        return main;
    }

    /** The texts of the screen on top, joined by "|". */
    static String screen(MainActivity main) {
        return String.join("|", Host.texts(Host.screen(main)));
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void pushedOfferIsReceiptedCountedAndOpenedByAClick() {
        MainActivity main = Host.login(LoginTest.PHONE).get();
        push(OFFER);
        assertTrue(Host.idleUntil(() -> answered("POST /api/assign", 200) == 1, 5000));
        click();
        assertTrue(screen(main), screen(main).startsWith("لوله کشی نصب روشویی"));
        main.onBackPressed();
        Host.idleFor(300);
        assertEquals("3", text(main, R.id.txt_offers_count)); // the server's 2 and the pushed one
    }

    @Test
    public void clickWithNoMainScreenStartsTheAppWhichOpensTheOffer() {
        Host.login(LoginTest.PHONE);
        push(OFFER);
        // the system ended the process: the new one has no main screen in memory (this JVM keeps it)
        ReflectionHelpers.setStaticField(MainActivity.class, "instance", null);
        click();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        MainActivity main = start(started);
        assertTrue(screen(main), screen(main).startsWith("لوله کشی نصب روشویی"));
        MainActivity again = start(new Intent(Intent.ACTION_MAIN)); // opened once, then the dashboard
        assertTrue(screen(again).contains("5/ 4.5"));
    }

    @Test
    public void clickAfterBackOnTheDashboardStartsTheAppWhichOpensTheOffer() {
        ActivityController<MainActivity> controller = Host.login(LoginTest.PHONE);
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy(); // the process lives on
        push(OFFER);
        click();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        MainActivity main = start(started);
        assertTrue(screen(main), screen(main).startsWith("لوله کشی نصب روشویی"));
    }

    @Test
    public void pushedMessageIsReceiptedCountedAndShownAtTheNextStart() {
        MainActivity main = Host.login(LoginTest.PHONE).get();
        push(MESSAGE);
        // is_message: the server finds message 3001 (an offer receipt for 3001 would be 404)
        assertTrue(Host.idleUntil(() -> answered("POST /api/assign", 200) == 1, 5000));
        main.findViewById(R.id.cv_5).performClick();
        Host.idleFor(1000);
        main.onBackPressed();
        Host.idleFor(300);
        assertEquals("2", text(main, R.id.txt_message_count));
        click(); // the running app only comes to the front: there is no offer to open
        assertTrue(screen(main).contains("5/ 4.5"));
        start(new Intent(Intent.ACTION_MAIN));
        assertTrue(Host.dialogTexts().toString(), Host.dialogTexts().containsAll(java.util.Arrays.asList("یادآوری", "سلام همکار")));
    }

    @Test
    public void malformedPushesAreDroppedWithoutAnError() {
        Host.login(LoginTest.PHONE);
        push("{}"); // no custom JSON: read as a project change without a project
        push("{\"custom_content\":{\"id\":5001,\"project\":201}}"); // a project that is no object
        push("{\"custom_content\":{\"id\":3001,\"title\":\"t\",\"body\":\"A\"}}"); // not Base64
        assertTrue(Host.idleUntil(() -> answered("POST /api/assign", 200) == 1, 5000));
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
        MainActivity main = start(new Intent(Intent.ACTION_MAIN));
        assertTrue(screen(main).contains("5/ 4.5"));
        assertTrue(Host.dialogTexts().toString(), Host.dialogTexts().isEmpty());
        assertEquals(1, answered("POST /api/assign", 200));
    }

    @Test
    public void projectEditPushSetsTheReminderAgainOtherTypesOnlyCancelIt() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        long now = System.currentTimeMillis() / 1000;
        push(project(102, 12, now + 7200, "edit"));
        push(project(102, 12, now + 10800, "edit"));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals((now + 10800 - 1800) * 1000, alarms.peekNextScheduledAlarm().getTriggerAtMs());
        push(project(102, 12, now + 7200, "cancel"));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        push(project(102, 12, now - 60, "edit")); // a past appointment sets none
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void notifClickedBroadcastStartsLoginOnlyWithoutTheMainScreen() {
        app.sendBroadcast(new Intent(NOTIF_CLICKED));
        Host.idleFor(200);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        Host.login(LoginTest.PHONE);
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(NOTIF_CLICKED));
        Host.idleFor(200);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void processStartStartsMyServiceWithNoError() {
        Host.launch(null);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("ir.zallanex.piping24.system.MyService", service.getComponent().getClassName());
        assertNull(ShadowToast.getTextOfLatestToast()); // MyApp's toast when the push client fails
    }
}
