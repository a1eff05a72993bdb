package ir.zallanex.piping24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import ir.zallanex.piping24.utilities.Cache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start-up and log in by SMS code, from the launcher intent against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    static final String PHONE = "09121234567";

    @Before
    public void server() throws Exception {
        Host.startServer();
    }

    @After
    public void stop() throws Exception {
        Host.stopServer();
    }

    @Test
    public void logsInWithTheSmsCodeAndOpensTheDashboard() {
        MainActivity main = Host.login(PHONE).get();
        assertTrue(Cache.get("api_token", "").length() > 0);
        assertEquals("رضا احمدی", ((TextView) main.findViewById(R.id.txt_user_name)).getText().toString());
        assertTrue(Host.texts(main.findViewById(R.id.fragment_container)).contains("5/ 4.5"));
    }
}
