/*
 * Tests the daily challenge and monthly reward screens that open from two dashboard cards,
 * checking both the POST each screen sends and the values it shows. The server() method here
 * overrides AppTest's method of the same name, so JUnit runs only this one, and it starts the
 * server with a hook that edits the seed data first. Each test then signs in through open(), which
 * waits until the screen has loaded its numbers.
 */
package ir.zallanex.piping24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The daily challenge and the monthly reward from the dashboard's cards (Retrofit POSTs). */
public class ChallengesTest extends AppTest {

    @Before
    public void server() throws Exception {
        // The technician's arrivals and finished projects all fall on today, in this month.
        Host.startServer(data -> {
            JSONArray projects = data.getJSONArray("projects");
            for (int i = 0; i < projects.length(); i++) {
                JSONObject p = projects.getJSONObject(i);
                for (String time : new String[] {"arrived_time", "finish_date"}) {
                    // Only technician 7's projects whose arrival or finish time is already set get
                    // "now", so one active day is expected later.
                    if (p.optInt("technician_id") == 7 && !p.isNull(time)) p.put(time, "now");
                }
            }
        });
    }

    /**
     * Waits up to 10000 ms until the title matches and txt_gift holds text, so the assertions
     * never read an unfilled screen.
     */
    private static MainActivity open(int card, String title) {
        MainActivity main = Host.login(LoginTest.PHONE).get();
        main.findViewById(card).performClick();
        Host.idleUntil(() -> title.equals(ShopsTest.title(main)) && Host.screen(main).findViewById(R.id.txt_gift) != null
                && Host.texts(Host.screen(main).findViewById(R.id.txt_gift)).size() > 0, 10000);
        return main;
    }

    @Test
    public void dailyChallengeShowsGiftDaysAndActiveDates() {
        MainActivity main = open(R.id.cv_7, "چالش روزانه");
        // The trailing space makes the match end at the path, so a longer path would not count.
        assertTrue(Host.log().contains("POST /api/daily-challenge "));
        assertEquals(Arrays.asList("10,000"), Host.texts(Host.screen(main).findViewById(R.id.txt_gift)));
        assertTrue(Host.texts(Host.screen(main).findViewById(R.id.info_active_days)).contains("1"));
        assertTrue(Host.texts(Host.screen(main).findViewById(R.id.txt_help)).get(0).startsWith("برای هر روزی از این ماه"));

        Host.screen(main).findViewById(R.id.info_active_days).performClick();
        Host.idleFor(100);
        ListView dates = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, dates.getCount());
        String today = dates.getAdapter().getItem(0).toString();
        // The date comes from the Jalali formatting "%04d/%02d/%02d", so today's date falls in a
        // 14xx year.
        assertTrue(today.matches("14\\d\\d/\\d\\d/\\d\\d"));
        dates.performItemClick(dates.getChildAt(0), 0, 0);
        assertEquals(today + " is clicked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void monthlyRewardShowsIncomeAgainstTheRequiredIncome() {
        MainActivity main = open(R.id.cv_8, "پاداش ماهانه");
        assertTrue(Host.log().contains("POST /api/monthly-challenge "));
        assertEquals(Arrays.asList("300,000"), Host.texts(Host.screen(main).findViewById(R.id.txt_gift)));
        assertTrue(Host.texts(Host.screen(main).findViewById(R.id.info_month_income)).contains("2,600,000"));
        assertTrue(Host.texts(Host.screen(main).findViewById(R.id.info_next_level_income)).contains("5,000,000"));
        assertTrue(Host.texts(Host.screen(main).findViewById(R.id.info_next_level_days)).contains("1"));
        String info = Host.texts(Host.screen(main).findViewById(R.id.txt_challenge_info)).get(0);
        // The income text must be grouped with commas and rendered from HTML, so no raw "<p>" tag
        // is left in it.
        assertTrue(info, info.contains("2,400,000 تومان") && !info.contains("<p>"));
    }
}
