package ir.zallanex.piping24.utilities;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import ir.zallanex.piping24.R;

/**
 * Builds the app's notifications. The instance needs no Context, since it is created before the
 * application's onCreate; every method takes the Context it needs.
 */
public class NotificationBuilder {

    public static final String CHANNEL_ID = "MyID-107";
    private static final String CHANNEL_NAME = "یادآوری پروژه‌ها";

    private static NotificationBuilder instance;

    private NotificationBuilder() {
    }

    public static NotificationBuilder getInstance() {
        if (instance == null) {
            instance = new NotificationBuilder();
        }
        return instance;
    }

    /**
     * Creates the app's notification channel on API 26 and later; does nothing on older versions.
     * Creating an existing channel again changes nothing.
     */
    public void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * The arrive reminder of a project: tapping it opens mainIntent, and it offers cancel, snooze
     * and arrive actions. It is removed when tapped.
     */
    public Notification getArriveNotification(Context context, String title, String text,
                                              PendingIntent mainIntent, PendingIntent cancelIntent,
                                              PendingIntent snoozeIntent, PendingIntent arriveIntent) {
        createNotificationChannel(context);
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(title)
                .setContentText(text)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(mainIntent)
                .addAction(0, "لغو پروژه", cancelIntent)
                .addAction(0, "بعداً یادآوری کن", snoozeIntent)
                .addAction(0, "رسیدم", arriveIntent)
                .build();
    }
}
