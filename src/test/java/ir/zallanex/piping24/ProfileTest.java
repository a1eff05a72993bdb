/*
 * Checks the points list, the profile screen and the top-technicians ranking against what the test
 * server returns. Each screen is reached by a click, and the test waits until the action bar title
 * matches and the main spinner is gone. The helpers chain: profile logs in and opens the profile,
 * and ranking opens the ranking from the screen on top and waits for its first row. Rows are read
 * as RecyclerView children, so a row exists only once it is laid out, and icons are compared by
 * the drawable resource they were created from.
 */
package ir.zallanex.piping24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Points list, profile and top technicians, opened from the dashboard and the profile. */
public class ProfileTest extends AppTest {

    private static View row(MainActivity main, int list, int index) {
        // Returns null until the list has laid out that row, which is why callers wait for it to
        // be non-null.
        return ((RecyclerView) Host.screen(main).findViewById(list)).getChildAt(index);
    }

    private static MainActivity open(MainActivity main, View button, String title) {
        button.performClick();
        // The title alone is not enough, since the data arrives after it; the spinner must also be
        // down. On timeout the helper still returns and leaves the assertions to fail.
        Host.idleUntil(() -> title.equals(ShopsTest.title(main)) && main.findViewById(R.id.pb_main).getVisibility() != View.VISIBLE, 10000);
        return main;
    }

    private static MainActivity profile() {
        MainActivity main = Host.login(LoginTest.PHONE).get();
        return open(main, main.findViewById(R.id.cv_6), "پروفایل");
    }

    private static MainActivity ranking(MainActivity main) {
        open(main, Host.screen(main).findViewById(R.id.btn_top_technicians), "مجریان برتر ۳۰ روز اخیر");
        Host.idleUntil(() -> row(main, R.id.rv_top_technicians, 0) != null, 5000);
        return main;
    }

    private static int drawable(View row) {
        // The shadow of the ImageView's drawable keeps the resource id it was created from, so the
        // icon can be compared with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pointsListNamesEachPointTypeAndMarksDeductions() throws Exception {
        MainActivity main = Host.login(LoginTest.PHONE).get();
        open(main, main.findViewById(R.id.btn_points), "لیست امتیازهای شما");
        Host.idleUntil(() -> row(main, R.id.rv_points, 1) != null, 5000);
        // The list is fetched in one request for the first 100 points.
        assertTrue(Host.log().contains("GET /api/point?start=0&count=100 "));
        assertEquals("45 سکه", Host.texts(Host.screen(main).findViewById(R.id.txt_point)).get(0));
        List<String> latest = Host.texts(row(main, R.id.rv_points, 0));
        // Texts 0 and 3 of a row hold the type's name and the amount.
        assertEquals(Arrays.asList("انجام پروژه", "10.0"), Arrays.asList(latest.get(0), latest.get(3)));
        assertEquals(R.drawable.ic_add, drawable(row(main, R.id.rv_points, 0)));
        assertEquals("لغو پروژه", Host.texts(row(main, R.id.rv_points, 1)).get(0));
        assertEquals(R.drawable.ic_remove, drawable(row(main, R.id.rv_points, 1)));
    }

    @Test
    public void profileAndTopTechniciansWithTheUserInRed() throws Exception {
        MainActivity main = profile();
        assertEquals(Arrays.asList("رضا احمدی", "رتبه 2"), Host.texts(Host.screen(main)).subList(0, 2));
        assertTrue(Host.texts(Host.screen(main).findViewById(R.id.txt_registration_date)).get(0).startsWith("شروع همکاری از 14"));
        assertTrue(Host.texts(Host.screen(main).findViewById(R.id.info_point_total)).contains("45"));
        assertTrue(Host.texts(Host.screen(main).findViewById(R.id.info_point_30)).contains("25"));
        assertTrue(Host.texts(Host.screen(main).findViewById(R.id.info_total_income)).contains("2,600,000 تومان"));
        assertTrue(Host.texts(Host.screen(main).findViewById(R.id.info_accepted_offers_count)).contains("1"));
        assertTrue(Host.idleUntil(() -> Host.texts(Host.screen(main).findViewById(R.id.rv_skills)).contains("نشت یابی"), 2000));

        ranking(main);
        assertTrue(Host.log().contains("GET /api/ranking "));
        assertEquals(Arrays.asList("1", "مهدی رضایی", "40"), Host.texts(row(main, R.id.rv_top_technicians, 0)));
        assertEquals(Arrays.asList("2", "رضا احمدی", "25"), Host.texts(row(main, R.id.rv_top_technicians, 1)));
        // Only the logged-in technician's row, rank 2, is painted red; row 0 must not be.
        assertEquals(Color.RED, ((ColorDrawable) row(main, R.id.rv_top_technicians, 1).getBackground()).getColor());
        assertTrue(Color.RED != ((ColorDrawable) row(main, R.id.rv_top_technicians, 0).getBackground()).getColor());
    }

    /** Outside the top ten the technician's own row is added last, with the rank /profile gave. */
    @Test
    public void rankingAddsTheUserWhenOutsideTheTopTen() throws Exception {
        Host.startServer(data -> {
            JSONArray techs = data.getJSONArray("technicians");
            JSONArray points = data.getJSONArray("points");
            // Ten copies of the third technician entry, ids 20 to 29 with phones of their own,
            // each get a 30-point record from a day ago. That puts ten technicians between the
            // leader's 40 and the user's 25.
            for (int id = 20; id < 30; id++) {
                techs.put(new JSONObject(techs.getJSONObject(2).toString()).put("id", id).put("phone_number", "091300000" + id));
                points.put(new JSONObject().put("id", id + 100).put("technician_id", id).put("point", 30)
                        .put("project_id", 0).put("type", 1).put("activity_date", "-1d"));
            }
        });
        MainActivity main = ranking(profile());
        RecyclerView list = Host.screen(main).findViewById(R.id.rv_top_technicians);
        // Ten ranked rows plus the user's own, added last. One technician above with 40 and ten
        // with 30 put the user at rank 12.
        assertEquals(11, list.getAdapter().getItemCount());
        // Scrolling lays position 10 out, so findViewByPosition can return it.
        list.scrollToPosition(10);
        Host.idleFor(200);
        View me = list.getLayoutManager().findViewByPosition(10);
        assertEquals(Arrays.asList("12", "رضا احمدی", "25"), Host.texts(me));
        assertEquals(Color.RED, ((ColorDrawable) me.getBackground()).getColor());
    }

    /** A failed request hides the spinner and says the data could not be loaded. */
    @Test
    public void pointsAndRankingReportAFailedLoad() throws Exception {
        MainActivity main = profile();
        // The server is stopped after the profile is up, so only the loads that follow fail.
        Host.stopServer();
        String message = main.getString(R.string.error_data_loading);
        open(main, Host.screen(main).findViewById(R.id.btn_top_technicians), "مجریان برتر ۳۰ روز اخیر");
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // Reset because both failures show the same text; without it the second check would pass
        // on the first toast.
        ShadowToast.reset();
        // Two back presses step back past the ranking and the profile to reach the points button.
        main.onBackPressed();
        main.onBackPressed();
        Host.idleFor(300);
        open(main, main.findViewById(R.id.btn_points), "لیست امتیازهای شما");
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // After the failure the spinner ends INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.pb_main).getVisibility());
    }
}
