/*
 * Exercises MainActivity after a Host.login. The tests check the drawer header, the status switch
 * and the finance banner filled by POST /api/initialize; the error card shown when the server is
 * down; the status switch's request and its rollback on failure; the update check from the drawer;
 * logging out; and the toolbar's drawer and back buttons. Drawer items are chosen by calling
 * onNavigationItemSelected directly, and results are read through Host's text, dialog and log
 * helpers after idling the looper.
 */
package ir.zallanex.piping24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Switch;

import android.support.design.widget.NavigationView;

import ir.zallanex.piping24.utilities.Cache;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The main screen: what /initialize fills, the status switch and the drawer's items. */
public class MainScreenTest extends AppTest {

    /**
     * Hands the NavigationView's menu item straight to the activity's handler, so the drawer never
     * has to be opened or animated.
     */
    private static void select(MainActivity main, int item) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(item));
    }

    @Test
    public void initializeFillsTheDrawerAndTheFinanceBanner() {
        // This number's technician comes back inactive: the switch starts off, and both the
        // inactive-status text and the alert layout are visible.
        MainActivity main = Host.login("09351234567").get();
        assertTrue(Host.texts(main.findViewById(R.id.header)).contains("حسین کریمی"));
        Switch status = (Switch) ((NavigationView) main.findViewById(R.id.nav_view)).getMenu()
                .findItem(R.id.nav_toggle_status).getActionView();
        assertFalse(status.isChecked());
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_activity_status).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_alert).getVisibility());
        assertTrue(Host.log().contains("POST /api/initialize"));
    }

    @Test
    public void withTheServerDownTheErrorCardOffersAReload() throws Exception {
        // A first login stores the token, so the next launch goes straight on to MainActivity even
        // with the server stopped.
        Host.login("09121234567").get().finish();
        Host.stopServer();
        LoginActivity login = Host.launch(null).get();
        Host.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 5000);
        MainActivity main = Host.follow(login, MainActivity.class).get();
        // With no server, initialization fails and the error card becomes visible; its reload
        // button then starts LoginActivity again.
        assertTrue(Host.idleUntil(() -> main.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE, 5000));
        assertTrue(Host.texts(main.findViewById(R.id.layout_error)).get(0).startsWith("ارتباط شما با سرور دچار مشکل شده است"));
        main.findViewById(R.id.btn_reload).performClick();
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void theStatusSwitchChangesTheStatusOrFlipsBack() throws Exception {
        MainActivity main = Host.login("09121234567").get();
        Switch status = (Switch) ((NavigationView) main.findViewById(R.id.nav_view)).getMenu()
                .findItem(R.id.nav_toggle_status).getActionView();
        // This technician comes back active, so the switch starts checked.
        assertTrue(status.isChecked());
        // Unchecking sends the status change. The success dialog confirms it, and the
        // inactive-status text appears.
        status.setChecked(false);
        assertTrue(Host.idleUntil(() -> Host.dialogTexts().contains("وضعیت فعالیت شما تغییر داده شد."), 5000));
        assertFalse(status.isChecked());
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_activity_status).getVisibility());

        // With the server stopped, turning the switch on fails: the failure dialog shows and the
        // switch is set back to unchecked.
        Host.stopServer();
        status.setChecked(true);
        assertTrue(Host.idleUntil(() -> Host.dialogTexts().contains("وضعیت فعالیت شما تغییر داده نشد."), 8000));
        assertFalse(status.isChecked());
    }

    @Test
    public void theDrawerChecksForUpdates() throws Exception {
        MainActivity main = Host.login("09121234567").get();
        // The server reports the app's own version, so the check only says the app is up to date.
        select(main, R.id.nav_update);
        assertTrue(Host.idleUntil(() -> Host.dialogTexts().contains(main.getString(R.string.updated_message)), 5000));

        // A server reporting code 88 makes the next check offer an update; its positive button
        // opens the APK URL ending in /app88.apk.
        Host.startServer(data -> data.getJSONObject("app_version").put("code", 88).put("info", "نسخه ۵.۸.۸"));
        select(main, R.id.nav_update);
        assertTrue(Host.idleUntil(() -> Host.dialogTexts().contains("نسخه ۵.۸.۸"), 5000));
        Host.clickDialogButton(android.R.id.button1);
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("/app88.apk"));

        // With no server, the check reports that it failed.
        Host.stopServer();
        select(main, R.id.nav_update);
        assertTrue(Host.idleUntil(() -> Host.dialogTexts().contains("بررسی بروزرسانی ناموفق بود"), 8000));
    }

    @Test
    public void logOutForgetsTheTokenAndGoesBackToLogin() {
        ActivityController<MainActivity> controller = Host.login("09121234567");
        MainActivity main = controller.get();
        // Logout empties api_token, removes user_id from Cache and finishes the main screen, which
        // has already started LoginActivity.
        select(main, R.id.nav_logout);
        assertEquals("", Cache.get("api_token", ""));
        assertFalse(Cache.has("user_id"));
        assertTrue(main.isFinishing());
        ActivityController<LoginActivity> login = Host.follow(main, LoginActivity.class);
        controller.pause().stop().destroy(); // the system ends the finished main screen
        // the number sent a moment ago is still pending: its code screen opens again
        assertTrue(Host.idleUntil(() -> login.get().findViewById(R.id.btn_send_code) != null, 5000));
        // Back leaves the code screen, so Host.login can drive this same LoginActivity with a
        // different number.
        login.get().onBackPressed();
        // another technician logs in on the same device
        MainActivity next = Host.login(login.get(), "09131112233").get();
        // The header now names the new technician, not the one who logged out.
        assertTrue(Host.texts(next.findViewById(R.id.header)).contains("مهدی رضایی"));
    }

    @Test
    public void theToolbarOpensTheDrawerAndGoesBack() {
        MainActivity main = Host.login("09121234567").get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer is anchored on the right, so it is checked with Gravity.RIGHT.
        main.findViewById(R.id.btn_drawer).performClick();
        View window = main.getWindow().getDecorView();
        // One window-sized ARGB bitmap serves as the drawing target for every poll.
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // the drawer slides in as frames are drawn
        assertTrue(Host.idleUntil(() -> {
            window.draw(new Canvas(frame));
            return drawer.isDrawerOpen(Gravity.RIGHT);
        }, 3000));
        // Back closes the open drawer instead of leaving the activity; the half-second idle lets
        // it shut.
        main.onBackPressed();
        Host.idleFor(500);

        // cv_4 opens a screen whose toolbar swaps the drawer button for btn_back. Pressing back
        // brings the drawer button and the dashboard's 5/ 4.5 text back.
        main.findViewById(R.id.cv_4).performClick();
        assertTrue(Host.idleUntil(() -> main.findViewById(R.id.btn_back).getVisibility() == View.VISIBLE, 5000));
        main.findViewById(R.id.btn_back).performClick();
        assertTrue(Host.idleUntil(() -> main.findViewById(R.id.btn_drawer).getVisibility() == View.VISIBLE, 5000));
        assertTrue(Host.texts(main.findViewById(R.id.fragment_container)).contains("5/ 4.5"));
    }
}
