/*
 * Broadcast receiver whose onReceive writes one debug log line; it reads nothing from the intent
 * and changes no state.
 */
package ir.zallanex.piping24.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public class PushMessageReceiver extends BroadcastReceiver {

    public LocalBroadcastManager broadcaster;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("mim", "BroadcastReceiver");
    }
}
