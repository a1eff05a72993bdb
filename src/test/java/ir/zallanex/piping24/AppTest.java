package ir.zallanex.piping24;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each test: a fresh stand-in server, and the app as a new process (see Host). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void server() throws Exception {
        Host.startServer();
    }

    @After
    public void stop() throws Exception {
        Host.stopServer();
    }
}
