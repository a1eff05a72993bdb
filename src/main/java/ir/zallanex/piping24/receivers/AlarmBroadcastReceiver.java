/*
 * Runs when a scheduled alarm goes off: it posts the Notification carried in the intent, then asks
 * the notification service to schedule the next alarm with the same time and cache key factor, so
 * alarms chain one after another. Failures are logged and sent to Analytics as an error event.
 */
package ir.zallanex.piping24.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import ir.zallanex.piping24.system.DataProvider;
import ir.zallanex.piping24.utilities.Analytics;

public class AlarmBroadcastReceiver extends BroadcastReceiver {

    public static int SERVICE_ID = 0;

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            Notification notification = intent.getParcelableExtra("NOTIFICATION");
            Long time = intent.getLongExtra("TIME", 0);
            int cacheKeyFactor = intent.getIntExtra("CACHE_KEY_FACTOR", 0);

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The id is the current time in seconds, so alarms in different seconds stack up as
            // separate notifications, while two in the same second share an id and the later
            // replaces the earlier.
            manager.notify((int) (System.currentTimeMillis() / 1000), notification);

            // Runs only after notify succeeds; an exception from posting skips rescheduling and so
            // ends the chain.
            setNextAlarm(context,notification,time,cacheKeyFactor);
        } catch (Exception e) {
            Analytics.event("error", "show Arrive Notification " + e.getMessage());
            Log.d("mim", "show Arrive Notification "+e.getMessage());
        }
    }

    private void setNextAlarm(Context context, Notification notification, Long time, int cacheKeyFactor) {

        DataProvider.getNotificationService().setNextAlarm(context, notification, time, cacheKeyFactor);
    }

}
