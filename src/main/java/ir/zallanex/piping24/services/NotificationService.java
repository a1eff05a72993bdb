/*
 * Schedules and shows arrive reminders for project appointments. setupArriveNotification builds a
 * notification with PendingIntents for its content tap, cancel, arrive and snooze actions. It then
 * sets an exact wake-up alarm that carries the notification, the trigger time and the project id
 * to AlarmBroadcastReceiver. setNextAlarm re-arms that alarm after a configured interval until a
 * per-project counter kept in Cache reaches the configured count, and triggerNotification posts a
 * ready notification. The class is a lazily created singleton, and its config helper is shared
 * through a static field set in the constructor.
 */
package ir.zallanex.piping24.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import ir.zallanex.piping24.LoginActivity;
import ir.zallanex.piping24.R;
import ir.zallanex.piping24.entities.Project;
import ir.zallanex.piping24.receivers.AlarmBroadcastReceiver;
import ir.zallanex.piping24.receivers.ArriveBroadcastReceiver;
import ir.zallanex.piping24.receivers.SnoozeBroadcastReceiver;
import ir.zallanex.piping24.system.DataProvider;
import ir.zallanex.piping24.system.worker.NotifyWorker;
import ir.zallanex.piping24.utilities.Analytics;
import ir.zallanex.piping24.utilities.Cache;
import ir.zallanex.piping24.utilities.ConfigUtil;
import ir.zallanex.piping24.utilities.KeyGeneratorUtil;
import ir.zallanex.piping24.utilities.Utility;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class NotificationService extends BaseService {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static NotificationService instance;

    /**
     * Assigned by the constructor, so it is set as soon as the singleton exists; the scheduling
     * methods read the lead time, repeat interval and repeat count from it.
     */
    private static ConfigUtil mConfigUtil;

    /**
     * Static 'instance' method
     *
     */
    public static NotificationService getInstance( ) {
        if (instance == null) {
            instance = new NotificationService();
        }
        return instance;
    }


    private NotificationService() {
        mConfigUtil = new ConfigUtil();

    }

    /**
     * Appointments at or before the current time schedule nothing. Otherwise the alarm fires the
     * configured lead time before the appointment: an appointment at 3,600,000 ms with a lead of
     * 900,000 ms gives an alarm at 2,700,000 ms. The notification text joins the localized label
     * and the formatted appointment time with a dash.
     */
    public void setupArriveNotification(Context context, Project project) {
        if (project.getAppointmentTime() > System.currentTimeMillis()) {
            Notification notification = getArriveNotification(context, project, project.getName(),
                    context.getResources().getString(R.string.appointment_time) + "-" + Utility.prettyTime(project.getAppointmentTime(), true));

            Long time = project.getAppointmentTime() - mConfigUtil.getArriveAlarmNotificationTime();
            setNotificationAlarm(context, project.getId(), time, notification);
        }
    }


    /**
     * The notification id is the current time in seconds. Posts made in different seconds
     * therefore stay side by side, while two posts in the same second share an id and the later
     * one replaces the earlier. Any exception, including one from a null manager, is reported to
     * Analytics and logged rather than thrown.
     */
    public void triggerNotification(Context context, Notification notification) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify((int) (System.currentTimeMillis() / 1000), notification);
        } catch (Exception e) {
            Analytics.event("error", "show Arrive Notification " + e.getMessage());
            Log.d("mim", "show Arrive Notification " + e.getMessage());
        }
    }

    private void setNotificationWorker(Long time, Notification notification) {
        // triggers notification in a background thread
        Map<String, Object> notificationFilters = new HashMap<>();
        notificationFilters.put("NOTIFICATION", notification);
        Data notificationData = new Data.Builder().putAll(notificationFilters).build();
        // the initial delay in milliseconds
        Long triggerTime = time - mConfigUtil.getArriveAlarmNotificationTime();
        OneTimeWorkRequest notificationRequest =
                new OneTimeWorkRequest.Builder(NotifyWorker.class)
                        .setInitialDelay(triggerTime, TimeUnit.MILLISECONDS)
                        .setInputData(notificationData)
                        .addTag("notificationWork")
                        .build();
        WorkManager.getInstance().enqueue(notificationRequest);
    }

    /**
     * Packs the notification, its trigger time and the project id as extras for
     * AlarmBroadcastReceiver; time is an absolute wall-clock value in milliseconds, as RTC_WAKEUP
     * requires.
     */
    private void setNotificationAlarm(Context context, int projectId, Long time, Notification notification) {
        Intent intent = new Intent(context, AlarmBroadcastReceiver.class);
        intent.putExtra("NOTIFICATION", notification);
        intent.putExtra("TIME", time);
        intent.putExtra("CACHE_KEY_FACTOR", projectId);

        String cacheKey = KeyGeneratorUtil.arriveAlarmKey(projectId);
        // The current millisecond time, truncated to int, is the request code, so alarms set at
        // different moments get separate PendingIntents rather than updating one another. The code
        // is stored under the project's key, overwriting any code stored earlier for that project.
        int requestCode = (int) System.currentTimeMillis();
        Cache.put(context, cacheKey, requestCode);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, 0);

        // set the alarm. Android devices after M can prevent the execution of the pending intent if the device is in sleep mode
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        }
        else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        }

    }

    /**
     * Every helper except the snooze one casts param to Project, so a non-Project argument fails
     * with ClassCastException. The builder receives the application context, the title and text,
     * and all four actions.
     */
    private Notification getArriveNotification(Context context, Serializable param, String title, String text) {
        PendingIntent mainPendingIntent = getMainPendingIntent(context, param);
        PendingIntent cancelPendingIntent = getCancelPendingIntent(context, param);
        PendingIntent arrivePendingIntent = getArrivePendingIntent(context, param);
        PendingIntent snoozePendingIntent = getSnoozePendingIntent(context);

        return DataProvider.getNotificationBuilder().getArriveNotification(context.getApplicationContext(),
                title, text, mainPendingIntent, cancelPendingIntent, snoozePendingIntent, arrivePendingIntent);
    }

    /**
     * Request code 0 with no extras means every arrive notification shares one snooze
     * PendingIntent, which FLAG_UPDATE_CURRENT keeps updating in place.
     */
    private PendingIntent getSnoozePendingIntent(Context context) {
        Intent resultIntent = new Intent(context, SnoozeBroadcastReceiver.class);
        return PendingIntent.getBroadcast(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The same project travels under both PROJECT and CANCEL; the CANCEL extra marks this as the
     * cancel request to LoginActivity, while its distinct request code keeps it from sharing a
     * PendingIntent with the main action.
     */
    private PendingIntent getCancelPendingIntent(Context context, Serializable param) {
        Intent resultIntent = new Intent(context, LoginActivity.class);
        resultIntent.putExtra("PROJECT", param);
        resultIntent.putExtra("CANCEL", param);
        // Extras are ignored when matching intents, so each project's actions take request codes
        // of their own (3 * id + 1 to 3), and a later notification leaves earlier ones' PROJECT.
        return PendingIntent.getActivity(context, 3 * ((Project) param).getId() + 1, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Broadcasts the project to ArriveBroadcastReceiver; its code sits between the cancel and main
     * codes, so project 7 uses 22, 23 and 24.
     */
    private PendingIntent getArrivePendingIntent(Context context, Serializable param) {
        Intent resultIntent = new Intent(context, ArriveBroadcastReceiver.class);
        resultIntent.putExtra("PROJECT", param);
        return PendingIntent.getBroadcast(context, 3 * ((Project) param).getId() + 2, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Opens LoginActivity with only the PROJECT extra, under request code 3 * id + 3.
     */
    private PendingIntent getMainPendingIntent(Context context, Serializable param) {
        Intent resultIntent = new Intent(context, LoginActivity.class);
        resultIntent.putExtra("PROJECT", param);
        return PendingIntent.getActivity(context, 3 * ((Project) param).getId() + 3, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    // sets the next arrive alarm after the configured interval, up to the configured count
    public void setNextAlarm(Context context, Notification notification, Long time, int projectId) {

        // One counter per project; it starts at 0 when absent.
        int numOfNotificationsSent = Cache.get(context.getApplicationContext(), "NOTIFICATION_COUNT" + projectId, 0);
        int NUMBER_OF_ARRIVE_NOTIFICATIONS = mConfigUtil.arriveNotificationCount();
        // A count of 3 permits repeats at counter values 0, 1 and 2.
        if (numOfNotificationsSent < NUMBER_OF_ARRIVE_NOTIFICATIONS) {
            // The interval is added directly to the millisecond trigger time, so it is taken as
            // milliseconds; with time T and an interval of 600000, the next alarm fires at T +
            // 600000, ten minutes later.
            int ARRIVE_NOTIFICATION_INTERVAL = mConfigUtil.getArriveNotificationInterval();
            setNotificationAlarm(context, projectId, (time + ARRIVE_NOTIFICATION_INTERVAL), notification);
            // The counter rises only when an alarm is actually set and is never reset here, so
            // once it reaches the count, further calls do nothing for that project.
            Cache.put(context.getApplicationContext(), "NOTIFICATION_COUNT" + projectId, numOfNotificationsSent + 1);
        }
    }
}
