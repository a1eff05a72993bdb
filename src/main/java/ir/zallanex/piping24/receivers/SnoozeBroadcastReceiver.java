/*
 * On a snooze broadcast, shows a toast and clears notifications through the app's own
 * NotificationManager class, not Android's system service of the same name.
 */
package ir.zallanex.piping24.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import ir.zallanex.piping24.system.NotificationManager;

public class SnoozeBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context,"SNOOZE",Toast.LENGTH_LONG).show();
        NotificationManager.removeAll(context);
    }
}
