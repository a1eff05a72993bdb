/*
 * Checks the finance screen, the credit history and how a top-up payment result is handled in
 * MainActivity. openFinance clicks the finance tile and waits until the credit value ends with the
 * currency word; after reads the text that follows a label in that flat text list.
 * deliverPaymentResult calls the top-up fragment's onActivityResult directly with a payment
 * Bundle, so the result handling runs without any real payment screen. The last test stops the
 * server before a successful result and before reopening finance, to see each path's error.
 */
package ir.zallanex.piping24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ir.zallanex.piping24.dashboard.DashboardFragment;
import ir.zallanex.piping24.fragments.project.AddCreditFragment;
import ir.zallanex.piping24.fragments.project.PaymentListFragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Finance summary (J28), credit history (J31) and the finance status check (J8). */
public class FinanceTest extends AppTest {

    /** Opens the finance screen from the dashboard; returns its texts once loaded. */
    static List<String> openFinance(MainActivity main) {
        main.findViewById(R.id.cv_4).performClick();
        // Until the label appears, indexOf gives -1 and after reads the first text; the wait
        // passes only once the value beside the label ends in the currency word.
        assertTrue(Host.idleUntil(() -> after(Host.texts(Host.screen(main)), "اعتبار").endsWith("تومان"), 8000));
        return Host.texts(Host.screen(main));
    }

    static String after(List<String> texts, String label) {
        // With the texts [label, value], this returns value; a missing label gives index -1 + 1 =
        // 0, the first text.
        return texts.get(texts.indexOf(label) + 1);
    }

    @Test
    public void financeScreenShowsTheReportAndTheBanner() {
        MainActivity main = Host.login("09121234567").get();
        List<String> t = openFinance(main);
        assertEquals("گردش مالی", ((TextView) main.findViewById(R.id.txt_action_bar_title)).getText().toString());
        assertEquals("460,000 تومان", after(t, "اعتبار"));
        assertEquals("280,000 تومان", after(t, "بدهی"));
        assertEquals("2,600,000 تومان", after(t, "درآمد کل"));
        // The alert banner stays hidden for this user; the restricted debtor in the payment test
        // sees it.
        assertEquals(View.GONE, main.findViewById(R.id.layout_alert).getVisibility());
    }

    @Test
    public void creditHistoryTakesTheBalanceFromItsFirstRow() {
        MainActivity main = Host.login("09121234567").get();
        openFinance(main);
        Host.screen(main).findViewById(R.id.btn_credit_history).performClick();
        assertTrue(Host.idleUntil(() -> Host.screen(main).findViewById(R.id.rv_items) != null
                && ((RecyclerView) Host.screen(main).findViewById(R.id.rv_items)).getChildCount() == 3, 8000));
        assertTrue(Host.log().contains("GET /api/credit?start=0&count=100 "));   // the page asked for
        View screen = Host.screen(main);
        // The header repeats the 460,000 credit from the finance report, taken from the newest
        // row.
        assertEquals("اعتبار فعلی 460,000 تومان", ((TextView) screen.findViewById(R.id.txt_point)).getText().toString());
        RecyclerView rows = screen.findViewById(R.id.rv_items);
        // Newest first: a deduction (red, by the app), a top-up (green, by the app), the first charge (by the system).
        int[] colours = {R.color.red, R.color.green, R.color.green};
        String[][] texts = {{"اپلیکیشن", "240,000", "تسویه پروژه 104"}, {"اپلیکیشن", "200,000", "شارژ آنلاین"},
                {"سیستم", "500,000", "شارژ اولیه حساب"}};
        // In each row the first text is who made the change, the amount is read by id, and the
        // last text is the description; the amount's colour tells a deduction from a credit.
        for (int i = 0; i < 3; i++) {
            View row = rows.getChildAt(i);
            List<String> rt = Host.texts(row);
            assertEquals(texts[i][0], rt.get(0));
            assertEquals(texts[i][1], ((TextView) row.findViewById(R.id.txt_point_value)).getText().toString());
            assertEquals(texts[i][2], rt.get(rt.size() - 1));
            assertEquals(main.getResources().getColor(colours[i]),
                    ((TextView) row.findViewById(R.id.txt_point_value)).getCurrentTextColor());
        }
    }

    /** The payment result the system hands to the top-up screen, as a result Intent. */
    static void deliverPaymentResult(MainActivity main, int result) {
        AddCreditFragment addCredit = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The top-up screen has to be open first; otherwise addCredit stays null for the call
            // below.
            if (f instanceof AddCreditFragment) addCredit = (AddCreditFragment) f;
        }
        Bundle payment = new Bundle();
        payment.putInt("result", result);
        // Request code 100 and RESULT_OK are passed as is; the outcome is the int stored under
        // result inside the payment Bundle.
        addCredit.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("payment", payment));
    }

    @Test
    public void paymentResultOnTheTopUpScreenChecksTheFinanceStatus() {
        MainActivity main = Host.login("09351234567").get();   // a restricted debtor
        openFinance(main);
        Host.screen(main).findViewById(R.id.btn_credit).performClick();
        Host.idleFor(300);

        // Result 0 shows a payment error dialog and leaves the payment list on top.
        deliverPaymentResult(main, 0);
        Host.idleFor(300);
        assertTrue(Host.dialogTexts().contains("پرداخت با خطا مواجه شد"));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PaymentListFragment);

        // Result -1 makes the app request /api/finance, then show success, return to the dashboard
        // and raise the banner for this debtor.
        deliverPaymentResult(main, -1);
        // The wait ends when the request is logged; the extra 1000 ms lets its answer reach the
        // screen.
        assertTrue(Host.idleUntil(() -> Host.log().contains("GET /api/finance "), 8000));
        Host.idleFor(1000);
        assertTrue(Host.dialogTexts().contains("پرداخت با موفقیت انجام شد"));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DashboardFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_alert).getVisibility());
    }

    @Test
    public void withoutTheServerTheFinanceStatusAndReportShowTheirErrors() throws Exception {
        MainActivity main = Host.login("09121234567").get();
        openFinance(main);
        Host.screen(main).findViewById(R.id.btn_credit).performClick();
        Host.idleFor(300);
        // Stopped after the top-up screen has opened, so only the result handling and the next
        // open meet the missing server.
        Host.stopServer();

        deliverPaymentResult(main, -1);
        assertTrue(Host.idleUntil(() -> Host.dialogTexts().contains("دوباره تلاش کنید"), 8000));
        // The error dialog's first text is its title.
        assertEquals("خطا", Host.dialogTexts().get(0));

        // Reopening finance without the server ends in a toast with the loading-error string, not
        // a dialog.
        Host.screen(main).findViewById(R.id.cv_4).performClick();
        assertTrue(Host.idleUntil(() -> main.getString(R.string.error_data_loading).equals(ShadowToast.getTextOfLatestToast()), 8000));
    }
}
