/*
 * Exercises the shops screen reached from the navigation drawer, against the test server Host
 * runs. drawer and title are static so WebPagesTest reuses them; shops logs in, opens the list and
 * waits for rows, and search sets both spinners and clicks search, which is how every query is
 * issued. Assertions check row texts, the request lines in Host.log, and the dial and map intents
 * the shop screen starts.
 */
package ir.zallanex.piping24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import ir.zallanex.piping24.shop.view.adapter.ShopAdapter;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Shops from the drawer: the Retrofit list, the district and product search, a shop's screen. */
public class ShopsTest extends AppTest {

    static void drawer(MainActivity main, int item) {
        // Calls the activity's menu listener directly with the item, without opening the drawer.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(item));
    }

    static String title(MainActivity main) {
        // The first text under the action bar title view.
        return Host.texts(main.findViewById(R.id.txt_action_bar_title)).get(0);
    }

    private static MainActivity shops() {
        MainActivity main = Host.login(LoginTest.PHONE).get();
        drawer(main, R.id.nav_shops);
        // The wait's result is not checked, so a list that never fills shows up in the calling
        // test's first assertion.
        Host.idleUntil(() -> list(main) != null && list(main).getChildCount() > 0, 10000);
        return main;
    }

    private static RecyclerView list(MainActivity main) {
        // Null until the fragment's view exists, hence the null check in shops.
        return Host.screen(main).findViewById(R.id.rv_shops);
    }

    private static List<String> rows(MainActivity main) {
        // Texts of all visible rows in order; in this data each shop gives two, name then address.
        return Host.texts(Host.screen(main).findViewById(R.id.rv_shops));
    }

    /**
     * Position 0 in either spinner means no choice.
     */
    private static void search(MainActivity main, int district, int product) {
        ((Spinner) Host.screen(main).findViewById(R.id.spinner_district)).setSelection(district);
        ((Spinner) Host.screen(main).findViewById(R.id.spinner_product)).setSelection(product);
        Host.screen(main).findViewById(R.id.btn_search).performClick();
    }

    @Test
    public void listsFiltersAndOpensAShop() {
        MainActivity main = shops();
        assertEquals("فروشگاه ها", title(main));
        // The unfiltered list holds four shops.
        assertEquals(4, list(main).getAdapter().getItemCount());
        // the first shop's row, once its picture is in, recycled for the shop without pictures, is cleared
        RecyclerView.ViewHolder pictured = list(main).getChildViewHolder(list(main).getChildAt(0));
        ImageView picture = pictured.itemView.findViewById(R.id.img_shop);
        // Waits up to eight seconds for the first shop's picture to load.
        assertTrue(Host.idleUntil(() -> picture.getDrawable() != null, 8000));
        ((ShopAdapter) list(main).getAdapter()).onBindViewHolder((ShopAdapter.ViewHolder) pictured, 2);
        Host.idleFor(300);
        assertNull(picture.getDrawable());
        ((ShopAdapter) list(main).getAdapter()).onBindViewHolder((ShopAdapter.ViewHolder) pictured, 0);
        assertEquals(Arrays.asList("لوازم ساختمانی امید", "تهران، خیابان شریعتی، پلاک ۱۰۲"), rows(main).subList(0, 2));
        // The progress bar is hidden once the list has loaded.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.pb_main).getVisibility());
        // district 1 ("منطقه ۱") and product 3 ("شیرآلات") from the lists /initialize stored
        assertEquals("منطقه ۱", ((Spinner) Host.screen(main).findViewById(R.id.spinner_district)).getItemAtPosition(1).toString());
        assertEquals("شیرآلات", ((Spinner) Host.screen(main).findViewById(R.id.spinner_product)).getItemAtPosition(3).toString());
        search(main, 1, 3);
        // Two texts mean one shop matched the filter.
        assertTrue(Host.idleUntil(() -> rows(main).size() == 2, 10000));
        // The trailing space ends the request target, so a query with more parameters would not
        // match.
        assertTrue(Host.log().contains("GET /api/shops?district_id=1&product_id=3 "));
        assertEquals("تهران، خیابان شریعتی، پلاک ۱۰۲", rows(main).get(1));

        list(main).getChildAt(0).performClick();
        Host.idleFor(300);
        // A shop's screen title is its name prefixed with "فروشگاه".
        assertEquals("فروشگاه لوازم ساختمانی امید", title(main));
        View shop = Host.screen(main);
        assertEquals(2, ((ViewPager) shop.findViewById(R.id.vp_images)).getAdapter().getCount());
        assertEquals(Arrays.asList("02122000001", "09122000001"), Host.texts(shop.findViewById(R.id.layout_phone_numbers)));
        assertEquals(Arrays.asList("•لوله و اتصالات", "•شیرآلات"), Host.texts(shop.findViewById(R.id.layout_products)));
        // The second number is pressed with a raw ACTION_DOWN at (1, 1) rather than performClick;
        // the dial intent must carry that number.
        long now = SystemClock.uptimeMillis();
        ((ViewGroup) shop.findViewById(R.id.layout_phone_numbers)).getChildAt(1)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:09122000001", dial.getDataString());
        shop.findViewById(R.id.btn_address).performClick();
        // A geo URI with zoom 18 and the shop's latitude and longitude as the query.
        assertEquals("geo:0,0?z=18&q=35.7575,51.442", shadowOf(main).getNextStartedActivity().getDataString());
    }

    /** A search needs a district or a product; the other one goes out as 0. A shop without images shows the placeholder. */
    @Test
    public void searchNeedsOneChoiceAndShopWithoutImagesShowsPlaceholder() throws Exception {
        MainActivity main = shops();
        // With both choices at 0 no request goes out, which the log check confirms by the absence
        // of district_id.
        search(main, 0, 0);
        Host.idleFor(500);
        assertFalse(Host.log().contains("district_id"));
        search(main, 0, 3);
        // Six texts, that is three shops, for the product alone.
        assertTrue(Host.idleUntil(() -> rows(main).size() == 6, 10000));
        assertTrue(Host.log().contains("GET /api/shops?district_id=0&product_id=3 "));
        assertTrue(rows(main).contains("شیرآلات پارس"));

        list(main).getChildAt(1).performClick();
        Host.idleFor(300);
        assertEquals("فروشگاه شیرآلات پارس", title(main));
        // With no images the placeholder shows and the pager gets no adapter.
        assertEquals(View.VISIBLE, Host.screen(main).findViewById(R.id.img_placeholder).getVisibility());
        assertEquals(null, ((ViewPager) Host.screen(main).findViewById(R.id.vp_images)).getAdapter());

        // without the server a search tells so and lets go of the screen
        main.onBackPressed();
        Host.idleFor(300);
        // Stopping the server makes the next search fail.
        Host.stopServer();
        search(main, 1, 0);
        // Waits up to eight seconds for the loading error toast.
        assertTrue(Host.idleUntil(() -> main.getString(R.string.error_data_loading).equals(ShadowToast.getTextOfLatestToast()), 8000));
        // A failed search hides the progress bar too.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.pb_main).getVisibility());
    }
}
