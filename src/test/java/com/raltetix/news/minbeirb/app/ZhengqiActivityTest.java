/*
 * Robolectric tests of ZhengqiActivity against the stub server of ServerRule: the category list
 * with the service grid in its first row, the top and foot article lists, where each tap leads,
 * and the pull layout's reload and load-more. setUp builds the screen and waits for its loading
 * dialog to close, and the same wait follows every pull because each reload shows a fresh dialog.
 * Logins go through the real LoginActivity in logIn, and its session id is the token the links are
 * expected to carry. Tests that need a login first feed LoginActivity's result back with
 * receiveResult so the saved target opens afterwards.
 */
package com.raltetix.news.minbeirb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.raltetix.news.minbeirb.Loop;
import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.ServerRule;
import com.raltetix.news.minbeirb.common.AppContents;
import com.raltetix.news.minbeirb.data.Article;
import com.raltetix.news.minbeirb.result.LinkSortResult;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The government tab: service categories and links, article lists, refresh and load more. */
@RunWith(RobolectricTestRunner.class)
public class ZhengqiActivityTest {

    /**
     * The foot list's ids after the first page; 6004 appears only in the top list.
     */
    private static final List<Long> ARTICLES = Arrays.asList(6001L, 6002L, 6003L, 6005L);

    @Rule
    public final ServerRule server = new ServerRule();

    private ZhengqiActivity gov;

    @Before
    public void openGovernmentTab() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).edit()
                .putString("ThemeColor", "#c8161d").commit();
        // As TransactionMainTabAct's 政务 tab starts it.
        gov = Robolectric.buildActivity(ZhengqiActivity.class, new Intent(context, ZhengqiActivity.class))
                .setup().get();
        // Both loading tasks must finish before any list is read.
        waitForLists();
    }

    @Test
    public void showsServiceCategoriesAndGovernmentArticles() {
        ListView categories = (ListView) gov.findViewById(R.id.list_view);
        assertEquals(1, categories.getCount()); // 政务公开 has no links and is left out
        assertEquals("便民服务", ((LinkSortResult.Data) categories.getItemAtPosition(0))
                .getServiceArticleType().getSerTypeName());
        // The grid in the single category row holds four services, used by position 0 to 3 below.
        assertEquals(4, services().getCount());
        assertEquals(Arrays.asList(6004L), ids(R.id.create_toplist));
        assertEquals(ARTICLES, ids(R.id.footlist));

        ListView list = (ListView) gov.findViewById(R.id.footlist);
        // Tapping position 1 is expected to open the second article, 6002, in ZhengWuWeb.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = shadowOf(gov).getNextStartedActivity();
        assertEquals(ZhengWuWeb.class.getName(), next.getComponent().getClassName());
        assertEquals(6002L, ((Article) next.getSerializableExtra("NEWS_DATA_LIST")).getId());
    }

    @Test
    public void serviceLinksCarryTheLoginTokenByTheirForm() throws Exception {
        String token = logIn(Robolectric.buildActivity(LoginActivity.class).setup().get());
        // A link ending in Token= and one with other query parameters both end with the session
        // id, while the #IsLogin link opens unchanged once a user is logged in.
        assertEquals("http://gov.example/shebao?Token=" + token, openedLink(0));
        assertEquals("http://gov.example/gjj?city=fz&Token=" + token, openedLink(1));
        assertEquals("http://gov.example/mine#IsLogin", openedLink(3));
    }

    @Test
    public void loginLinkAsksForLoginThenOpensTheSavedLink() throws Exception {
        // With nobody logged in, the #IsLogin service asks for LoginActivity with request code 0.
        tapService(3);
        ShadowActivity.IntentForResult ask = shadowOf(gov).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), ask.intent.getComponent().getClassName());
        assertEquals(0, ask.requestCode);
        // The start for a result also shows in the plain started list, so it is drained here
        // before checking that nothing else started.
        assertEquals(ask.intent, shadowOf(gov).getNextStartedActivity());
        assertNull(shadowOf(gov).getNextStartedActivity()); // no page before the login

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, ask.intent).setup().get();
        logIn(login);
        // LoginActivity's result code, 6 as logIn checks, and intent are handed back, after which
        // the saved link opens.
        shadowOf(gov).receiveResult(ask.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Intent page = shadowOf(gov).getNextStartedActivity();
        assertEquals(WebServiceActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://gov.example/mine#IsLogin", page.getStringExtra("INTENT_LINK_URL"));
    }

    @Test
    public void loginArticleAsksForLoginThenOpensThatArticle() throws Exception {
        ListView list = (ListView) gov.findViewById(R.id.footlist);
        list.performItemClick(list.getChildAt(3), 3, 3); // 6005's link holds #IsLogin
        ShadowActivity.IntentForResult ask = shadowOf(gov).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), ask.intent.getComponent().getClassName());
        // Drains the same login start from the plain started list.
        shadowOf(gov).getNextStartedActivity();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, ask.intent).setup().get();
        logIn(login);
        shadowOf(gov).receiveResult(ask.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Intent page = shadowOf(gov).getNextStartedActivity();
        assertEquals(ZhengWuWeb.class.getName(), page.getComponent().getClassName());
        assertEquals(6005L, ((Article) page.getSerializableExtra("NEWS_DATA_LIST")).getId());
    }

    @Test
    public void serviceWithoutLinkOpensItsColumns() throws Exception {
        tapService(2);
        // The columns screen starts only after a wait, so the test polls until a start is
        // recorded.
        Loop.until(() -> shadowOf(gov).peekNextStartedActivity() != null);
        Intent columns = shadowOf(gov).getNextStartedActivity();
        assertEquals(ModeNewActivity.class.getName(), columns.getComponent().getClassName());
        // The names, column ids and URL list are expected to line up, two of each.
        assertEquals(Arrays.asList("办事指南", "政策解读"), columns.getStringArrayListExtra("namelist"));
        assertEquals(Arrays.asList(11, 12), columns.getIntegerArrayListExtra("ColumnIdlist"));
        assertEquals(2, columns.getStringArrayListExtra("mUrls").size());
    }

    @Test
    public void pullDownReloadsTheTabAndPullUpAsksForTheNextPage() throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        // A downward drag of 400 pixels, then two seconds of looper time for the refresh to fire.
        pull(400, 2000);
        assertNotSame(before, ShadowDialog.getLatestDialog()); // the lists are asked for again
        waitForLists();
        assertEquals(1, ((ListView) gov.findViewById(R.id.list_view)).getAdapter().getCount());
        assertEquals(Arrays.asList(6004L), ids(R.id.create_toplist));
        assertEquals(ARTICLES, ids(R.id.footlist));

        before = ShadowDialog.getLatestDialog();
        ((View) gov.findViewById(R.id.list_view).getParent().getParent()).scrollTo(0, Integer.MAX_VALUE);
        // An upward drag of 400 pixels with a 100 ms wait asks for page 2.
        pull(-400, 100);
        assertNotSame(before, ShadowDialog.getLatestDialog());
        waitForLists();
        // Page 2 is empty: nothing is added, and page 1 is not added again.
        assertEquals(Arrays.asList(6004L), ids(R.id.create_toplist));
        assertEquals(ARTICLES, ids(R.id.footlist));
    }

    @Test
    public void pullDownThatCannotReachTheServerLeavesEmptyListsTheyKnowOf() throws Exception {
        System.setProperty("http.proxyPort", "1"); // the server is out of reach
        pull(400, 2000);
        waitForLists();
        // All three lists are expected to end with no rows, not to keep what they showed before.
        for (int list : new int[] { R.id.list_view, R.id.create_toplist, R.id.footlist }) {
            assertEquals(0, ((ListView) gov.findViewById(list)).getCount());
        }
    }

    /** The list task ends after the category task: AsyncTasks run one after another. */
    private void waitForLists() throws Exception {
        // Polls until the latest dialog is no longer showing.
        Loop.until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private List<Long> ids(int listId) {
        ListView list = (ListView) gov.findViewById(listId);
        List<Long> ids = new ArrayList<Long>();
        // Walks the adapter count, not the visible children, so rows off screen are counted too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((Article) list.getItemAtPosition(i)).getId());
        }
        return ids;
    }

    private AdapterView<?> services() {
        // Idling lets the category row and its grid be laid out before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AdapterView<?>) ((ListView) gov.findViewById(R.id.list_view)).getChildAt(0)
                .findViewById(R.id.ser_gridview);
    }

    private void tapService(int position) {
        AdapterView<?> grid = services();
        // The position is also passed as the row id.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private String openedLink(int position) {
        tapService(position);
        Intent page = shadowOf(gov).getNextStartedActivity();
        assertEquals(WebServiceActivity.class.getName(), page.getComponent().getClassName());
        return page.getStringExtra("INTENT_LINK_URL");
    }

    private static String logIn(LoginActivity login) throws Exception {
        ((EditText) login.findViewById(R.id.login_name)).setText("reader");
        ((EditText) login.findViewById(R.id.login_pwd)).setText("news123");
        login.findViewById(R.id.login_btn).performClick();
        // Waits for the login screen to finish, which it does once the server has answered.
        Loop.until(login::isFinishing);
        assertEquals(6, shadowOf(login).getResultCode());
        String token = AppContents.getUserInfo().getSessionId();
        // A non-empty session id is the token the service links should carry.
        assertTrue(token.length() > 0);
        return token;
    }

    /** A finger drag by dy on the pull layout, then the listener's delay. */
    private void pull(int dy, long delay) {
        View layout = gov.findViewById(R.id.refresh_view);
        // Down at y 200, a small move by a tenth of dy, the full move, then up at the same point;
        // x stays at 50.
        int[][] moves = { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, dy / 10 },
                { MotionEvent.ACTION_MOVE, dy }, { MotionEvent.ACTION_UP, dy } };
        for (int[] move : moves) {
            // obtain takes down time, event time, action, x, y and meta state.
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], 50, 200 + move[1], 0));
        }
        // Advances the paused main looper's clock so delayed callbacks such as the refresh
        // listener run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay));
    }
}
