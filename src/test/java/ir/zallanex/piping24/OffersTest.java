/*
 * Tests the offer list on dashboard card cv_3 and the offer screen's accept and reject buttons
 * against the local server. The taller screen qualifier keeps all five rows laid out, so children
 * can be read by index. The main field carries the logged-in activity across helper calls: list
 * logs in only on its first call, and answer opens a row, presses a button, captures the answer
 * dialog's texts and waits for the dashboard. Tests edit the server data through Host.startServer
 * to change limits, empty the offers or hand a project to another technician.
 */
package ir.zallanex.piping24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import ir.zallanex.piping24.adapters.OfferAdapter;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Offers: the list, opening one, and the answers to accept and reject. */
@Config(qualifiers = "h1200dp")
public class OffersTest extends AppTest {

    /**
     * The start of the dialog text shown when the technician has reached the project limit. On the
     * list it is followed by more text after a CRLF; on the offer screen it stands alone.
     */
    static final String CANNOT = "شما نمیتوانید پروژه دیگری انتخاب کنید";

    /**
     * Set by the first list call and then reused, so later phone arguments are ignored. JUnit
     * makes a new instance for each test, so it starts null every time.
     */
    MainActivity main;

    /** Opens the offer list from the dashboard and returns its rows once they are drawn. */
    ViewGroup list(String phone) {
        if (main == null) main = Host.login(phone).get();
        main.findViewById(R.id.cv_3).performClick();
        // Stops waiting once rows are drawn or any dialog appears, as happens for an empty list or
        // the limit warning. A timeout is not asserted; the caller's checks decide.
        Host.idleUntil(() -> Host.screen(main).findViewById(R.id.rv_offers) != null
                && ((ViewGroup) Host.screen(main).findViewById(R.id.rv_offers)).getChildCount() > 0
                || !Host.dialogTexts().isEmpty(), 5000);
        return Host.screen(main).findViewById(R.id.rv_offers);
    }

    /** Opens the given row's offer and presses the given button; waits for the answer's dialog. */
    List<String> answer(int row, int button) {
        // Opens the list as the first technician when no activity is held yet.
        list("09121234567").getChildAt(row).performClick();
        Host.idleFor(200);
        Host.screen(main).findViewById(button).performClick();
        // The answer's result dialog contains this text. Its texts are captured before button1
        // closes it.
        Host.idleUntil(() -> Host.dialogTexts().contains("پاسخ به پیشنهاد"), 5000);
        List<String> shown = Host.dialogTexts();
        Host.clickDialogButton(android.R.id.button1);
        // cv_1 appearing means the dashboard is back.
        Host.idleUntil(() -> Host.screen(main).findViewById(R.id.cv_1) != null, 5000);
        return shown;
    }

    static String statusText(View row) {
        return ((TextView) row.findViewById(R.id.txt_offer_status)).getText().toString();
    }

    static int statusColor(View row) {
        return ((TextView) row.findViewById(R.id.txt_offer_status)).getCurrentTextColor();
    }

    @Test
    public void listShowsEachStatusWithItsTextAndColour() {
        ViewGroup rows = list("09121234567");
        // The list is loaded with a GET that asks for count=50.
        assertTrue(Host.log().contains("GET /api/messages?count=50"));
        assertEquals(5, rows.getChildCount());
        // newest first: 5001 pending, 5002 delivered, 5006 rejected, 5005 taken by another, 5004 accepted
        assertEquals("لوله کشی نصب روشویی", Host.texts(rows.getChildAt(0)).get(0));
        // The pending and delivered offers hide the status text and stay clickable. The rejected,
        // taken and accepted rows show a coloured status and have no click listener.
        for (int i = 0; i < 2; i++) {
            assertEquals(View.GONE, rows.getChildAt(i).findViewById(R.id.txt_offer_status).getVisibility());
            assertTrue(rows.getChildAt(i).hasOnClickListeners());
        }
        assertEquals("این پروژه توسط شما رد شده است", statusText(rows.getChildAt(2)));
        assertEquals(Color.RED, statusColor(rows.getChildAt(2)));
        assertEquals("این پروژه 6 ساعت پیش به مجری دیگری واگذار شد", statusText(rows.getChildAt(3)));
        assertEquals(Color.BLUE, statusColor(rows.getChildAt(3)));
        assertEquals("این پروژه توسط شما پذیرفته شده است", statusText(rows.getChildAt(4)));
        assertEquals(main.getResources().getColor(R.color.green), statusColor(rows.getChildAt(4)));
        for (int i = 2; i < 5; i++) assertFalse(rows.getChildAt(i).hasOnClickListeners());
        // This technician is under the limit, so no warning dialog appears.
        assertTrue(Host.dialogTexts().isEmpty());
        // the pending offer's row, recycled for the rejected one, shows its status and drops the red bar
        RecyclerView list = (RecyclerView) rows;
        OfferAdapter.ViewHolder recycled = (OfferAdapter.ViewHolder) list.getChildViewHolder(rows.getChildAt(0));
        ((OfferAdapter) list.getAdapter()).onBindViewHolder(recycled, 2);
        assertEquals(View.VISIBLE, recycled.status.getVisibility());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) recycled.layoutColorStatus.getBackground()).getColor());
    }

    @Test
    public void anEmptyListSaysSo() throws Exception {
        // An empty offers array gives a dialog saying there are no offers, instead of rows.
        Host.startServer(data -> data.put("offers", new JSONArray()));
        list("09121234567");
        assertTrue(Host.dialogTexts().containsAll(Arrays.asList("پیامها", "هیچ پیشنهاد کاری نداشته اید")));
    }

    @Test
    public void aTechnicianAtTheLimitSeesOffersButCannotAnswer() {
        // A technician at the limit still gets the list, here one row, but sees the warning dialog
        // first.
        ViewGroup rows = list("09351234567");
        assertEquals(1, rows.getChildCount());
        assertTrue(Host.dialogTexts().get(0).startsWith(CANNOT + "\r\n"));
        Host.clickDialogButton(android.R.id.button1);
        // Opening the offer repeats the warning alone and disables both buttons.
        rows.getChildAt(0).performClick();
        Host.idleFor(200);
        assertEquals(CANNOT, Host.dialogTexts().get(0));
        assertFalse(Host.screen(main).findViewById(R.id.btn_offer_ok).isEnabled());
        assertFalse(Host.screen(main).findViewById(R.id.btn_offer_cancel).isEnabled());
        // a pushed offer opens for the first time: its ten-second wait ends with both buttons still off
        PushTest.push(PushTest.OFFER);
        PushTest.click();
        Host.clickDialogButton(android.R.id.button1);
        // Eleven seconds of main-looper time runs past the ten-second wait.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        // The first line of the first text, split at CRLF, is the offer title, which shows that
        // the pushed offer opened.
        assertEquals("لوله کشی نصب روشویی", Host.texts(Host.screen(main)).get(0).split("\r\n")[0]);
        assertFalse(Host.screen(main).findViewById(R.id.btn_offer_ok).isEnabled());
        assertFalse(Host.screen(main).findViewById(R.id.btn_offer_cancel).isEnabled());
    }

    @Test
    public void openingAPendingOfferMarksItSeenOnce() {
        // Opening the pending offer shows its address and enables accept.
        list("09121234567").getChildAt(0).performClick();
        Host.idleFor(500);
        assertTrue(Host.texts(Host.screen(main)).contains("تهران، میدان ونک، خیابان ملاصدرا، پلاک ۳۳"));
        assertTrue(Host.screen(main).findViewById(R.id.btn_offer_ok).isEnabled());
        // Two back presses return to the dashboard, where list can click cv_3 again.
        main.onBackPressed();
        main.onBackPressed();
        list(null).getChildAt(0).performClick(); // now seen (3): not sent again
        Host.idleFor(500);
        // Only one POST /api/assign across both openings: the first marked the offer seen, and the
        // second sent nothing.
        assertEquals(1, Host.log().split("POST /api/assign").length - 1);
    }

    @Test
    public void acceptingAssignsTheProjectAndSetsItsReminder() throws Exception {
        // Raising the first technician's project limit to 4 lets the accept go through; the new
        // project then brings them to that limit.
        Host.startServer(data -> data.getJSONArray("technicians").getJSONObject(0).put("projects_count_limit", 4));
        assertTrue(answer(0, R.id.btn_offer_ok).contains("این پروژه به شما واگذار شد. جزئیات آن را در داشبورد ببینید."));
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm reminder = shadowOf(alarms).getNextScheduledAlarm();
        // the appointment is a day away; the reminder comes half an hour before it
        long lead = System.currentTimeMillis() + 86400000L - 1800000L - reminder.getTriggerAtMs();
        assertTrue(lead >= 0 && lead < 120000);
        // The dashboard then shows 4 among its texts.
        assertTrue(Host.idleUntil(() -> Host.texts(Host.screen(main)).contains("4"), 5000));
        // the project joined the technician's active ones: now at the limit of 4
        list(null);
        assertTrue(Host.dialogTexts().get(0).startsWith(CANNOT));
    }

    @Test
    public void acceptingATakenOfferOrWhileRestrictedSaysSo() throws Exception {
        // Gives the first technician a debt limit, and sets project 202 to technician 9 with
        // status 3. This makes one offer taken and puts accepts under restriction.
        Host.startServer(data -> {
            data.getJSONArray("technicians").getJSONObject(0).put("debt_limit", 100000);
            JSONArray projects = data.getJSONArray("projects");
            for (int i = 0; i < projects.length(); i++) {
                JSONObject p = projects.getJSONObject(i);
                if (p.getInt("id") == 202) p.put("technician_id", 9).put("status", 3);
            }
        });
        // Row 1 is the taken offer: accepting it says it is no longer available.
        assertTrue(answer(1, R.id.btn_offer_ok).contains("این پروژه دیگر در دسترس نیست."));
        // Accepting row 0 while restricted only records the answer.
        assertTrue(answer(0, R.id.btn_offer_ok).contains("پاسخ شما ثبت شد. نتیجه را در داشبورد ببینید."));
    }

    @Test
    public void rejectingAnOfferReturnsToTheDashboard() throws Exception {
        // Rejecting goes back to the dashboard, where the offers count then shows 1.
        assertTrue(answer(0, R.id.btn_offer_cancel).contains("پیشنهاد رد شد."));
        TextView offers = Host.screen(main).findViewById(R.id.txt_offers_count);
        assertTrue(Host.idleUntil(() -> offers.getVisibility() == View.VISIBLE, 5000));
        assertEquals("1", offers.getText().toString());
        list(null).getChildAt(1).performClick(); // 5002; the server is gone before the answer
        Host.idleFor(200);
        // Stopping the server after the offer has opened makes accept fail with a toast instead of
        // a dialog.
        Host.stopServer();
        Host.screen(main).findViewById(R.id.btn_offer_ok).performClick();
        assertTrue(Host.idleUntil(() -> "دریافت اطلاعات با خطا مواجه شد، دوباره تلاش کنید."
                .equals(ShadowToast.getTextOfLatestToast()), 5000));
    }
}
