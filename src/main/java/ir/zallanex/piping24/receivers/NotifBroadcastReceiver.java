/*
 * Reacts to the pusheco NOTIF_CLICKED broadcast: when no MainActivity instance exists it opens
 * LoginActivity in a new task, and otherwise it only logs.
 */
package ir.zallanex.piping24.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import ir.zallanex.piping24.LoginActivity;
import ir.zallanex.piping24.MainActivity;
import ir.zallanex.piping24.MyApp;

public class NotifBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action.equals("ir.zallanex.piping24.pusheco.NOTIF_CLICKED")) {
            Log.i("appdev", "ir.zallanex.piping24.pusheco.NOTIF_CLICKED");
            if(MainActivity.getInstance() == null) {
                Intent i = new Intent(MyApp.getInstance().getApplicationContext(), LoginActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // application context, not from an activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                MyApp.getInstance().getApplicationContext().startActivity(i);
            }
        }
    }
}
