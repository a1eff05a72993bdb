/*
 * Turns an intent's data extra into a JSON payload and passes it to
 * DataService.handleNotification, tagged as a Chabok delivery. It does not extend
 * BroadcastReceiver, so onReceive runs only when other code calls it directly.
 */
package ir.zallanex.piping24.receivers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import ir.zallanex.piping24.services.DataService;
import ir.zallanex.piping24.utilities.Analytics;

import org.json.JSONObject;

public class GCMReceiver {

    public void onReceive(Context context, Intent intent) {
        try {
            Log.d("mim", intent.getAction());
            Bundle b = intent.getExtras();
            Log.d("mim", b.get("data").toString());

            handleNewMessage(context, b.get("data"));

        } catch (Exception e) {
            Analytics.exception(GCMReceiver.class.getName() + ": onReceive - " + e.getMessage(), false);
            e.printStackTrace();
        }
    }

    private void handleNewMessage(Context context, Object data) throws Exception {

        Analytics.event("message received" , "handleNewMessage in GCMReceiver");
        // The extra may be any object, but its toString must be JSON text, or the parse throws and
        // onReceive reports it through Analytics.
        JSONObject payload = new JSONObject(data.toString());
        String TAG = GCMReceiver.class.getName() + ": Chabok delivery";
        DataService.getInstance().handleNotification(context.getApplicationContext(), TAG, payload);
    }


}
