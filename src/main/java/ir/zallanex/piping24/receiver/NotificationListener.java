/*
 * Receives push messages from the PushPole SDK, logs them, and passes any non-empty data object to
 * DataService.handleNotification, which decides whether it is an offer, a message or a project
 * change. Any exception along the way is reported through Analytics.exception with the class name
 * and then printed, so a bad payload does not escape the callback.
 */
package ir.zallanex.piping24.receiver;

import android.content.Context;
import android.util.Log;

import com.pushpole.sdk.PushPoleListenerService;

import ir.zallanex.piping24.services.DataService;
import ir.zallanex.piping24.utilities.Analytics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NotificationListener extends PushPoleListenerService {

    @Override
    public void onMessageReceived(JSONObject data, JSONObject notification) {
        Log.println(Log.DEBUG,"mim", "notification_received");
        Log.println(Log.DEBUG,"mim", notification.toString());
        try {
            Map<String,String > eventData = new HashMap<>();
            eventData.put("event", "notification_received");
            eventData.put("notification", notification.toString());

            if (data == null || data.toString().isEmpty())
                return; // no code to execute
            // Forwarding happens before the debug log of data, so a failure while handling skips
            // that log line and goes straight to the catch.
            handleNewMessage(getApplicationContext(), data);
            Log.println(Log.DEBUG,"mim - message", data.toString());

        } catch (Exception e) {
            Analytics.exception(getClass().getName() + ": onReceive - " + e.getMessage(), false);
            e.printStackTrace();
        }

    }


    // handles Pushe delivery messages
    private void handleNewMessage(Context context, JSONObject data) throws Exception {

        Analytics.event("message received" , "handleNewMessage in " + this.getClass().getName());
        String TAG = this.getClass().getName() + ": Pushe delivery";
        DataService.getInstance().handleNotification(context, TAG, data);
    }

}
