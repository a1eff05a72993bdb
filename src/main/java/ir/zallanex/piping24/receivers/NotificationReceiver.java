/*
 * Logs and toasts each broadcast it receives, logs once more for the pusheco NOTIF_CLICKED action,
 * and cancels the notification with id 0. init hands out one lazily created instance that every
 * caller shares.
 */
package ir.zallanex.piping24.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class NotificationReceiver extends BroadcastReceiver {

    private static NotificationReceiver instance;

    public static BroadcastReceiver init() {
        if (instance == null)
            instance = new NotificationReceiver();

        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("CHABOK", "NotificationReceiver");
        Toast.makeText(context, "NOTIFICATION RECIEVED", Toast.LENGTH_SHORT).show();

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Log.i("Pushe", "Recieved");
        Log.i("Pushe", intent.getAction());
        final String action = intent.getAction();
        if (action.equals("ir.zallanex.piping24.pusheco.NOTIF_CLICKED"))
            Log.i("Pushe", "Broadcast YOUR_PKG_NAME.pusheco.NOTIF_CLICKED received");

        // Only id 0 is cancelled; alarm notifications posted with time-based ids are left in
        // place.
        notificationManager.cancel(0);
    }
}
