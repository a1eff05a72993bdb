// Stand-in for the push service SDK's listener service (the real SDK is not obtainable). The app
// subclasses it (receiver.NotificationListener, declared as a <service> in the manifest) and
// overrides onMessageReceived. Nothing here touches the network: a push is delivered by starting
// the app's subclass with an explicit Intent.
//
// Intent format
//   Delivering a push: action ACTION_RECEIVE ("com.pushpole.sdk.RECEIVE") or no action, with
//     extra EXTRA_JSON            ("json"):           String, the push's custom JSON object, e.g.
//                                 {"custom_content":{...offer or message...}} or
//                                 {"project":{...},"type":"edit"}; absent means {}.
//     extra EXTRA_MESSAGE_CONTENT ("messageContent"): String, the notification part as a JSON
//                                 object, e.g. {"title":"...","content":"..."}; absent means {}.
//   Both are parsed into JSONObjects (never null) and passed, on the main thread, to
//   onMessageReceived(json, messageContent). Then the listener set with
//   PushPole.setNotificationListener (if any) gets onCustomContentReceived(json) when json is not
//   empty and onNotificationReceived(...) when messageContent is not empty. Text that is not a
//   JSON object is refused with IllegalArgumentException.
//   Clicking the shown notification: action ACTION_CLICK ("com.pushpole.sdk.NOTIFICATION_CLICKED"),
//     no extras; the listener gets onNotificationClicked(...).
//
// Example (Robolectric):
//   Intent i = new Intent(context, NotificationListener.class)
//       .putExtra(PushPoleListenerService.EXTRA_JSON, "{\"custom_content\":{...}}")
//       .putExtra(PushPoleListenerService.EXTRA_MESSAGE_CONTENT, "{\"title\":\"t\",\"content\":\"c\"}");
//   Robolectric.buildService(NotificationListener.class, i).create().startCommand(0, 1);
package com.pushpole.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

public class PushPoleListenerService extends Service {

    public static final String ACTION_RECEIVE = "com.pushpole.sdk.RECEIVE";
    public static final String ACTION_CLICK = "com.pushpole.sdk.NOTIFICATION_CLICKED";
    public static final String EXTRA_JSON = "json";
    public static final String EXTRA_MESSAGE_CONTENT = "messageContent";

    /** Called once per delivered push; subclasses override it. */
    public void onMessageReceived(JSONObject json, JSONObject messageContent) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null) {
                if (ACTION_CLICK.equals(intent.getAction())) {
                    PushPole.NotificationListener listener = PushPole.getNotificationListener();
                    if (listener != null) {
                        listener.onNotificationClicked(new NotificationData());
                    }
                } else if (intent.getAction() == null || ACTION_RECEIVE.equals(intent.getAction())) {
                    deliver(intent);
                }
            }
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    private void deliver(Intent intent) {
        JSONObject json = parse(intent.getStringExtra(EXTRA_JSON));
        JSONObject messageContent = parse(intent.getStringExtra(EXTRA_MESSAGE_CONTENT));
        onMessageReceived(json, messageContent);

        PushPole.NotificationListener listener = PushPole.getNotificationListener();
        if (listener != null) {
            if (json.length() > 0) {
                listener.onCustomContentReceived(json);
            }
            if (messageContent.length() > 0) {
                listener.onNotificationReceived(new NotificationData());
            }
        }
    }

    private static JSONObject parse(String text) {
        if (text == null || text.isEmpty()) {
            return new JSONObject();
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IllegalArgumentException("push extra is not a JSON object: " + text, e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
