package ir.zallanex.piping24;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import ir.zallanex.piping24.di.AppInjector;
import ir.zallanex.piping24.services.BaseService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part of the start, as a device would do it: Google Play services present, the app's
 * API base pointed at the stand-in server (the setting piping24.baseUrl, or a server this class
 * starts from stubs/server.py on 127.0.0.1), the launcher intent, and the main looper turning
 * while requests finish.
 */
public final class Host {

    private static Process server;
    private static Object lastApplication;
    private static int port;
    private static final List<String> serverLog = new ArrayList<>();

    private Host() {
    }

    /** Starts a fresh stub server (new state) unless a base URL was given as a setting. */
    public static synchronized void startServer() throws Exception {
        String given = System.getProperty("piping24.baseUrl");
        if (given != null && !given.isEmpty()) {
            BaseService.baseUrl = given;
            return;
        }
        startServer(new ProcessBuilder("python3", "stubs/server.py", "--port", ""));
    }

    /**
     * Starts the server with the given command; its last argument is replaced by the port. The
     * first call in a test also clears what the app's classes kept from an earlier test.
     */
    public static synchronized void startServer(ProcessBuilder command) throws Exception {
        newProcess();
        stopServer();
        if (port == 0) {
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
        }
        List<String> args = command.command();
        args.set(args.size() - 1, String.valueOf(port));
        server = command.redirectErrorStream(true).start();
        Process p = server;
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    synchronized (serverLog) {
                        serverLog.add(line);
                    }
                }
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) throw new IllegalStateException("stub server did not start: " + log());
                Thread.sleep(50);
            }
        }
        BaseService.baseUrl = "http://127.0.0.1:" + port + "/api";
    }

    /** Starts a fresh stub server seeded from stubs/data.json as changed by the given edit. */
    public interface Edit {
        void apply(JSONObject data) throws Exception;
    }

    public static void startServer(Edit edit) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8));
        edit.apply(data);
        File file = new File("target", "data-" + System.nanoTime() + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        startServer(new ProcessBuilder("python3", "stubs/server.py", "--data", file.getPath(), "--port", ""));
    }

    /**
     * Each test stands for a new process, but Robolectric keeps the app's static fields from the
     * tests before in this JVM: set them back to what a new process has (the singletons unmade).
     * The application of this test (MyApp and the component it made) stays.
     */
    private static void newProcess() throws Exception {
        if (RuntimeEnvironment.getApplication() == lastApplication) return;
        lastApplication = RuntimeEnvironment.getApplication();
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
                String name = Paths.get("src/main/java").relativize(file).toString().replace(".java", "").replace(File.separatorChar, '.');
                Class<?> type = Class.forName(name, false, Host.class.getClassLoader());
                if (type == MyApp.class || type == AppInjector.class) continue;
                for (Field field : type.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (!Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.isSynthetic()) continue;
                    if (type == BaseService.class && field.getName().equals("baseUrl")) continue;
                    field.setAccessible(true);
                    if (field.getType() == int.class) field.setInt(null, 0);
                    else if (field.getName().equals("POINT_TYPES")) field.set(null, new HashMap<>());
                    else field.set(null, null);
                }
            }
        }
    }

    public static synchronized void stopServer() throws InterruptedException {
        if (server != null) {
            server.destroy();
            server.waitFor();
            server = null;
            // requests still under way fail now: let their answers reach this test's screens
            idleFor(300);
        }
        synchronized (serverLog) {
            serverLog.clear();
        }
    }

    public static String log() {
        synchronized (serverLog) {
            return String.join("\n", serverLog);
        }
    }

    /** The last SMS code the stand-in gateway printed for this number. */
    public static String smsCode(String phone) {
        Matcher m = Pattern.compile(Pattern.quote(phone) + "\\D+(\\d{4,6})").matcher(log());
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    /** A device has Google Play services; the app asks the package manager for it. */
    public static void installPlayServices() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
    }

    /** Launches LoginActivity the way the launcher does, with the given extras. */
    public static ActivityController<LoginActivity> launch(Intent extras) {
        installPlayServices();
        startProviders();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LoginActivity.class);
        if (extras != null) intent.putExtras(extras);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup();
    }

    /**
     * Logs in through the app's screens as a technician does: the number, the SMS code the
     * stand-in gateway printed, then the main screen once /initialize has answered.
     */
    public static ActivityController<MainActivity> login(String phone) {
        return login(launch(null).get(), phone);
    }

    /** Logs in on a login screen that is already open. */
    public static ActivityController<MainActivity> login(LoginActivity login, String phone) {
        idleUntil(() -> login.findViewById(R.id.btn_send_sms) != null, 5000);
        idleFor(300); // a person takes a moment to type; the screen finishes its setup meanwhile
        ((EditText) login.findViewById(R.id.txt_phone_number)).setText(phone);
        login.findViewById(R.id.btn_send_sms).performClick();
        if (!idleUntil(() -> login.findViewById(R.id.btn_send_code) != null && smsCode(phone) != null, 10000)) {
            throw new IllegalStateException("no verification screen: " + log());
        }
        ((EditText) login.findViewById(R.id.txt_code)).setText(smsCode(phone));
        login.findViewById(R.id.btn_send_code).performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
        ActivityController<MainActivity> main = follow(login, MainActivity.class);
        if (main == null) throw new IllegalStateException("login did not reach the main screen: " + log());
        idleUntil(() -> hasScreen(main.get()), 10000);
        return main;
    }

    /**
     * Turns the main looper, its clock going on as time passes, until the condition holds
     * (requests finish on other threads).
     */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Turns the main looper for a while, for requests whose answer changes nothing visible. */
    public static void idleFor(long millis) {
        idleUntil(() -> false, millis);
    }

    /** Starts the activity that the given one started last, as the system would. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) return null;
        return Robolectric.buildActivity(type, next).setup();
    }

    /** Whether the activity shows a screen in its fragment container. */
    public static boolean hasScreen(Activity activity) {
        View container = activity.findViewById(R.id.fragment_container);
        return container instanceof ViewGroup && ((ViewGroup) container).getChildCount() > 0;
    }

    /** The visible texts of a view tree, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** The texts of the latest dialog still showing, or an empty list. */
    public static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing() || d.getWindow() == null) return new ArrayList<>();
        return texts(d.getWindow().getDecorView());
    }

    /** Presses a button of the latest dialog: android.R.id.button1 (positive), button2, button3. */
    public static void clickDialogButton(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Writes a PNG of the window under target/. */
    public static File screenshot(View root, String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File f = new File("target", name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }

    /** The view of the screen on top in the main activity's fragment container. */
    public static View screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    /**
     * A device creates the manifest's content providers when the process starts (Picasso.get()
     * takes its context from one); Robolectric creates them only when first asked for.
     */
    public static void startProviders() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS);
            if (info.providers != null) {
                for (android.content.pm.ProviderInfo p : info.providers) app.getContentResolver().acquireContentProviderClient(p.authority).close();
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
