package ir.zallanex.piping24.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import ir.zallanex.piping24.BuildConfig;
import ir.zallanex.piping24.LoginActivity;
import ir.zallanex.piping24.MyApp;
import ir.zallanex.piping24.R;
import ir.zallanex.piping24.services.AuthService;
import ir.zallanex.piping24.services.BaseService;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * App-wide helpers: dialogs, device and version info, app restart and sign-out, and formatting of
 * times, money and digits. Nothing here is derived from BaseService when the class loads, since
 * BaseService's static block calls isDebugEnable before its baseUrl is set.
 */
public final class Utility {

    private static final String TEXT_OK = "باشه";
    private static final String TEXT_YES = "بله";
    private static final String TEXT_NO = "خیر";

    private Utility() {
    }

    /* DIALOGS */

    /**
     * An info dialog with an OK button.
     */
    public static AlertDialog.Builder getInfoDialog(Activity activity, String title, String message) {
        return getInfoDialog(activity, title, message, 0, true, null, null, null);
    }

    /**
     * An info dialog with an OK button; cancelable tells whether back or a tap outside closes it.
     */
    public static AlertDialog.Builder getInfoDialog(Activity activity, String title, String message,
                                                    boolean cancelable) {
        return getInfoDialog(activity, title, message, 0, cancelable, null, null, null);
    }

    /**
     * An info dialog with an OK button; onDismiss runs once the dialog is closed in any way.
     */
    public static AlertDialog.Builder getInfoDialog(Activity activity, String title, String message,
                                                    Runnable onDismiss) {
        return getInfoDialog(activity, title, message, 0, true, null, null, onDismiss);
    }

    /**
     * A platform info dialog with an OK button, its message rendered from HTML as the message lists
     * render it, and, when buttonText and buttonAction are both given, a second button that runs
     * buttonAction. Returns null when there is no activity to show it on.
     */
    public static android.app.AlertDialog.Builder getInfoDialog(Activity activity, String title,
                                                                String message, String buttonText,
                                                                final Runnable buttonAction) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(Html.fromHtml(message))
                .setPositiveButton(TEXT_OK, null);
        if (buttonText != null && buttonAction != null) {
            builder.setNegativeButton(buttonText, (dialog, which) -> buttonAction.run());
        }
        return builder;
    }

    /**
     * The general info dialog.
     *
     * @param iconResId    dialog icon, or 0 for none
     * @param cancelable   whether back or a tap outside closes the dialog
     * @param buttonText   text of an extra button, shown with buttonAction
     * @param buttonAction run by the extra button
     * @param onDismiss    run once the dialog is closed in any way
     */
    public static AlertDialog.Builder getInfoDialog(Activity activity, String title, String message,
                                                    int iconResId, boolean cancelable,
                                                    String buttonText, final Runnable buttonAction,
                                                    final Runnable onDismiss) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(TEXT_OK, null);
        if (iconResId != 0) {
            builder.setIcon(iconResId);
        }
        if (buttonText != null && buttonAction != null) {
            builder.setNegativeButton(buttonText, (dialog, which) -> buttonAction.run());
        }
        if (onDismiss != null) {
            builder.setOnDismissListener(dialog -> onDismiss.run());
        }
        return builder;
    }

    /**
     * A yes/no dialog; onConfirm runs only on yes.
     */
    public static AlertDialog.Builder getConfirmDialog(Activity activity, String title, String message,
                                                       final Runnable onConfirm) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(TEXT_YES, (dialog, which) -> onConfirm.run())
                .setNegativeButton(TEXT_NO, null);
    }

    /**
     * A long error snackbar on the fragment's view. Throws when the fragment has no view.
     */
    public static Snackbar getSnackbarError(Fragment fragment, String message) {
        Snackbar snackbar = Snackbar.make(fragment.getView(), message, Snackbar.LENGTH_LONG);
        View view = snackbar.getView();
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.red));
        return snackbar;
    }

    /**
     * Tells that a new version exists; the update button opens apkUrl.
     */
    public static void showUpdateDialog(Activity activity, String apkUrl, String info) {
        showUpdateDialog(activity, apkUrl, info, null);
    }

    /**
     * Tells that a new version exists. The update button opens apkUrl; the later button runs
     * onContinue, when given, so the caller's flow goes on.
     */
    public static void showUpdateDialog(final Activity activity, final String apkUrl, String info,
                                        final Runnable onContinue) {
        new AlertDialog.Builder(activity)
                .setTitle("نسخه جدید")
                .setMessage(info)
                .setCancelable(false)
                .setPositiveButton("به‌روزرسانی", (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl))))
                .setNegativeButton("بعداً", (dialog, which) -> {
                    if (onContinue != null) {
                        onContinue.run();
                    }
                })
                .show();
    }

    /**
     * Tells that there is no internet connection. Retry recreates the activity, so its start-up
     * check runs again; exit closes it.
     */
    public static void showNoConnectionDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("عدم اتصال به اینترنت")
                .setMessage("اتصال به اینترنت برقرار نیست. لطفا اتصال گوشی به اینترنت را بررسی کنید و دوباره تلاش کنید.")
                .setCancelable(false)
                .setPositiveButton("تلاش مجدد", (dialog, which) -> activity.recreate())
                .setNegativeButton("خروج", (dialog, which) -> activity.finish())
                .show();
    }

    /**
     * Hides the soft keyboard of the focused view, if there is an activity and a focused view.
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            return;
        }
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /* APP AND DEVICE */

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getVersion() {
        return BuildConfig.VERSION_NAME;
    }

    public static String getVersionCode() {
        return String.valueOf(BuildConfig.VERSION_CODE);
    }

    public static boolean isDebugEnable() {
        return BuildConfig.DEBUG;
    }

    /**
     * The site root of BaseService.baseUrl, read at call time: the "/api" suffix is dropped and a
     * "/" added, e.g. "https://host/api" gives "https://host/".
     */
    public static String getBaseUrl() {
        return BaseService.baseUrl.replaceFirst("/api/?$", "") + "/";
    }

    /**
     * The latest version code cached from the server, or this build's code if none is cached.
     */
    public static int getLatestVersion() {
        return Cache.get("latest_version", BuildConfig.VERSION_CODE);
    }

    /**
     * Sets the Persian locale on the resources of the context.
     */
    public static void setLocale(Context context) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(new Locale("fa"));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Whether Google Play services are installed. If not, a dialog tells the user they are needed.
     */
    public static boolean isGooglePlayServicesAvailable(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            new AlertDialog.Builder(activity)
                    .setTitle("سرویس‌های گوگل پلی")
                    .setMessage("برای استفاده از این برنامه، سرویس‌های گوگل پلی (Google Play services) باید روی گوشی نصب باشد.")
                    .setPositiveButton(TEXT_OK, null)
                    .show();
            return false;
        }
    }

    /**
     * Whether the device has a connected network, as ConnectivityManager reports it.
     */
    public static boolean isInternetConnected() {
        ConnectivityManager manager = (ConnectivityManager) MyApp.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Starts the app again from LoginActivity in a new task and finishes activity, which may be
     * null.
     */
    public static void restartApp(Activity activity) {
        Context context = activity != null ? activity : MyApp.getInstance();
        startLoginActivity(context);
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Forgets the signed-in user and the token, then starts again from LoginActivity.
     */
    public static void signOut(Activity activity) {
        AuthService.getInstance().signOut(activity);
        Cache.remove("api_token");
        startLoginActivity(activity);
        activity.finish();
    }

    private static void startLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /* TIME */

    /**
     * Parses a server date "yyyy-MM-dd HH:mm:ss" in the device's time zone into ms.
     */
    public static long getTimestamp(String date) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date).getTime();
    }

    public static Long getTimestampInSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public static String prettyTime(Long time) {
        return prettyTime(time, false);
    }

    /**
     * The time in ms relative to now, e.g. "3 ساعت پیش" or "2 روز دیگر"; more than 30 days away it
     * is the date. withHour adds the clock time. Null or 0 gives "".
     */
    public static String prettyTime(Long time, boolean withHour) {
        if (time == null || time == 0) {
            return "";
        }
        long diff = System.currentTimeMillis() - time;
        String suffix = diff >= 0 ? " پیش" : " دیگر";
        long minutes = Math.abs(diff) / 60000;
        String text;
        if (minutes < 1) {
            text = "لحظاتی" + suffix;
        } else if (minutes < 60) {
            text = minutes + " دقیقه" + suffix;
        } else if (minutes < 24 * 60) {
            text = (minutes / 60) + " ساعت" + suffix;
        } else if (minutes < 30 * 24 * 60) {
            text = (minutes / (24 * 60)) + " روز" + suffix;
        } else {
            text = getDateString(time);
        }
        return withHour ? text + "، ساعت " + getHourString(time) : text;
    }

    /**
     * The Persian (Jalali) calendar date of a time in ms, e.g. "1402/01/15".
     */
    public static String getDateString(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int[] date = toJalali(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
        return String.format(Locale.US, "%04d/%02d/%02d", date[0], date[1], date[2]);
    }

    /**
     * The clock time of a time in ms, e.g. "14:05".
     */
    public static String getHourString(long time) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(time);
    }

    /**
     * The Jalali date and clock time of a time in ms; null gives "".
     */
    public static String getDateTimeString(Long time) {
        if (time == null) {
            return "";
        }
        return getDateString(time) + " " + getHourString(time);
    }

    /**
     * Converts a Gregorian date to the Jalali calendar: {year, month, day}.
     */
    private static int[] toJalali(int gy, int gm, int gd) {
        int[] daysBeforeMonth = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        int days = 355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400
                + gd + daysBeforeMonth[gm - 1];
        int jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm;
        int jd;
        if (days < 186) {
            jm = 1 + days / 31;
            jd = 1 + days % 31;
        } else {
            jm = 7 + (days - 186) / 30;
            jd = 1 + (days - 186) % 30;
        }
        return new int[]{jy, jm, jd};
    }

    /* NUMBERS AND TEXT */

    /**
     * Groups thousands with commas and ASCII digits, e.g. 1234567 gives "1,234,567"; callers add
     * the currency.
     */
    public static String getMoneyFormatted(int amount) {
        return NumberFormat.getIntegerInstance(Locale.US).format(amount);
    }

    /**
     * Turns Persian and Arabic-Indic digits into ASCII digits; other characters stay.
     */
    public static String arabicToDecimal(String number) {
        char[] chars = number.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (c >= '\u06F0' && c <= '\u06F9') {
                chars[i] = (char) ('0' + (c - '\u06F0'));
            } else if (c >= '\u0660' && c <= '\u0669') {
                chars[i] = (char) ('0' + (c - '\u0660'));
            }
        }
        return new String(chars);
    }

    /**
     * Whether the text is a whole number of ASCII digits, e.g. "10000"; "" and "12.5" are not.
     */
    public static boolean isInteger(String text) {
        return text != null && text.matches("\\d+");
    }

    /**
     * The kind of a Volley error, as MainActivity reports it; "" for other kinds.
     */
    public static String getVolleyErrorCause(VolleyError error) {
        // NoConnectionError extends NetworkError, so it is tested first.
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            return "TimeoutError or NoConnectionError";
        } else if (error instanceof AuthFailureError) {
            return "AuthFailureError";
        } else if (error instanceof ServerError) {
            return "ServerError";
        } else if (error instanceof NetworkError) {
            return "NetworkError";
        } else if (error instanceof ParseError) {
            return "ParseError";
        }
        return "";
    }

    /**
     * The phone number with its middle digits masked, e.g. "09121234567" gives "0912*****67".
     * Numbers of six characters or fewer are returned as they are; null gives "".
     */
    public static String getHashedNumber(String number) {
        if (number == null) {
            return "";
        }
        if (number.length() <= 6) {
            return number;
        }
        StringBuilder builder = new StringBuilder(number.substring(0, 4));
        for (int i = 4; i < number.length() - 2; i++) {
            builder.append('*');
        }
        return builder.append(number.substring(number.length() - 2)).toString();
    }
}
