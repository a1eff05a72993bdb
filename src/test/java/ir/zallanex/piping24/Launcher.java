package ir.zallanex.piping24;

import android.app.Activity;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric is the host. It creates MyApp, this class does the host's part (see
 * Host) and launches LoginActivity; the app's own classes do the rest. It prints the texts of each
 * screen it reaches and writes a PNG of it under target/. Run by the README's start command, kept
 * out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "fa-w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        Host.startServer();
        LoginActivity login = Host.launch(null).get();
        Host.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null || Host.hasScreen(login), 15000);
        ActivityController<MainActivity> main = Host.follow(login, MainActivity.class);
        if (main == null) {
            show(login, "start-login");
        } else {
            Host.idleUntil(() -> Host.hasScreen(main.get()), 15000);
            show(main.get(), "start-main");
        }
        Host.stopServer();
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : Host.texts(root)) System.out.println(text);
        for (String text : Host.dialogTexts()) System.out.println("[dialog] " + text);
        System.out.println("screenshot: " + Host.screenshot(root, name));
    }
}
