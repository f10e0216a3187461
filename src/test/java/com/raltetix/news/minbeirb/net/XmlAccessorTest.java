/*
 * Tests the answer check of ApiAccessor and StaticAccessor through a local HttpServer that echoes
 * the state named in the request path. checkStates drives three states: 0 returns the parsed
 * Result, 1 returns null and toasts the description while the login stays, and 2 returns null,
 * clears the session and starts TransactionMainTabAct with CLEAR_TOP. loggedInScreen must run
 * first, since it logs in against the ServerRule stub before pointing http.proxyPort at the XML
 * server.
 */
package com.raltetix.news.minbeirb.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.raltetix.news.minbeirb.Loop;
import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.ServerRule;
import com.raltetix.news.minbeirb.app.LoginActivity;
import com.raltetix.news.minbeirb.common.AppContents;
import com.raltetix.news.minbeirb.net.data.Result;
import com.raltetix.news.minbeirb.page.TransactionMainTabAct;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The XML accessors' answer check. */
@RunWith(RobolectricTestRunner.class)
public class XmlAccessorTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Started by loggedInScreen in each test and stopped in stopXmlServer.
     */
    private HttpServer xml;
    private Activity screen;

    @After
    public void stopXmlServer() {
        // Null when a test fails before the server is created.
        if (xml != null) {
            // A delay of zero stops the server at once.
            xml.stop(0);
        }
    }

    @Test
    public void apiAccessorPassesStateZeroAndRejectsTheOthers() throws Exception {
        ApiAccessor api = new ApiAccessor(loggedInScreen());
        checkStates(state -> api.execute("http://api.example/state/" + state, null, Result.class));
    }

    @Test
    public void staticAccessorPassesStateZeroAndRejectsTheOthers() throws Exception {
        StaticAccessor statics = new StaticAccessor(loggedInScreen());
        checkStates(state -> statics.access("http://static.example/state/" + state, Result.class));
    }

    /**
     * Lets one check drive both accessors, which are called differently.
     */
    private interface Call {
        Result at(int state) throws Exception;
    }

    private void checkStates(Call call) throws Exception {
        assertEquals("说明0", call.at(0).getInfo().getDescription());

        // State 1 returns null, toasts its description and keeps the login.
        assertNull(call.at(1));
        // The toast is posted to the main looper, so it is idled first.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("说明1", ShadowToast.getTextOfLatestToast());
        assertTrue(AppContents.getUserInfo().getSessionId().length() > 0);
        assertNull(shadowOf(screen).getNextStartedActivity());

        // State 2 returns null too, but ends the session and sends the user to the main tab
        // screen.
        assertNull(call.at(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("说明2", ShadowToast.getTextOfLatestToast());
        String session = AppContents.getUserInfo().getSessionId();
        // Either null or empty counts as a cleared session.
        assertTrue(session == null || session.isEmpty());
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(TransactionMainTabAct.class.getName(), main.getComponent().getClassName());
        // The flags must be exactly CLEAR_TOP, with nothing else set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
    }

    /**
     * Logs in through the app against the stub server, then points the proxy at a tiny XML server
     * whose /state/N answers State N with the description "说明N".
     */
    private Activity loggedInScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_name)).setText("reader");
        ((EditText) login.findViewById(R.id.login_pwd)).setText("news123");
        login.findViewById(R.id.login_btn).performClick();
        Loop.until(login::isFinishing);
        assertTrue(AppContents.getUserInfo().getSessionId().length() > 0);

        // Port 0 lets the system choose a free port, read back below.
        xml = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        xml.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The last path segment is the state, so /state/2 gives 2.
            String state = path.substring(path.lastIndexOf('/') + 1);
            byte[] body = ("<Result><Info><State>" + state + "</State><Description>说明" + state
                    + "</Description></Info></Result>").getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, which differs from the character count for the
            // Chinese description.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        xml.start();
        // The proxy port changes only after the login, so the login itself still reached the stub
        // server.
        System.setProperty("http.proxyPort", String.valueOf(xml.getAddress().getPort()));
        // A plain Activity gives the accessors a context and records any screen they start.
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        return screen;
    }
}
