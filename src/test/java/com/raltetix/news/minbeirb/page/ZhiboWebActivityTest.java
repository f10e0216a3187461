/*
 * Reads column 2's article list from the API with JSONAccessor before each test and keeps article
 * 2002 as the live item. open() hands that item to SkipNewsDetail from a plain host activity and
 * builds ZhiboWebActivity from the intent it starts, so the page gets the same extras a column
 * list gives it. The tests drive the collect toggle, the comment dialog and the share dialog, and
 * check toasts, the ShareAction log and what the server has recorded for the user. logIn signs in
 * as reader through LoginActivity; collecting and commenting run after it, while sharing runs
 * without it.
 */
package com.raltetix.news.minbeirb.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.raltetix.news.minbeirb.Loop;
import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.ServerRule;
import com.raltetix.news.minbeirb.adapter.SkipNewsDetail;
import com.raltetix.news.minbeirb.app.LoginActivity;
import com.raltetix.news.minbeirb.app.ShareNewsActivity;
import com.raltetix.news.minbeirb.data.Article;
import com.raltetix.news.minbeirb.data.GetArticleListResult;
import com.raltetix.news.minbeirb.net.data.GetArticleListParam;
import com.totyu.lib.communication.http.JSONAccessor;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The live page, opened from the live column's list item as the news list does. */
@RunWith(RobolectricTestRunner.class)
public class ZhiboWebActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private Activity host;
    private Article live;

    /**
     * Asks for column 2 (classify type 4), page 1 with 15 items, and keeps the entry with id 2002;
     * live stays null if that page lacks it.
     */
    @Before
    public void loadLiveColumn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).edit()
                .putString("ThemeColor", "#c8161d").commit();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        GetArticleListParam param = new GetArticleListParam();
        param.setClassifyIdx(2L);
        param.setClassifyType(4L);
        param.setPageIndex(1);
        param.setPageSize(15);
        for (Article a : new JSONAccessor(host, JSONAccessor.METHOD_GET).execute("http://api.example/api/Article/List", param,
                GetArticleListResult.class).getArticleList()) {
            if (a.getId() == 2002) {
                live = a;
            }
        }
    }

    @Test
    public void collectThenUncollectAndReopenedPageShowsTheCollection() throws Exception {
        logIn();
        Activity page = open();
        // The page loads the live article's own URL.
        assertEquals(live.getUrl(), shadowOf((WebView) page.findViewById(R.id.webview_zhibo)).getLastLoadedUrl());
        ImageView collect = (ImageView) page.findViewById(R.id.collect_zhibo);
        collect.performClick();
        Loop.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList(2002L), server.server().collections("reader"));
        // A colour filter on the collect icon marks the item as collected; a null filter means it
        // is not collected.
        assertNotNull(collect.getColorFilter());
        collect.performClick();
        Loop.until(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.server().collections("reader").isEmpty());
        assertNull(collect.getColorFilter());

        // Collected once more, so a second instance opened afresh has to show the collected state;
        // its filter arrives later, so the test waits for it.
        collect.performClick();
        Loop.until(() -> server.server().collections("reader").size() == 1);
        ImageView reopened = (ImageView) open().findViewById(R.id.collect_zhibo);
        Loop.until(() -> reopened.getColorFilter() != null);
    }

    @Test
    public void commentIsSentOrAskedFor() throws Exception {
        logIn();
        Activity page = open();
        page.findViewById(R.id.comment_zhibo).performClick();
        // With empty content the send button only shows a toast and the dialog stays open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.videosend_comments).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.comment_getcontent)).setText("龙舟加油！");
        dialog.findViewById(R.id.videosend_comments).performClick();
        Loop.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("reader: 龙舟加油！"), server.server().comments(2002));
        // After the server has the comment, the dialog is closed.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareDialogSharesToEachPlatformAndOpensWeiboEditors() throws Exception {
        Activity page = open();
        int[] targets = { R.id.hweixin_click, R.id.hweixin_penyou, R.id.hqq_haoyou, R.id.hkongjian_qq };
        String[] platforms = { "WEIXIN", "WEIXIN_CIRCLE", "QQ", "QZONE" };
        for (int i = 0; i < targets.length; i++) {
            shareVia(page, targets[i]);
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ShareAction");
            // Expected log line: the text field is empty (hence two spaces), and the image is
            // given as a full URL.
            assertEquals("share platform=" + platforms[i] + " text=  title=正在直播：龙舟邀请赛 url=" + live.getUrl()
                    + " image=http://media.example/img/l2002.jpg", logs.get(logs.size() - 1).msg);
            // Each of the four shares fails in this setup and shows the platform name followed by
            // the failure text.
            assertEquals(platforms[i] + " 分享失败啦", ShadowToast.getTextOfLatestToast());
        }
        int[] weibos = { R.id.hsina_weibo, R.id.hweibo_tunxun };
        // Index 0 (hsina_weibo) and index 1 (hweibo_tunxun) come back as SHARE_ADDRESS; these
        // editors get the image as the relative path /img/l2002.jpg.
        for (int platform = 0; platform < 2; platform++) {
            Intent editor = shareVia(page, weibos[platform]);
            assertEquals(ShareNewsActivity.class.getName(), editor.getComponent().getClassName());
            assertEquals(platform + " 正在直播：龙舟邀请赛 " + live.getUrl() + " /img/l2002.jpg",
                    editor.getIntExtra("SHARE_ADDRESS", -1) + " " + editor.getStringExtra("NEWS_CONTENTS") + " "
                    + editor.getStringExtra("NEWS_ADDRESS") + " " + editor.getStringExtra("PHOTO_NEWS_URL"));
        }
    }

    /** Opens the live item as a column list does, through SkipNewsDetail. */
    private Activity open() throws Exception {
        new SkipNewsDetail(live, host, "直播", 2L).skipNewsDetailActivity();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ZhiboWebActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ZhiboWebActivity.class, intent).setup().get();
    }

    /**
     * Opens the share dialog fresh for each choice and requires it to close after the tap. Returns
     * the next started activity, which is null for platforms that start none.
     */
    private static Intent shareVia(Activity page, int target) {
        page.findViewById(R.id.share_zhibo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(target).performClick();
        assertFalse(dialog.isShowing());
        return shadowOf(page).getNextStartedActivity();
    }

    /**
     * The login screen finishes once the sign-in succeeds, so waiting for that makes the session
     * ready for the calls that follow.
     */
    private static void logIn() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_name)).setText("reader");
        ((EditText) login.findViewById(R.id.login_pwd)).setText("news123");
        login.findViewById(R.id.login_btn).performClick();
        Loop.until(login::isFinishing);
    }
}
