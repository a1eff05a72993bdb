/*
 * Methods with empty bodies, so initialize, subscribe and unsubscribe calls have no effect.
 */
package ir.zallanex.piping24;

import android.app.Activity;

public class Pushe {
    public static void initialize(MyApp app, boolean verbose) {
    }

    public static void subscribe(MainActivity mainActivity, String region) {
    }

    public static void unsubscribe(Activity activity, String region) {

    }
}
