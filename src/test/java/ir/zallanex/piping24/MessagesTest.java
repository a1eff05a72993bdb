/*
 * Covers the message and educational-message lists opened from dashboard cards cv_5 and cv_10. The
 * tests check unread rows in bold, reading a message in a dialog and reporting it read, replying,
 * new messages with a minimum body length, and messages sent about a project. The helpers open a
 * list and wait until its adapter holds an exact row count, fill and send a form, and read whether
 * a row's title is bold. Several tests rebind a row's ViewHolder to another position to prove that
 * recycled rows reset their styling. After sending, tests go back to the dashboard and reopen the
 * list, so they see what the server stored.
 */
package ir.zallanex.piping24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ir.zallanex.piping24.adapters.EducationalMessageAdapter;
import ir.zallanex.piping24.adapters.MessageAdapter;
import java.util.List;

import org.junit.Test;

/** Messages (J1–J5 of 1.1) and educational messages (J6–J9 of 1.2). */
public class MessagesTest extends AppTest {

    /**
     * The error text shown in the form when the body is too short: five characters pass and four
     * do not. send polls for it alongside dialogs.
     */
    static final String FIX_BODY = "متن پیام را اصلاح کنید";

    /** Goes to the dashboard through the drawer. */
    static void dashboard(MainActivity main) {
        // cv_5 exists only on the dashboard, so finding it means the dashboard is shown.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_dashboard));
        Host.idleUntil(() -> Host.screen(main).findViewById(R.id.cv_5) != null, 5000);
    }

    /** Opens a message list from its dashboard card and waits for its rows. */
    static RecyclerView openList(MainActivity main, int card, int rows) {
        Host.screen(main).findViewById(card).performClick();
        // The list counts as ready only when the RecyclerView exists, has an adapter and holds
        // exactly the expected number of rows. A count that never matches fails after eight
        // seconds.
        assertTrue(Host.idleUntil(() -> Host.screen(main).findViewById(R.id.rv_messages) != null
                && ((RecyclerView) Host.screen(main).findViewById(R.id.rv_messages)).getAdapter() != null
                && ((RecyclerView) Host.screen(main).findViewById(R.id.rv_messages)).getAdapter().getItemCount() == rows, 8000));
        // A short idle after the count matches lets the rows be laid out before callers read
        // children by index.
        Host.idleFor(100);
        return Host.screen(main).findViewById(R.id.rv_messages);
    }

    /**
     * A bold title marks an unread row. A null typeface counts as not bold, and only a style of
     * exactly BOLD counts, so BOLD_ITALIC would not.
     */
    static boolean bold(RecyclerView rows, int i) {
        Typeface t = ((TextView) rows.getChildAt(i).findViewById(R.id.txt_title)).getTypeface();
        return t != null && t.getStyle() == Typeface.BOLD;
    }

    static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.txt_action_bar_title)).getText().toString();
    }

    /** Types into the open form and sends; waits for the success dialog or a snackbar. */
    static void send(MainActivity main, String subject, String body) {
        View form = Host.screen(main);
        // A null subject keeps what the form already holds, such as a prefilled reply subject.
        if (subject != null) ((EditText) form.findViewById(R.id.txt_subject)).setText(subject);
        ((EditText) form.findViewById(R.id.txt_message_body)).setText(body);
        form.findViewById(R.id.btn_send).performClick();
        // The wait ends on either a dialog or the short-body error; each caller asserts which one
        // appeared. A timeout is not treated as a failure here.
        Host.idleUntil(() -> !Host.dialogTexts().isEmpty() || Host.texts(form.getRootView()).contains(FIX_BODY), 8000);
    }

    @Test
    public void readingAMessageMarksItReadAndTheUnreadBadgeGoesDown() {
        MainActivity main = Host.login("09121234567").get();
        TextView badge = main.findViewById(R.id.txt_message_count);
        // One unread received message gives a badge of 1.
        assertEquals("1", badge.getText().toString());
        RecyclerView rows = openList(main, R.id.cv_5, 3);
        assertEquals("پیامهای من", title(main));
        assertTrue(bold(rows, 0));                      // 3001, received and unread
        assertFalse(bold(rows, 1));                     // 3003, sent
        // the unread row, recycled for the sent message, drops the bold
        MessageAdapter.ViewHolder unread = (MessageAdapter.ViewHolder) rows.getChildViewHolder(rows.getChildAt(0));
        ((MessageAdapter) rows.getAdapter()).onBindViewHolder(unread, 1);
        // Binding position 1 into the first row's holder must clear the bold. Binding 0 again
        // restores the row before it is clicked.
        assertFalse(bold(rows, 0));
        ((MessageAdapter) rows.getAdapter()).onBindViewHolder(unread, 0);

        // Clicking the unread row opens a dialog with its title and body and a reply button, and
        // the row loses its bold straight away.
        rows.getChildAt(0).performClick();
        Host.idleFor(200);
        assertEquals("یادآوری تسویه", Host.dialogTexts().get(0));
        // the body as the list renders it, without its <p> tags
        assertEquals("همکار گرامی، لطفاً سهم شرکت از پروژه های پایان یافته را تا پایان هفته تسویه کنید.", Host.dialogTexts().get(1));
        assertTrue(Host.dialogTexts().contains("پاسخ"));
        assertFalse(bold(rows, 0));
        Host.clickDialogButton(android.R.id.button1);
        rows.getChildAt(1).performClick();              // a sent message has no reply button
        Host.idleFor(200);
        assertFalse(Host.dialogTexts().contains("پاسخ"));
        Host.clickDialogButton(android.R.id.button1);
        // The read report is polled for in the log, since it is not checked until after the
        // dialogs close.
        assertTrue(Host.idleUntil(() -> Host.log().contains("POST /api/messages/read"), 5000));

        main.onBackPressed();
        Host.idleFor(200);
        // With nothing left unread, the badge is hidden.
        assertEquals(View.GONE, badge.getVisibility());
        dashboard(main);
        assertFalse(bold(openList(main, R.id.cv_5, 3), 0));   // the server keeps it read
    }

    @Test
    public void replyingToAMessageSendsItUnderItsTitle() {
        MainActivity main = Host.login("09121234567").get();
        openList(main, R.id.cv_5, 3).getChildAt(0).performClick();
        Host.idleFor(200);
        // On a received message's dialog, button2 is the reply. It opens the form with the subject
        // set to the original title plus a reply prefix.
        Host.clickDialogButton(android.R.id.button2);
        Host.idleFor(200);
        assertEquals("پاسخ به یادآوری تسویه", ((EditText) Host.screen(main).findViewById(R.id.txt_subject)).getText().toString());
        send(main, null, "تا پایان هفته پرداخت می کنم.");
        // The second dialog text is the sent-successfully string.
        assertEquals(main.getString(R.string.sent_successfully), Host.dialogTexts().get(1));
        Host.clickDialogButton(android.R.id.button1);
        // Closing the success dialog returns to the message list.
        assertTrue(Host.idleUntil(() -> Host.screen(main).findViewById(R.id.rv_messages) != null, 3000));
        dashboard(main);
        // The reply now tops a list of four rows.
        List<String> first = Host.texts(openList(main, R.id.cv_5, 4).getChildAt(0));
        assertEquals("پاسخ به یادآوری تسویه", first.get(0));
    }

    @Test
    public void aNewMessageWantsFiveCharactersAndTellsWhenItIsNotSent() throws Exception {
        MainActivity main = Host.login("09121234567").get();
        openList(main, R.id.cv_5, 3);
        // btn_send_message on the list opens an empty new-message form titled for a new message.
        Host.screen(main).findViewById(R.id.btn_send_message).performClick();
        Host.idleFor(200);
        assertEquals("پیام جدید", title(main));
        // A five-character body is accepted and sent.
        send(main, "ابزار", "ابزار");
        assertTrue(Host.dialogTexts().contains(main.getString(R.string.sent_successfully)));
        Host.clickDialogButton(android.R.id.button1);

        Host.screen(main).findViewById(R.id.btn_send_message).performClick();
        Host.idleFor(200);
        // A four-character body stays in the form with the fix-body error, opens no dialog and
        // adds no second send request to the log.
        send(main, "ابزار", "ابزا");
        assertTrue(Host.texts(Host.screen(main).getRootView()).contains(FIX_BODY));
        assertTrue(Host.dialogTexts().isEmpty());
        assertEquals(1, Host.log().split("POST /api/messages/send").length - 1);

        // Waits for the error text to go away, so that its absence further down proves it was not
        // shown again.
        assertTrue(Host.idleUntil(() -> !Host.texts(Host.screen(main).getRootView()).contains(FIX_BODY), 8000));
        // With the server stopped, a valid body fails with the exchange-error text instead of the
        // short-body text, and still opens no dialog.
        Host.stopServer();
        ((EditText) Host.screen(main).findViewById(R.id.txt_message_body)).setText("ابزار ها");
        Host.screen(main).findViewById(R.id.btn_send).performClick();
        assertTrue(Host.idleUntil(() -> Host.texts(Host.screen(main).getRootView()).contains("تبادل اطلاعات با خطا مواجه شده است، دوباره تلاش کنید!"), 8000));
        assertFalse(Host.texts(Host.screen(main).getRootView()).contains(FIX_BODY));
        assertTrue(Host.dialogTexts().isEmpty());
    }

    @Test
    public void aMessageAboutAProjectFromTheProjectScreen() {
        MainActivity main = Host.login("09121234567").get();
        // cv_2 opens the project list. The loop clicks the row whose texts include the wanted
        // project title.
        main.findViewById(R.id.cv_2).performClick();
        assertTrue(Host.idleUntil(() -> Host.screen(main).findViewById(R.id.rv_projects) != null
                && ((RecyclerView) Host.screen(main).findViewById(R.id.rv_projects)).getChildCount() == 3, 8000));
        RecyclerView projects = Host.screen(main).findViewById(R.id.rv_projects);
        for (int i = 0; i < 3; i++) {
            if (Host.texts(projects.getChildAt(i)).contains("لوله کشی نشتی لوله آشپزخانه")) projects.getChildAt(i).performClick();
        }
        assertTrue(Host.idleUntil(() -> Host.screen(main).findViewById(R.id.btn_send_message) != null, 5000));
        Host.screen(main).findViewById(R.id.btn_send_message).performClick();
        Host.idleFor(200);
        // The project screen's message form is prefilled with the project title followed by " -
        // 101".
        assertEquals("لوله کشی نشتی لوله آشپزخانه - 101", ((EditText) Host.screen(main).findViewById(R.id.txt_subject)).getText().toString());
        send(main, null, "مشتری در محل نبود.");
        assertTrue(Host.dialogTexts().contains(main.getString(R.string.sent_successfully)));
        Host.clickDialogButton(android.R.id.button1);
        dashboard(main);
        // The sent message tops the message list under that subject.
        assertEquals("لوله کشی نشتی لوله آشپزخانه - 101", Host.texts(openList(main, R.id.cv_5, 4).getChildAt(0)).get(0));
    }

    @Test
    public void educationalMessagesAreReadRepliedToAndWritten() {
        MainActivity main = Host.login("09121234567").get();
        // cv_10 opens the educational list with its two seeded rows.
        RecyclerView rows = openList(main, R.id.cv_10, 2);
        assertEquals("آموزش", title(main));
        assertTrue(bold(rows, 0));
        // The same recycling check as for messages, done on EducationalMessageAdapter's holder.
        EducationalMessageAdapter.ViewHolder unread = (EducationalMessageAdapter.ViewHolder) rows.getChildViewHolder(rows.getChildAt(0));
        ((EducationalMessageAdapter) rows.getAdapter()).onBindViewHolder(unread, 1);
        assertFalse(bold(rows, 0));
        ((EducationalMessageAdapter) rows.getAdapter()).onBindViewHolder(unread, 0);
        rows.getChildAt(0).performClick();
        Host.idleFor(200);
        assertEquals("نکات ایمنی کار با پمپ", Host.dialogTexts().get(0));
        assertFalse(bold(rows, 0));
        // button2 on this dialog opens the reply form with the subject already filled.
        Host.clickDialogButton(android.R.id.button2);
        Host.idleFor(200);
        send(main, null, "پمپ را خاموش کردم.");
        assertTrue(Host.dialogTexts().contains(main.getString(R.string.sent_successfully)));
        Host.clickDialogButton(android.R.id.button1);
        assertTrue(Host.idleUntil(() -> Host.screen(main).findViewById(R.id.rv_messages) != null, 3000));

        // btn_send_message starts a new educational message, which needs its own subject.
        Host.screen(main).findViewById(R.id.btn_send_message).performClick();
        Host.idleFor(200);
        send(main, "سوال", "دوره بعدی کی است؟");
        assertTrue(Host.dialogTexts().contains(main.getString(R.string.sent_successfully)));
        Host.clickDialogButton(android.R.id.button1);

        dashboard(main);
        // Four rows now: the new question first, the reply second, then the two received messages.
        rows = openList(main, R.id.cv_10, 4);
        assertTrue(Host.log().contains("POST /api/educational-messages/read"));
        assertEquals("سوال", Host.texts(rows.getChildAt(0)).get(0));
        assertEquals("پاسخ به نکات ایمنی کار با پمپ", Host.texts(rows.getChildAt(1)).get(0));
        assertFalse(bold(rows, 2));                     // 4001, read on the server
        // the sent row, recycled for a received message, takes the received rows' white
        EducationalMessageAdapter.ViewHolder sent = (EducationalMessageAdapter.ViewHolder) rows.getChildViewHolder(rows.getChildAt(0));
        ((EducationalMessageAdapter) rows.getAdapter()).onBindViewHolder(sent, 3);
        // A received row's background is a ColorDrawable in the white colour resource; the
        // resource's int value is compared with the drawable's colour.
        assertEquals(main.getResources().getColor(R.color.white), ((ColorDrawable) sent.mainView.getBackground()).getColor());
    }
}
