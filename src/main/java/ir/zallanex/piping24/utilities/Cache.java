package ir.zallanex.piping24.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import ir.zallanex.piping24.MyApp;

/**
 * Persistent key-value store in the "cache" preferences file. The forms without a Context use the
 * application; those with one use the same file. A value is stored with the type of the put used
 * (String, int or long); the int and long getters accept either number type.
 */
public class Cache {

    private static final String PREFERENCES_NAME = "cache";

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getPreferences() {
        return getPreferences(MyApp.getInstance());
    }

    public static String get(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public static int get(String key, int defaultValue) {
        return get(MyApp.getInstance(), key, defaultValue);
    }

    public static long get(String key, long defaultValue) {
        Object value = getPreferences().getAll().get(key);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    public static int get(Context context, String key, int defaultValue) {
        Object value = getPreferences(context).getAll().get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public static void put(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static void put(String key, int value) {
        put(MyApp.getInstance(), key, value);
    }

    public static void put(String key, long value) {
        put(MyApp.getInstance(), key, value);
    }

    public static void put(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void put(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static boolean has(String key) {
        return has(MyApp.getInstance(), key);
    }

    public static boolean has(Context context, String key) {
        return getPreferences(context).contains(key);
    }

    public static void remove(String key) {
        remove(MyApp.getInstance(), key);
    }

    public static void remove(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }
}
