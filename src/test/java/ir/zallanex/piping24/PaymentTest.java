package ir.zallanex.piping24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import ir.zallanex.piping24.dashboard.DashboardFragment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Paying the company's share from credit (J29, J30) and topping up credit online (J32, J9). */
@Config(shadows = PaymentTest.LastWebView.class)
public class PaymentTest extends AppTest {

    /** Robolectric's WebView shadow, remembering the last WebView asked to load a URL. */
    @Implements(WebView.class)
    public static class LastWebView extends ShadowWebView {
        /**
         * Static, so topUp can read it after the app's own code triggers the load. It keeps only
         * the shadow of the latest WebView, so a test sets it to null before the step it checks.
         */
        static LastWebView last;

        /**
         * Records after the superclass has stored the URL and headers, so getLastLoadedUrl and
         * getLastAdditionalHttpHeaders on the recorded shadow return this call's values.
         */
        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            super.loadUrl(url, headers);
            last = this;
        }

        /**
         * realView is the shadowed view itself. It gives the test the WebView the app created, so
         * it can check that the view is attached and pass it to the chrome client.
         */
        WebView view() {
            return (WebView) realView;
        }
    }

    /**
     * Scans the projects array with no upper bound and returns the first match for the id. An
     * absent id ends with the JSONException org.json throws when reading past the array's end. The
     * object returned is the stored element, so put calls on it edit the data the server starts
     * with.
     */
    static JSONObject project(JSONObject data, int id) throws Exception {
        for (int i = 0; ; i++) {
            JSONObject p = data.getJSONArray("projects").getJSONObject(i);
            if (p.getInt("id") == id) return p;
        }
    }

    /** Logs in and opens the payable projects list from the finance screen. */
    static RecyclerView openPaymentList(MainActivity main) {
        FinanceTest.openFinance(main);
        Host.screen(main).findViewById(R.id.btn_payment).performClick();
        // Waits for either outcome: a dialog, as when nothing is payable, or the list with its
        // adapter set. With the || the wait ends early in the first case instead of running the
        // full 8000 ms.
        Host.idleUntil(() -> !Host.dialogTexts().isEmpty() || Host.screen(main).findViewById(R.id.rv_finished_projects) != null
                && ((RecyclerView) Host.screen(main).findViewById(R.id.rv_finished_projects)).getAdapter() != null, 8000);
        // A short extra idle lets the rows lay out, since getChildAt on the list only reaches rows
        // already laid out.
        Host.idleFor(100);
        return Host.screen(main).findViewById(R.id.rv_finished_projects);
    }

    /** The list's own button that pays all listed projects (each row has one of the same id). */
    static View payAll(MainActivity main) {
        // Taken by position, child 1 of the screen's root, because findViewById returns the first
        // match in the tree and each row's button shares the id.
        return ((ViewGroup) Host.screen(main)).getChildAt(1);
    }

    @Test
    public void paysTheOnlyPayableProjectFromCredit() throws Exception {
        // Debt 280,000 over a limit of 200,000: restricted until project 105 (180,000) is paid.
        Host.startServer(d -> d.getJSONArray("technicians").getJSONObject(0).put("debt_limit", 200000));
        MainActivity main = Host.login("09121234567").get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_alert).getVisibility());
        RecyclerView rows = openPaymentList(main);
        assertEquals(1, rows.getAdapter().getItemCount());   // 106 is already being paid
        assertTrue(Host.texts(rows.getChildAt(0)).contains("900,000تومان"));
        // With a single payable row the pay-all button is hidden.
        assertEquals(View.GONE, payAll(main).getVisibility());

        // The row's own button opens the payment form with the project's share, 180000, filled in;
        // the form's button then sends it as a credit deduction for project 105.
        rows.getChildAt(0).findViewById(R.id.btn_payment).performClick();
        Host.idleFor(300);
        assertEquals("180000", ((EditText) Host.screen(main).findViewById(R.id.txt_amount)).getText().toString());
        Host.screen(main).findViewById(R.id.btn_payment).performClick();
        assertTrue(Host.idleUntil(() -> Host.dialogTexts().contains("تراکنش با موفقیت انجام شد"), 8000));
        assertTrue(Host.log().contains("GET /api/credit/deduct?amount=180000&projectId=105 "));
        // 280,000 matches the 460,000 credit less 180,000, and 100,000 matches the 280,000 debt
        // less 180,000, now under the 200,000 limit, which is why the alert is gone next.
        assertTrue(Host.idleUntil(() -> Host.texts(Host.screen(main)).contains("280,000 تومان"), 8000));
        assertTrue(Host.texts(Host.screen(main)).contains("100,000 تومان"));
        assertEquals(View.GONE, main.findViewById(R.id.layout_alert).getVisibility());
    }

    @Test
    public void paysAllCardsAsOneSumForTheLastProjectAndRefusesMoreThanTheCredit() throws Exception {
        // Clearing 106's payment_progress makes it payable too, so the list has two rows and the
        // pay-all button shows.
        Host.startServer(d -> project(d, 106).put("payment_progress", false));
        MainActivity main = Host.login("09121234567").get();
        assertEquals(2, openPaymentList(main).getAdapter().getItemCount());
        // Pay-all opens one card per listed project in list_container, and card 1 is 105's.
        payAll(main).performClick();
        Host.idleFor(300);
        ViewGroup cards = Host.screen(main).findViewById(R.id.list_container);
        assertEquals(2, cards.getChildCount());
        // 106's 100,000 and 400,000 typed for 105 make 500,000: more than the 460,000 credit.
        ((EditText) cards.getChildAt(1).findViewById(R.id.txt_amount)).setText("400000");
        Host.screen(main).findViewById(R.id.btn_payment).performClick();
        assertTrue(Host.idleUntil(() -> Host.dialogTexts().contains("پرداخت انجام نشد.\nاعتبار شما کمتر از مبلغ تسویه می باشد.\nلطفاً اعتبار خود را شارژ کنید."), 8000));
        // The whole sum goes in one deduct request carrying only the last project's id. The
        // server's refusal leaves the credit at 460,000.
        assertTrue(Host.log().contains("GET /api/credit/deduct?amount=500000&projectId=105 "));
        assertTrue(Host.idleUntil(() -> Host.texts(Host.screen(main)).contains("460,000 تومان"), 8000));
        // button1 is the dialog's positive button.
        Host.clickDialogButton(android.R.id.button1);

        // Back on the cards: the same two, whose sum goes again; an empty amount is told and not sent
        main.onBackPressed();
        Host.idleFor(300);
        ViewGroup again = Host.screen(main).findViewById(R.id.list_container);
        assertEquals(2, again.getChildCount());
        ((EditText) again.getChildAt(1).findViewById(R.id.txt_amount)).setText("");
        Host.screen(main).findViewById(R.id.btn_payment).performClick();
        // The validation text is looked for in the window's whole view tree, not only in the
        // screen on top.
        assertTrue(Host.idleUntil(() -> Host.texts(main.getWindow().getDecorView()).contains("اطلاعات به صورت صحیح وارد نشده است"), 3000));
        ((EditText) again.getChildAt(1).findViewById(R.id.txt_amount)).setText("300000");
        Host.screen(main).findViewById(R.id.btn_payment).performClick();
        // 106's kept 100,000 plus the new 300,000 gives the 400,000 sent, again under project 105.
        assertTrue(Host.idleUntil(() -> Host.log().contains("GET /api/credit/deduct?amount=400000&projectId=105 "), 8000));
    }

    @Test
    public void noPayableProjectShowsTheDialogAndTheDashboard() throws Exception {
        // Status 8 with its 180,000 paid takes 105 off the payable list.
        Host.startServer(d -> project(d, 105).put("status", 8).put("paid", 180000));   // only 106 (being paid) is left
        MainActivity main = Host.login("09121234567").get();
        openPaymentList(main);
        assertTrue(Host.dialogTexts().contains("همکار گرامی شما پروژه ی قابل پرداختی ندارید"));
        // After the dialog, the app replaces the screen with the dashboard fragment.
        assertTrue(Host.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DashboardFragment, 3000));
    }

    /**
     * Tops up 50,000 from the finance screen, then does the browser's part: loads what the app's
     * WebView was given, follows the gateway to its piping24:// link and opens that link.
     */
    static MainActivity topUp(MainActivity main) throws Exception {
        FinanceTest.openFinance(main);
        Host.screen(main).findViewById(R.id.btn_credit).performClick();
        Host.idleFor(300);
        assertTrue(Host.texts(Host.screen(main)).contains("280,000 تومان"));
        // Cleared so the assertNull below proves that an empty amount loads nothing.
        LastWebView.last = null;
        ((EditText) Host.screen(main).findViewById(R.id.txt_amount)).setText("");
        Host.screen(main).findViewById(R.id.btn_payment).performClick();   // no amount: told, nothing loaded
        assertTrue(Host.idleUntil(() -> Host.texts(main.getWindow().getDecorView()).contains("اطلاعات به صورت صحیح وارد نشده است"), 3000));
        assertNull(LastWebView.last);
        ((EditText) Host.screen(main).findViewById(R.id.txt_amount)).setText("50000");
        Host.screen(main).findViewById(R.id.btn_payment).performClick();
        Host.idleFor(300);
        // the gateway's page shows in its dialog; the spinner goes once it has loaded
        WebView gateway = LastWebView.last.view();
        assertTrue(gateway.isAttachedToWindow());
        assertEquals(View.VISIBLE, main.findViewById(R.id.pb_main).getVisibility());
        // Robolectric fetches no page, so the test itself reports the load complete at 100 for the
        // app to hide the spinner.
        LastWebView.last.getWebChromeClient().onProgressChanged(gateway, 100);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.pb_main).getVisibility());

        // Replays the WebView's load over real HTTP with the same extra headers. This request is
        // the one the server logs as the 50,000 charge, and its body holds the return link.
        HttpURLConnection c = (HttpURLConnection) new URL(LastWebView.last.getLastLoadedUrl()).openConnection();
        LastWebView.last.getLastAdditionalHttpHeaders().forEach(c::setRequestProperty);
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(page);
        }
        assertTrue(Host.log().contains("GET /api/credit/charge?type=1&amount=50000 "));
        // \w+ takes only word characters after the scheme, so the match stops at the first other
        // character.
        Matcher link = Pattern.compile("piping24://\\w+").matcher(page.toString("UTF-8"));
        assertTrue(link.find());

        // Opens the link as a browser does: a VIEW intent in the BROWSABLE category, built
        // straight into PaymentActivity.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link.group())).addCategory(Intent.CATEGORY_BROWSABLE);
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, view).setup().get();
        MainActivity next = Host.follow(payment, MainActivity.class).get();
        // PaymentActivity goes on to MainActivity, and the test waits for its screen and the
        // payment's result dialog before handing it back.
        assertTrue(Host.idleUntil(() -> Host.hasScreen(next) && !Host.dialogTexts().isEmpty(), 8000));
        return next;
    }

    @Test
    public void topUpAtTheGatewayThatDeclinesShowsTheFailedPayment() throws Exception {
        // Without a server of its own, the gateway declines and the credit stays at 460,000.
        MainActivity next = topUp(Host.login("09121234567").get());
        assertTrue(Host.dialogTexts().contains("پرداخت ناموفق بود"));
        Host.clickDialogButton(android.R.id.button1);
        assertTrue(FinanceTest.openFinance(next).contains("460,000 تومان"));

        // A link of another scheme restarts the app.
        PaymentActivity other = Robolectric.buildActivity(PaymentActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/x"))).setup().get();
        // A link of any scheme other than piping24 sends PaymentActivity to LoginActivity.
        Intent restart = shadowOf(other).getNextStartedActivity();
        assertNotNull(restart);
        assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void topUpAtAGatewayThatPaysShowsTheSuccessAndTheNewCredit() throws Exception {
        // Here a server run from a Python script replaces the default one. At its gateway the
        // payment goes through, so the credit becomes 460,000 plus 50,000.
        Host.startServer(new ProcessBuilder("python3", "src/test/python/paid_server.py", "--port", ""));
        MainActivity next = topUp(Host.login("09121234567").get());
        assertTrue(Host.dialogTexts().contains("پرداخت با موفقیت انجام شد"));
        Host.clickDialogButton(android.R.id.button1);
        assertTrue(FinanceTest.openFinance(next).contains("510,000 تومان"));
    }
}
