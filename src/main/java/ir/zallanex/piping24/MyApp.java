/*
 * Application that stores a static instance and on create starts analytics, dependency injection,
 * the push client, a font override and the locale before starting MyService. Push setup or service
 * start failures are logged and startup continues. A tapped notification starts LoginActivity in a
 * fresh task when no MainActivity exists; otherwise it brings MainActivity's intent to the front
 * and shows a cached offer if one is present.
 */
package ir.zallanex.piping24;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.pushpole.sdk.NotificationButtonData;
import com.pushpole.sdk.NotificationData;
import com.pushpole.sdk.PushPole;

import ir.zallanex.piping24.di.AppInjector;
import ir.zallanex.piping24.system.DataProvider;
import ir.zallanex.piping24.system.MyService;
import ir.zallanex.piping24.utilities.Analytics;
import ir.zallanex.piping24.utilities.Cache;
import ir.zallanex.piping24.utilities.NotificationBuilder;
import ir.zallanex.piping24.utilities.TypefaceUtil;
import ir.zallanex.piping24.utilities.Utility;

import org.json.JSONObject;

public class MyApp extends Application {

    private static MyApp instance;
    /**
     * Obtained in the constructor, which runs before onCreate and before instance is set.
     */
    private NotificationBuilder mNotificationBuilder;

    public MyApp() {
        mNotificationBuilder = DataProvider.getNotificationBuilder();
    }

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getInstance works in everything initialized below.
        instance = this;
        // analytics tracking
        Analytics.init(this);
        AppInjector.init(this, false);
        // A push setup failure is logged and shown as a long toast instead of stopping startup.
        try {
            initPushClient();
        } catch (Exception e) {
            Analytics.exception("initPushClient", false);
            Toast.makeText(this, "سیستم دریافت نوتیفیکیشن در گوشی شما غیر فعال است!", Toast.LENGTH_LONG).show();
        }
        TypefaceUtil.overrideFont(getApplicationContext(), "MONOSPACE", "fonts/IRANSansWeb_Light.ttf");
        // Pauses the calling thread, the main thread during onCreate, for one second before the
        // locale is applied.
        SystemClock.sleep(1000);
        Utility.setLocale(this);
        try {
            startService(new Intent(this, MyService.class));
        } catch (IllegalStateException e) {
            Analytics.exception("service starting failed, MyApp:onCreate:MyService", false);
        }
    }

    private void initPushClient() {
        // The listener and the notification channel are set up only after the push SDK is
        // initialized.
        PushPole.initialize(this, true);
        setupPusheReceivers();
        mNotificationBuilder.createNotificationChannel(this);
    }

    private void setupPusheReceivers() {
        PushPole.setNotificationListener(new PushPole.NotificationListener() {
            @Override
            public void onNotificationReceived(NotificationData notificationData) {
                Log.println(Log.DEBUG, "mim", "onNotificationReceived");
            }

            @Override
            public void onNotificationClicked(NotificationData notificationData) {
                Log.println(Log.DEBUG, "mim", "onNotificationClicked");
                handleNotificationClick();
            }

            @Override
            public void onNotificationDismissed(NotificationData notificationData) {
            }

            @Override
            public void onCustomContentReceived(JSONObject json) {
                Log.println(Log.DEBUG, "mim", "onCustomContentReceived: " + json.toString());
            }

            @Override
            public void onNotificationButtonClicked(NotificationData notificationData, NotificationButtonData notificationButtonData) {
            }
        });
    }

    private void handleNotificationClick() {
        // With no MainActivity alive, the app restarts from the login flow.
        if (MainActivity.getInstance() == null) {
            Intent intent = new Intent(MyApp.getInstance().getApplicationContext(), LoginActivity.class);
            // Starting from the application context needs NEW_TASK, and CLEAR_TASK removes any
            // activities left in an old task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApp.getInstance().getApplicationContext().startActivity(intent);
        } else {
            bringToFront();
        }
    }

    private void bringToFront() {
        Intent intent = MainActivity.getInstance().getIntent();
        // REORDER_TO_FRONT brings the existing MainActivity forward and does not create a second
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
        getBaseContext().startActivity(intent);
        // Only a cached "my_offer" entry triggers showing the received offer.
        if (Cache.has("my_offer")) MainActivity.getInstance().showReceivedOffer();
    }
}
