/*
 * Tests LoginActivity opened with a plain intent carrying no extras. Correct credentials finish
 * the screen with RESULT_LOGIN, fill AppContents' user info and store the name and password in
 * "PrefsFile". Blank fields are refused with a toast and no request is sent. A wrong password or
 * an unreachable server keeps the screen open with a toast and stores nothing. submit fills both
 * fields and presses the login button, so each test can try several submissions on one screen.
 */
package com.raltetix.news.minbeirb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.raltetix.news.minbeirb.Loop;
import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.ServerRule;
import com.raltetix.news.minbeirb.common.AppContents;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Login by name and password, as the article and service screens open it (for a result, no extras).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loginStoresTheUserAndCredentialsAndEndsWithResult6() throws Exception {
        Activity login = start();
        submit(login, "reader", "news123");
        Loop.until(login::isFinishing);

        // RESULT_LOGIN is the result code the test name gives as 6; WebNewsActivityTest delivers
        // that same 6 to the article page after a login.
        assertEquals(LoginActivity.RESULT_LOGIN, shadowOf(login).getResultCode());
        assertEquals("reader", AppContents.getUserInfo().getUserName());
        assertEquals(1L, AppContents.getUserInfo().getUserId());
        assertFalse(AppContents.getUserInfo().getSessionId().isEmpty());
        SharedPreferences prefs = context.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        // "dataname" and "datapwd" are the keys the splash reads for its silent login in
        // LoadingActivityTest.
        assertEquals("reader", prefs.getString("dataname", null));
        assertEquals("news123", prefs.getString("datapwd", null));
    }

    @Test
    public void emptyFieldIsRefusedWithoutARequest() throws Exception {
        Activity login = start();
        // A name of only spaces counts as empty. The toast is checked at once, with no wait, since
        // no request is made.
        submit(login, "  ", "news123");
        assertEquals(context.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
        // Resetting the toasts makes the second check see only the toast from the empty password.
        ShadowToast.reset();
        submit(login, "reader", "");
        assertEquals(context.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void failedLoginStaysAndSaysWhy() throws Exception {
        Activity login = start();
        // With a wrong password, the server's own message is shown as the toast text.
        submit(login, "reader", "news12");
        Loop.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // Once the test server is stopped, the next attempt fails on the network and shows
        // R.string.err_network instead of a server message.
        server.server().stop();
        submit(login, "reader", "news123");
        Loop.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.err_network), ShadowToast.getTextOfLatestToast());

        assertFalse(login.isFinishing());
        // After both failures the session id is still empty and no name has been stored.
        assertEquals("", AppContents.getUserInfo().getSessionId());
        assertNull(context.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).getString("dataname", null));
    }

    private Activity start() {
        return Robolectric.buildActivity(LoginActivity.class, new Intent(context, LoginActivity.class)).setup().get();
    }

    private static void submit(Activity login, String name, String password) {
        ((EditText) login.findViewById(R.id.login_name)).setText(name);
        ((EditText) login.findViewById(R.id.login_pwd)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }
}
