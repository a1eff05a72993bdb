/*
 * Drives the dashboard of a logged-in MainActivity through Host and reads back visible texts, view
 * visibilities and the server's request log. One test opens the dashboard from the drawer, then
 * stops the server and opens it again. Another clicks each tile in turn and compares Volley
 * network threads before and after. The last reads an unread message and checks its badge on
 * return. Host.idleUntil and idleFor turn the main looper so that answers from other threads reach
 * the views.
 */
package ir.zallanex.piping24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.NetworkDispatcher;

import ir.zallanex.piping24.challenge.view.ui.ChallengeFragment;
import ir.zallanex.piping24.challengemonthly.view.ui.MChallengeFragment;
import ir.zallanex.piping24.fragments.EducationMessagesListFragment;
import ir.zallanex.piping24.fragments.MessagesListFragment;
import ir.zallanex.piping24.fragments.project.OfferListFragment;
import ir.zallanex.piping24.finance.FinanceFragment;
import ir.zallanex.piping24.points.PointsListFragment;
import ir.zallanex.piping24.profile.ProfileFragment;
import ir.zallanex.piping24.projects.ProjectsTabFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The dashboard: its /dashboard values, its tiles and the badges it redraws on Back. */
public class DashboardTest extends AppTest {

    @Test
    public void drawerDashboardFetchesRateCoinsAndBadges() throws Exception {
        MainActivity main = Host.login("09121234567").get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Kept so the wait below can tell when the drawer item has replaced the screen, rather
        // than matching the dashboard already shown after login.
        View first = Host.screen(main);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_dashboard));
        // Needs both a new screen view and the rate text, so it passes only once the fresh
        // fragment has bound its answer; it gives up after 5000 ms.
        assertTrue(Host.idleUntil(() -> Host.screen(main) != first
                && Host.texts(Host.screen(main)).contains("5/ 4.5"), 5000));
        // rate, coins (net points), then the badges: 3 active projects, 2 open offers, 1 unread of each kind
        assertEquals(Arrays.asList("سکه‌های شما", "45 سکه", "امتیاز شما", "5/ 4.5", "پروژه‌های فعال", "3",
                "آدرس‌های دریافتی", "2", "گردش مالی", "پیام‌ها", "1", "پروفایل", "چالش روزانه", "پاداش ماهانه",
                "آموزش", "1"), Host.texts(Host.screen(main)));
        // Host.log holds the server's output lines, so this shows the screen fetched its values
        // from the network.
        assertTrue(Host.log().contains("GET /api/dashboard"));
        Host.stopServer(); // a failed fetch only hides the spinner
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_dashboard));
        // A failure shows no text to wait for, so a fixed 1000 ms lets the failed request's
        // callback run before the spinner is checked.
        Host.idleFor(1000);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.pb_main).getVisibility());
    }

    @Test
    public void tilesOpenTheirScreens() {
        MainActivity main = Host.login("09121234567").get();
        // Each pair maps a clickable view id on the dashboard to the fragment class expected on
        // top after clicking it.
        List<Object[]> tiles = Arrays.asList(new Object[][]{
                {R.id.cv_2, ProjectsTabFragment.class}, {R.id.cv_3, OfferListFragment.class},
                {R.id.cv_4, FinanceFragment.class}, {R.id.cv_5, MessagesListFragment.class},
                {R.id.cv_6, ProfileFragment.class}, {R.id.cv_7, ChallengeFragment.class},
                {R.id.cv_8, MChallengeFragment.class}, {R.id.cv_10, EducationMessagesListFragment.class},
                {R.id.btn_points, PointsListFragment.class}});
        // Counted before any click; a screen that built its own request queue would leave extra
        // live dispatcher threads and change the count.
        long dispatchers = dispatchers();
        for (Object[] tile : tiles) {
            main.findViewById((int) tile[0]).performClick();
            Host.idleFor(300);
            Fragment top = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            assertEquals(tile[1], top.getClass());
            // Back pops the opened screen, so the next tile id is found on the dashboard again.
            main.onBackPressed();
            Host.idleFor(100);
        }
        // every request went through the one queue: no new network threads
        assertEquals(dispatchers, dispatchers());
    }

    /** The live network threads of Volley's request queues. */
    static long dispatchers() {
        // Counts across the whole JVM, so dispatchers still alive from earlier tests appear on
        // both sides of the comparison alike.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    @Test
    public void backRedrawsTheBadgesFromTheCache() {
        MainActivity main = Host.login("09121234567").get();
        View messages = main.findViewById(R.id.txt_message_count);
        assertEquals(View.VISIBLE, messages.getVisibility());
        main.findViewById(R.id.cv_5).performClick();
        assertTrue(Host.idleUntil(() -> Host.texts(Host.screen(main)).contains("یادآوری تسویه"), 5000));
        // the unread message: read, its count in the cache 1 -> 0
        ((ViewGroup) main.findViewById(R.id.rv_messages)).getChildAt(0).performClick();
        Host.clickDialogButton(android.R.id.button1);
        main.onBackPressed();
        Host.idleFor(300);
        // Only 300 ms of looper time passes and no answer is awaited, so the hidden badge must
        // come from the count already updated in the cache.
        assertEquals(View.GONE, messages.getVisibility());
        assertTrue(Host.log().contains("/api/messages/read"));
    }
}
