/*
 * Drives the login flow through Host against a local server: each test launches LoginActivity with
 * no intent, idles the looper with Host.idleUntil until a view or dialog appears, then checks
 * Cache, the started intents and the server's request log. The tests cover a full SMS-code login
 * that reaches the dashboard, an update offered when the server reports a newer version code,
 * refusal of an unknown number and of a wrong code, and a second launch that reopens a pending
 * verification instead of requesting a new code.
 */
package ir.zallanex.piping24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import ir.zallanex.piping24.utilities.Cache;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

/** Start-up, the update gate and log in by SMS code, from the launcher intent. */
public class LoginTest extends AppTest {

    /**
     * The number most tests log in with; Host.smsCode reads back the code issued to it.
     */
    static final String PHONE = "09121234567";

    @Test
    public void logsInWithTheSmsCodeAndOpensTheDashboard() {
        MainActivity main = Host.login(PHONE).get();
        // A non-empty api_token in Cache marks a completed login; the empty default covers a
        // missing key.
        assertTrue(Cache.get("api_token", "").length() > 0);
        assertEquals("رضا احمدی", ((TextView) main.findViewById(R.id.txt_user_name)).getText().toString());
        assertTrue(Host.texts(main.findViewById(R.id.fragment_container)).contains("5/ 4.5"));
    }

    @Test
    public void aNewerVersionOffersItsApkBeforeGoingOn() throws Exception {
        // The server reports version code 87. The app stores it as latest_version and shows its
        // info text in a dialog before the login form.
        Host.startServer(data -> data.getJSONObject("app_version").put("code", 87).put("info", "نسخه ۵.۸.۷"));
        LoginActivity login = Host.launch(null).get();
        assertTrue(Host.idleUntil(() -> Host.dialogTexts().contains("نسخه ۵.۸.۷"), 5000));
        assertEquals(87, Cache.get("latest_version", 0));
        // button1, the dialog's positive button, starts an ACTION_VIEW intent. Its URL is fetched
        // to check that the server really serves the APK named after the code, app87.apk.
        Host.clickDialogButton(android.R.id.button1);
        Intent apk = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, apk.getAction());
        HttpURLConnection page = (HttpURLConnection) new URL(apk.getDataString()).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(apk.getDataString().endsWith("app87.apk"));
        // While the update dialog is open, the login form is not shown yet.
        assertNull(login.findViewById(R.id.btn_send_sms));

        // button2, the negative button, dismisses the offer, and the login form then appears
        // within two seconds.
        Host.clickDialogButton(android.R.id.button2);
        assertTrue(Host.idleUntil(() -> login.findViewById(R.id.btn_send_sms) != null, 2000));
    }

    @Test
    public void refusesUnknownNumbersAndWrongCodes() {
        LoginActivity login = Host.launch(null).get();
        // Lets the freshly launched screen settle before the phone field is filled.
        Host.idleFor(300);
        ((EditText) login.findViewById(R.id.txt_phone_number)).setText("09000000000");
        login.findViewById(R.id.btn_send_sms).performClick();
        // An unknown number shows the not-registered text and never reaches the code step, so
        // btn_send_code stays absent.
        assertTrue(Host.idleUntil(() -> Host.texts(login.getWindow().getDecorView()).contains("این شماره در سیستم ثبت نشده است"), 5000));
        assertNull(login.findViewById(R.id.btn_send_code));

        ((EditText) login.findViewById(R.id.txt_phone_number)).setText(PHONE);
        login.findViewById(R.id.btn_send_sms).performClick();
        assertTrue(Host.idleUntil(() -> login.findViewById(R.id.btn_send_code) != null, 5000));
        ((EditText) login.findViewById(R.id.txt_code)).setText("1" + Host.smsCode(PHONE));
        login.findViewById(R.id.btn_send_code).performClick();
        assertTrue(Host.idleUntil(() -> Host.texts(login.getWindow().getDecorView()).contains("کد وارد شده صحیح نمیباشد!"), 5000));
        // A rejected code starts no activity and leaves api_token empty.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", Cache.get("api_token", ""));
    }

    @Test
    public void aNumberAskedForWithinFifteenMinutesReopensItsVerification() {
        LoginActivity login = Host.launch(null).get();
        Host.idleFor(300);
        ((EditText) login.findViewById(R.id.txt_phone_number)).setText(PHONE);
        login.findViewById(R.id.btn_send_sms).performClick();
        assertTrue(Host.idleUntil(() -> login.findViewById(R.id.btn_send_code) != null, 5000));
        // Only the screen is finished here; the code requested for the number is still pending.
        login.finish();

        LoginActivity again = Host.launch(null).get();
        assertTrue(Host.idleUntil(() -> again.findViewById(R.id.btn_send_code) != null, 2000));
        assertNotNull(Host.smsCode(PHONE));
        // The log holds exactly one phone-number request, so the second launch reopened the code
        // step without sending another SMS. split yields one more piece than there are matches:
        // one match gives two pieces.
        assertEquals(1, Host.log().split("phone-number").length - 1);
    }
}
