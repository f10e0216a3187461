/*
 * Drives the comment screen ListComment against the ServerRule test server, opening it with an int
 * "Id" and a "TypeValue_key" of "4". The first test logs in through the real login screen and
 * posts a comment with JSONAccessor. It then expects the "FreshCommentList" tab to list the
 * server's comments in server order and the "ZuiXingComment" tab to list them reversed. The other
 * tests check that the two header buttons switch and recolour the tabs, and that an article with
 * no comments shows the empty line. Robolectric's TabHost starts no tab content, so tab() builds
 * each tab's activity from its spec, and rows() reads the list items.
 */
package com.raltetix.news.minbeirb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.raltetix.news.minbeirb.Loop;
import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.ServerRule;
import com.raltetix.news.minbeirb.common.AppContents;
import com.raltetix.news.minbeirb.net.data.NewsCommentParam;
import com.raltetix.news.minbeirb.net.data.NewsCommentResult;
import com.totyu.lib.communication.http.JSONAccessor;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The comment tabs, opened with the extras the article page's comment button puts. */
@RunWith(RobolectricTestRunner.class)
public class ListCommentTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void themeColour() {
        // The theme colour is stored before any screen is built so the highlight check in
        // buttonsSwitchTabsAndHighlight can compare against "#c8161d".
        RuntimeEnvironment.getApplication().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).edit()
                .putString("ThemeColor", "#c8161d").commit();
    }

    @Test
    public void tabsListServerOrderAndNewestFirstWithPostedComments() throws Exception {
        // Logging in through the real screen fills AppContents' user info, whose session id
        // becomes the token on the comment post below.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_name)).setText("reader");
        ((TextView) login.findViewById(R.id.login_pwd)).setText("news123");
        login.findViewById(R.id.login_btn).performClick();
        Loop.until(login::isFinishing);
        NewsCommentParam post = new NewsCommentParam();
        post.setDetail("同去同去");
        post.setToken(AppContents.getUserInfo().getSessionId());
        post.setArticleId("1001");
        post.setTypeValue("4");
        // The post goes straight to the comment endpoint, outside any screen, so the server holds
        // one more comment for article 1001 before the tabs open.
        NewsCommentResult posted = new JSONAccessor(login, JSONAccessor.METHOD_POST).execute("http://newsapi.example/api/Article/Comment",
                post, NewsCommentResult.class);
        assertEquals("true", posted.getResult());

        // This is the server's own order for article 1001; the posted comment sits at index 2, so
        // the article already had two.
        List<String> serverOrder = server.server().comments(1001);
        assertEquals("reader: 同去同去", serverOrder.get(2));
        TabHost tabs = open(1001).getTabHost();
        // The three rows must match server order exactly, and the second tab must show them
        // reversed, e.g. [a, b, reader] becomes [reader, b, a].
        assertEquals(serverOrder, rows(tab(tabs, "FreshCommentList"), 3));
        List<String> newestFirst = new ArrayList<String>(serverOrder);
        Collections.reverse(newestFirst);
        assertEquals(newestFirst, rows(tab(tabs, "ZuiXingComment"), 3));
    }

    @Test
    public void buttonsSwitchTabsAndHighlight() {
        ListComment screen = open(1001);
        TabHost tabs = screen.getTabHost();
        Button first = (Button) screen.findViewById(R.id.first_item);
        Button second = (Button) screen.findViewById(R.id.second_item);
        // The first tab is the current one right after setup, before any button is pressed.
        assertEquals("FreshCommentList", shadowOf(tabs).getCurrentTabSpec().getTag());
        second.performClick();
        assertEquals("ZuiXingComment", shadowOf(tabs).getCurrentTabSpec().getTag());
        // The pressed button takes the stored theme colour and the other turns white.
        assertEquals(Color.parseColor("#c8161d"), second.getCurrentTextColor());
        assertEquals(Color.WHITE, first.getCurrentTextColor());
        first.performClick();
        assertEquals("FreshCommentList", shadowOf(tabs).getCurrentTabSpec().getTag());
    }

    @Test
    public void articleWithoutCommentsShowsTheNoCommentsLine() throws Exception {
        // A real single background thread runs the screen's AsyncTask work. Shutting it down and
        // awaiting termination guarantees the load has ended before the main looper is idled to
        // deliver its result. Without that wait the adapter could be read before the empty result
        // arrives.
        ExecutorService background = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(background);
        Activity list = tab(open(1002).getTabHost(), "FreshCommentList");
        background.shutdown();
        assertTrue(background.awaitTermination(20, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        // Article 1002 has no comments on the server, so the adapter holds zero rows and the empty
        // line shows instead.
        assertEquals(0, ((ListView) list.findViewById(R.id.comment_list)).getAdapter().getCount());
        TextView empty = (TextView) list.findViewById(R.id.comment_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无评论", empty.getText().toString());
    }

    /**
     * The extras match what WebNewsActivityTest expects the article page's comment button to send:
     * an int "Id" and the string "4".
     */
    private static ListComment open(int articleId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListComment.class)
                .putExtra("Id", articleId).putExtra("TypeValue_key", "4");
        return Robolectric.buildActivity(ListComment.class, intent).setup().get();
    }

    /** Starts a tab's content as TabHost would (Robolectric's TabHost starts none). */
    private static Activity tab(TabHost tabs, String tag) throws Exception {
        // The spec's content intent names the tab's activity class, which is loaded by name and
        // built with that same intent.
        Intent content = shadowOf(shadowOf(tabs).getSpecByTag(tag)).getContentAsIntent();
        return Robolectric.buildActivity(Class.forName(content.getComponent().getClassName())
                .asSubclass(Activity.class), content).setup().get();
    }

    /** The listed comments as "User_Name: Detail", once the expected number has arrived. */
    private static List<String> rows(Activity tab, int count) throws Exception {
        ListView list = (ListView) tab.findViewById(R.id.comment_list);
        // Rows are read only once the adapter reports exactly count items, since they arrive from
        // the server after setup.
        Loop.until(() -> list.getAdapter().getCount() == count);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(i);
            // Each row is a map; the part of "head" before the first double space is taken as the
            // user name and joined with "detail", e.g. "reader  …" and "同去同去" give "reader: 同去同去".
            rows.add(String.valueOf(row.get("head")).split("  ")[0] + ": " + row.get("detail"));
        }
        return rows;
    }
}
