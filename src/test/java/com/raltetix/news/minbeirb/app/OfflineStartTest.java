/*
 * Starts the splash screen with HTTP sent through a proxy on a local port that has just been
 * closed, so requests that honour the http.proxy properties cannot connect. It then checks that
 * the splash still finishes and starts TransactionMainTabAct. No ServerRule is used, and the proxy
 * properties are set before the test and cleared after it.
 */
package com.raltetix.news.minbeirb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.raltetix.news.minbeirb.AheadNews2Application;
import com.raltetix.news.minbeirb.Loop;
import com.raltetix.news.minbeirb.page.TransactionMainTabAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

/**
 * A start with no server reachable: the splash still hands over to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineStartTest {

    @Before
    public void pointAtClosedPort() throws Exception {
        // Port 0 asks the system for any free port; closing the socket right away leaves a port
        // with nothing listening on it.
        ServerSocket socket = new ServerSocket(0);
        int closed = socket.getLocalPort();
        socket.close();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(closed));
    }

    @After
    public void clearProxy() {
        // The proxy properties are JVM-wide, so clearing them keeps later tests in the same run
        // from being routed to the dead port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void splashHandsOverToMainScreenWithoutServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof AheadNews2Application);
        context.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).edit()
                .putString("ThemeColor", "#c8161d").commit();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        final Activity splash = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();

        // The splash finishes without a server; the next recorded start must then be the main
        // screen.
        Loop.until(() -> splash.isFinishing());

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TransactionMainTabAct.class.getName(), next.getComponent().getClassName());
    }
}
