package ir.zallanex.piping24.utilities;

import android.app.Application;
import android.util.Log;

/**
 * Screen views, events and exceptions. No analytics service is available, so everything is
 * written to the log. Null arguments are accepted and nothing here throws.
 */
public class Analytics {

    private static final String TAG = "Analytics";

    public static void init(Application application) {
        log("init", application == null ? null : application.getPackageName());
    }

    public static void screen(String name) {
        log("screen", name);
    }

    public static void event(String category, String action) {
        log("event", category + " / " + action);
    }

    public static void event(String category, String action, String label) {
        log("event", category + " / " + action + " / " + label);
    }

    public static void exception(String description) {
        exception(description, false);
    }

    public static void exception(String description, boolean fatal) {
        log(fatal ? "fatal exception" : "exception", description);
    }

    private static void log(String kind, String text) {
        try {
            Log.i(TAG, kind + ": " + text);
        } catch (Throwable ignored) {
            // Logging must never break the caller.
        }
    }
}
