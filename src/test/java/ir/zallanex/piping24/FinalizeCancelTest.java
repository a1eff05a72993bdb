/*
 * Drives the finish and cancel forms of an in-progress project on a 1200dp-tall screen. open logs
 * in, waits for three project rows, taps a row and then a form button, and stores the activity in
 * main for the other helpers. tap, type and submit then fill and press the form, while dialogs and
 * Host.dialogTexts read what the app answers. The finishing tests cover fee formatting, a label
 * photo loaded off the main thread into the cache, the payment dialogs and the refusal rules. The
 * cancelling tests walk the reason tree by plain numeric radio ids and check which fields each
 * step asks for.
 */
package ir.zallanex.piping24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Finishing a project with its report, and cancelling one through its reason tree. */
@Config(qualifiers = "h1200dp")
public class FinalizeCancelTest extends AppTest {

    /**
     * Snackbar text for a refused finish form; submit searches the whole window for it.
     */
    static final String BROKEN = "قیمت و گزارش به صورت صحیح وارد نشده است";
    static final String INVALID = "اطلاعات به صورت صحیح وارد نشده است";

    /**
     * Set by open and read by submit, so open has to run first in each test.
     */
    MainActivity main;

    /** Logs in and opens the given in-progress project (row 0: 103, 1: 102, 2: 101), then the button. */
    View open(int row, int button) {
        main = Host.login("09121234567").get();
        main.findViewById(R.id.cv_2).performClick();
        // The list arrives over the network; waiting for exactly three rows makes the row numbers
        // in the javadoc hold.
        Host.idleUntil(() -> main.findViewById(R.id.rv_projects) != null
                && ((ViewGroup) main.findViewById(R.id.rv_projects)).getChildCount() == 3, 5000);
        ((ViewGroup) main.findViewById(R.id.rv_projects)).getChildAt(row).performClick();
        // Short fixed waits let the project screen, then the form, be placed before their views
        // are looked up by id.
        Host.idleFor(200);
        Host.screen(main).findViewById(button).performClick();
        Host.idleFor(200);
        return Host.screen(main);
    }

    /** A tap; the bound buttons take the next one only once the looper has turned. */
    static void tap(View view, int id) {
        view.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    void type(View view, int id, String text) {
        ((EditText) view.findViewById(id)).setText(text);
    }

    /** Presses the form's button and confirms; tells whether the error snackbar came up (then gone). */
    boolean submit(View form, int button, String error) {
        tap(form, button);
        // A confirmation is answered only when one is showing, so the same helper serves forms
        // that refuse before asking and forms that ask first.
        if (Host.dialogTexts().size() > 0) Host.clickDialogButton(android.R.id.button1);
        Host.idleFor(100);
        // Read after 100 ms while the snackbar is up; the decor view covers views outside the form
        // itself.
        boolean refused = Host.texts(main.getWindow().getDecorView()).contains(error);
        // Five seconds of looper time let the snackbar time out, so the next submit cannot see the
        // old message.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        return refused;
    }

    /** The texts of every dialog still showing, oldest first. */
    static List<String> dialogs() {
        List<String> out = new ArrayList<>();
        // ShadowDialog keeps every dialog shown during the test, so those already dismissed are
        // filtered out here.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) out.addAll(Host.texts(d.getWindow().getDecorView()));
        return out;
    }

    @Test
    public void finishingSendsTheReportPricesAndPhoto() throws Exception {
        View form = open(0, R.id.btn_project_finish);
        type(form, R.id.txt_fee, "100000");
        // The field formats its own input as it changes: 100000 reads back as 100,000.
        assertEquals("100,000", ((TextView) form.findViewById(R.id.txt_fee)).getText().toString());
        type(form, R.id.txt_report, "نشتی دیوار حمام برطرف شد");
        // Adds a price row; its name and price fields are then found by id within the form.
        tap(form, R.id.btn_add_price_list);
        type(form, R.id.txt_name, "چسب آب بندی");
        type(form, R.id.txt_price, "25000");
        // the label photo: storage allowed, the chooser answers with a picture
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        while (shadowOf(main).getNextStartedActivityForResult() != null) continue; // the start's own
        // The started-activity queue was emptied just above, so the next one read is the chooser
        // this tap launched.
        tap(form, R.id.btn_label);
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(80, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picture = Uri.parse("content://media/external/images/media/1");
        // The latch holds the picture's stream back so the loading state can be seen before any
        // bytes arrive; the supplier stops waiting after 3 seconds.
        CountDownLatch held = new CountDownLatch(1);
        // The content resolver answers the picked URI with the 80 by 20 PNG made above.
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(picture, () -> {
            try {
                held.await(3, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            return new ByteArrayInputStream(png.toByteArray());
        });
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
        // the picture loads off the main thread: its progress shows while nothing is saved yet
        assertEquals(View.VISIBLE, form.findViewById(R.id.pb_label).getVisibility());
        // The loaded picture ends up as pi24_label in the cache directory, so the file must not
        // exist while the stream is held.
        assertFalse(new File(main.getCacheDir(), "pi24_label").exists());
        // Releasing the latch lets the load finish; the label spinner turning GONE marks the end.
        held.countDown();
        assertTrue(Host.idleUntil(() -> form.findViewById(R.id.pb_label).getVisibility() == View.GONE, 5000));
        assertTrue(new File(main.getCacheDir(), "pi24_label").length() > 0);

        assertFalse(submit(form, R.id.btn_submit, BROKEN));
        // the share (20% of 100,000) is paid from the credit at once
        assertTrue(Host.idleUntil(() -> dialogs().containsAll(Arrays.asList("گزارش پروژه ثبت شد و پروژه به پایان رسید.",
                "مبلغ 20,000 تومان از اعتبار شما بابت این پروژه پرداخت شد.")), 5000));
        // The log line carries the status code, so this shows the server accepted the finalize
        // request.
        assertTrue(Host.log().contains("POST /api/project/finalize HTTP/1.1\" 200"));
        // The result dialogs are dismissed so the dashboard underneath can be read.
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
        // the dashboard: two active projects left
        assertTrue(Host.idleUntil(() -> Host.screen(main).findViewById(R.id.txt_projects_count) != null
                && "2".equals(((TextView) Host.screen(main).findViewById(R.id.txt_projects_count)).getText().toString()), 5000));
    }

    @Test
    public void finishingRefusesAShortReportSmallFeeOrBadRowAndSurvivesNoServer() throws Exception {
        View form = open(0, R.id.btn_project_finish);
        type(form, R.id.txt_fee, "10000");
        type(form, R.id.txt_report, "گزارش کوتا"); // 10 characters
        // Ten characters are refused; the eleven-character report typed next is accepted once the
        // other fields are fixed.
        assertTrue(submit(form, R.id.btn_submit, BROKEN));
        type(form, R.id.txt_report, "گزارش کامل.");
        // Only the fee changes from here: 9999 is refused and 10000 is accepted later, so 10000 is
        // the lowest fee that passes.
        type(form, R.id.txt_fee, "9999");
        assertTrue(submit(form, R.id.btn_submit, BROKEN));
        type(form, R.id.txt_fee, "10000");
        tap(form, R.id.btn_add_price_list);
        // A two-letter item name is refused; with a four-letter name a price of 999 is still
        // refused, and 1000 passes.
        type(form, R.id.txt_name, "لو");
        type(form, R.id.txt_price, "1000");
        assertTrue(submit(form, R.id.btn_submit, BROKEN));
        type(form, R.id.txt_name, "لوله");
        type(form, R.id.txt_price, "999");
        assertTrue(submit(form, R.id.btn_submit, BROKEN));
        // None of the refused submits reached the server, so the checks run before any request is
        // made.
        assertFalse(Host.log().contains("/api/project/finalize"));
        type(form, R.id.txt_price, "1000");
        Host.stopServer();
        // Every field is valid now, so no snackbar shows; the failed send must also leave no
        // dialog and a hidden main spinner.
        assertFalse(submit(form, R.id.btn_submit, BROKEN));
        assertTrue(dialogs().isEmpty());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.pb_main).getVisibility());
    }

    @Test
    public void cancellingWalksTheReasonTreeAndSendsPriceAndItems() {
        View form = open(2, R.id.btn_project_cancel);
        assertEquals(Arrays.asList("مشتری منصرف شد", "آدرس یا شماره تماس اشتباه است", "کار قابل انجام نیست",
                "فقط عیب یابی انجام شد"), Host.texts(form.findViewById(R.id.radio_group)));
        // Radio buttons in the reason group are found by these plain numeric ids rather than R
        // ids.
        form.findViewById(13).performClick();
        form.findViewById(R.id.btn_report_send).performClick();
        // After Send the group lists the chosen reason's children in place of the top level.
        assertEquals(Arrays.asList("نیاز به تخصص دیگری دارد", "مراجعه شد ولی کار انجام نشد"),
                Host.texts(form.findViewById(R.id.radio_group)));
        form.findViewById(132).performClick();
        form.findViewById(R.id.btn_report_send).performClick();
        // Reaching the last step hides the group and leaves the fee, description and price-row
        // fields.
        assertEquals(View.GONE, form.findViewById(R.id.radio_group).getVisibility());
        type(form, R.id.txt_fee, "50000");
        // The description field is found by position, as the fourth child of the container; its
        // hint confirms the pick.
        EditText description = (EditText) ((ViewGroup) form.findViewById(R.id.container)).getChildAt(3);
        assertEquals("توضیحات", description.getHint().toString());
        description.setText("قطعه در بازار نبود");
        tap(form, R.id.btn_add_price_list);
        type(form, R.id.txt_name, "بازدید");
        type(form, R.id.txt_price, "20000");
        form.findViewById(R.id.btn_report_send).performClick();
        // The first two texts of the latest dialog are compared, leaving out whatever follows
        // them.
        assertEquals(Arrays.asList("لغو پروژه", "آیا میخواهید این پروژه لغو شود؟"), Host.dialogTexts().subList(0, 2));
        Host.clickDialogButton(android.R.id.button1);
        assertTrue(Host.idleUntil(() -> Host.dialogTexts().contains("پروژه لغو شد."), 5000));
        Host.clickDialogButton(android.R.id.button1);
        // Back on the dashboard, the active-project count reads 2 after the cancel.
        assertTrue(Host.idleUntil(() -> Host.screen(main).findViewById(R.id.txt_projects_count) != null
                && "2".equals(((TextView) Host.screen(main).findViewById(R.id.txt_projects_count)).getText().toString()), 5000));
    }

    @Test
    public void cancellingNeedsThePriceAndALongEnoughRequiredDescription() {
        View form = open(2, R.id.btn_project_cancel);
        form.findViewById(13).performClick();
        form.findViewById(R.id.btn_report_send).performClick();
        form.findViewById(132).performClick();
        form.findViewById(R.id.btn_report_send).performClick();
        // Submitted with neither fee nor description, so the form is refused.
        assertTrue(submit(form, R.id.btn_report_send, INVALID));
        type(form, R.id.txt_fee, "50000");
        ((EditText) ((ViewGroup) form.findViewById(R.id.container)).getChildAt(3)).setText("کوتاه");
        assertTrue(submit(form, R.id.btn_report_send, INVALID));
        assertFalse(Host.log().contains("/api/project/cancel-new"));
    }

    @Test
    public void anInfoWithOnlyAPriceSendsWithoutADescription() throws Exception {
        // Removes the second child of the fourth top-level reason from the seed data before this
        // test's server starts.
        Host.startServer(data -> data.getJSONObject("cancellation_reasons").getJSONObject("default")
                .getJSONArray("children").getJSONObject(3).getJSONArray("children").remove(1));
        View form = open(2, R.id.btn_project_cancel);
        form.findViewById(14).performClick();
        form.findViewById(R.id.btn_report_send).performClick();
        type(form, R.id.txt_fee, "30000");
        // Only a fee is typed; submit accepts the confirmation itself, and the cancel result
        // dialog follows.
        assertFalse(submit(form, R.id.btn_report_send, INVALID));
        assertTrue(Host.idleUntil(() -> Host.dialogTexts().contains("پروژه لغو شد."), 5000));
    }

    @Test
    public void anAnswerAsksOnlyForAnOptionalDescription() {
        View form = open(1, R.id.btn_project_cancel);
        // One Send on this reason hides the group and relabels the send button, with no further
        // step.
        form.findViewById(11).performClick();
        form.findViewById(R.id.btn_report_send).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.radio_group).getVisibility());
        assertEquals("تأیید", ((TextView) form.findViewById(R.id.btn_report_send)).getText().toString());
        // Nothing is typed, yet no error shows: the description asked for here is optional.
        assertFalse(submit(form, R.id.btn_report_send, INVALID));
        assertTrue(Host.idleUntil(() -> Host.dialogTexts().contains("پروژه لغو شد."), 5000));
    }
}
