// Stand-in for the push service SDK's entry point (the real SDK is not obtainable). It does no
// network work: it keeps the app's listener and hands out a stable device id. Pushes reach the app
// through PushPoleListenerService (see the Intent format documented there).
package com.pushpole.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import org.json.JSONObject;

public final class PushPole {

    private static final String PREFS = "com.pushpole.sdk";
    private static final String KEY_ID = "push_id";

    private static NotificationListener notificationListener;

    private PushPole() {
    }

    /** Callbacks the app receives about pushes and their notifications. */
    public interface NotificationListener {
        void onNotificationReceived(NotificationData notificationData);

        void onNotificationClicked(NotificationData notificationData);

        void onNotificationButtonClicked(NotificationData notificationData, NotificationButtonData buttonData);

        void onCustomContentReceived(JSONObject customContent);

        void onNotificationDismissed(NotificationData notificationData);
    }

    /** Prepares the client; here it only makes sure the device id exists. */
    public static void initialize(Context context, boolean showGooglePlayDialog) {
        getId(context);
    }

    public static void setNotificationListener(NotificationListener listener) {
        notificationListener = listener;
    }

    static NotificationListener getNotificationListener() {
        return notificationListener;
    }

    /** A random id made on first use and kept in the app's preferences, so it stays the same. */
    public static synchronized String getId(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, id).commit();
        }
        return id;
    }
}
