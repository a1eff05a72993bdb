/*
 * Handles an incoming push message by logging it, turning the JSON into an offer through
 * OrmService and passing that offer to MainActivity. The second JSON argument is not read.
 */
package ir.zallanex.piping24.system;

import android.content.Intent;
import android.util.Log;

import ir.zallanex.piping24.MainActivity;
import ir.zallanex.piping24.services.OrmService;
import ir.zallanex.piping24.utilities.Analytics;

import org.json.JSONObject;

public class CustomContentListener {

    private static final String TAG = CustomContentListener.class.getSimpleName();

    public void onMessageReceived(JSONObject json, JSONObject jsonobj) {

        Log.d("mim",String.valueOf(json));

        // A null payload is only logged and otherwise ignored.
        if (json != null) {
            try {
                MainActivity.setOffer(OrmService.getInstance().getOffer(json));
                Log.d("mim", "Delivery");
            } catch (Exception e) {
                Analytics.exception("CustomContentListener - " + e.getMessage(), false);
                e.printStackTrace();
            }
        }
    }


    private void send(String key, String timestamp, String content) {
        Intent intent = new Intent();
        intent.setAction("co.ronash.pushesample");
        intent.putExtra(key, content);
        intent.putExtra("timestamp", timestamp);
    }
}
