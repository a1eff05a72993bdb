/*
 * Helpers over the platform notification and alarm services. removeAll clears every notification
 * this app is currently showing. cancelArriveAlarm builds a broadcast PendingIntent for
 * AlarmBroadcastReceiver, using a request code looked up in Cache under a key derived from the
 * project id, and cancels the alarm that PendingIntent matches.
 */
package ir.zallanex.piping24.system;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import ir.zallanex.piping24.entities.Project;
import ir.zallanex.piping24.receivers.AlarmBroadcastReceiver;
import ir.zallanex.piping24.utilities.Cache;
import ir.zallanex.piping24.utilities.KeyGeneratorUtil;

public class NotificationManager {

    public static void removeAll(Context context) {
        android.app.NotificationManager notificationManager = ((android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

        notificationManager.cancelAll();
    }

    public static void cancelArriveAlarm(Context context, Project project) {
        Intent myIntent = new Intent(context, AlarmBroadcastReceiver.class);
        String key = KeyGeneratorUtil.arriveAlarmKey(project.getId());

        Log.d("mim","cancel Alarm keys: "+key);
        // An alarm is cancelled only if the component and the request code both equal those used
        // when it was set; extras are not compared. If no code was cached for the key, 0 is used.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Cache.get(context.getApplicationContext(), key, 0), myIntent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }
}
