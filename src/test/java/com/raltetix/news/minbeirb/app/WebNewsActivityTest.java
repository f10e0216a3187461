/*
 * Tests the article page WebNewsActivity, opened the way a column list opens it through
 * SkipNewsDetail, together with the weibo share editor ShareNewsActivity. Before each test,
 * loadColumn fetches page 1 of column 1 from the test server, and article() picks entries from it
 * so ids and urls match what the server serves. open() starts the page and waits for its comment
 * badge. badge() reads the BadgeView set last in a button's parent. logIn runs the real login
 * screen so AppContents holds a session. The tests cover headers, likes, collecting, font zoom,
 * share targets, comment tabs, link handling and login prompts.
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
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.raltetix.news.minbeirb.Loop;
import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.ServerRule;
import com.raltetix.news.minbeirb.adapter.SkipNewsDetail;
import com.raltetix.news.minbeirb.common.AppContents;
import com.raltetix.news.minbeirb.data.Article;
import com.raltetix.news.minbeirb.data.GetArticleListResult;
import com.raltetix.news.minbeirb.net.data.GetArticleListParam;
import com.raltetix.news.minbeirb.page.ZhuangTiNew;
import com.raltetix.news.minbeirb.view.BadgeView;
import com.totyu.lib.communication.http.JSONAccessor;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The article page, opened as a news list opens it, and the weibo share screen. */
@RunWith(RobolectricTestRunner.class)
public class WebNewsActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * A plain activity that serves as the context for JSONAccessor and SkipNewsDetail; the article
     * page intents it starts are read back from its shadow.
     */
    private Activity host;
    private List<Article> column;

    @Before
    public void loadColumn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).edit()
                .putString("ThemeColor", "#c8161d").commit();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        GetArticleListParam param = new GetArticleListParam();
        // Classify index 1 and type 4, page 1 with 15 per page, give the list that articles 501,
        // 1001 and 1002 are taken from.
        param.setClassifyIdx(1L);
        param.setClassifyType(4L);
        param.setPageIndex(1);
        param.setPageSize(15);
        column = new JSONAccessor(host, JSONAccessor.METHOD_GET).execute("http://api.example/api/Article/List", param,
                GetArticleListResult.class).getArticleList();
    }

    @Test
    public void pageLoadsWithLoginHeadersAndDetailBadges() throws Exception {
        // Being logged in before the page opens makes it load the article url with the headers
        // "UserIdx" set to "1" and "UserToken" set to the session id.
        logIn(new Intent());
        String token = AppContents.getUserInfo().getSessionId();
        assertFalse(token.isEmpty());
        Activity page = open(1001);
        WebView web = (WebView) page.findViewById(R.id.web_news);
        assertEquals(article(1001).getUrl(), shadowOf(web).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        assertEquals("1", headers.get("UserIdx"));
        assertEquals(token, headers.get("UserToken"));
        // Article 1001 starts with a like badge of 12 and a comment badge of 2.
        assertEquals("12", badge(page, R.id.webviewfor_zan));
        assertEquals("2", badge(page, R.id.listview_webcomment));
    }

    @Test
    public void likeCountsOncePerUser() throws Exception {
        logIn(new Intent());
        Activity page = open(1001);
        // The first tap raises the like badge from 12 to 13. A second tap by the same user only
        // shows a toast, so the server count stays at 13.
        page.findViewById(R.id.webviewfor_zan).performClick();
        Loop.until(() -> "13".equals(badge(page, R.id.webviewfor_zan)));
        page.findViewById(R.id.webviewfor_zan).performClick();
        Loop.until(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(13, server.server().likeCount(1001));
    }

    @Test
    public void collectStoresTheArticleForTheUser() throws Exception {
        logIn(new Intent());
        Activity page = open(1001);
        page.findViewById(R.id.collect_btn).performClick();
        // After the success toast, the server's collections for "reader" hold exactly article
        // 1001.
        Loop.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(java.util.Arrays.asList(1001L), server.server().collections("reader"));
    }

    @Test
    public void fontPopupZoomsThePageAndKeepsTheChoice() throws Exception {
        // No login is needed here: picking ftext_type1 runs fontZoom(1.2) in the page, closes the
        // popup and keeps "1.2" under "font" in the "AppContents" preferences.
        Activity page = open(1001);
        page.findViewById(R.id.font_btn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ftext_type1).performClick();
        assertEquals("javascript:fontZoom(1.2)", shadowOf((WebView) page.findViewById(R.id.web_news)).getLastLoadedUrl());
        assertFalse(popup.isShowing());
        assertEquals("1.2", page.getSharedPreferences("AppContents", Context.MODE_PRIVATE).getString("font", null));
    }

    @Test
    public void sharePopupSharesToEachPlatform() throws Exception {
        Activity page = open(1001);
        Article a = article(1001);
        // Targets and platform names pair by index, e.g. weixin_penyou with WEIXIN_CIRCLE. Each
        // share logs its platform, text, title, url and image under the "ShareAction" tag, and the
        // test expects a failure toast naming that platform.
        int[] targets = { R.id.weixin_click, R.id.weixin_penyou, R.id.qq_haoyou, R.id.kongjian_qq };
        String[] platforms = { "WEIXIN", "WEIXIN_CIRCLE", "QQ", "QZONE" };
        for (int i = 0; i < targets.length; i++) {
            shareVia(page, targets[i]);
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ShareAction");
            assertEquals("share platform=" + platforms[i] + " text=" + a.getDescription() + " title=" + a.getTitle()
                    + " url=" + a.getUrl() + " image=http://media.example/img/n1001.jpg", logs.get(logs.size() - 1).msg);
            assertEquals(platforms[i] + " 分享失败啦", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void weiboTargetsOpenTheEditorThatSendsToThePlatformPageOrAsksForText() throws Exception {
        Activity page = open(1001);
        String[] hosts = { "service.weibo.com", "share.v.t.qq.com" };
        int[] weibos = { R.id.sina_weibo, R.id.weibo_tunxun };
        // The Sina and Tencent weibo targets both open ShareNewsActivity. Sending starts a VIEW
        // intent to the platform's host carrying the editor text as "title" and the article image
        // as "pic", after which the editor finishes.
        for (int platform = 0; platform < 2; platform++) {
            Intent intent = shareVia(page, weibos[platform]);
            assertEquals(ShareNewsActivity.class.getName(), intent.getComponent().getClassName());
            Activity editor = Robolectric.buildActivity(ShareNewsActivity.class, intent).setup().get();
            // The editor text is the article title, a space, and its link without a query string.
            String expected = "福州地铁4号线全线贯通 http://newsui.example//Article/ArticleRead/1001";
            assertEquals(expected, ((EditText) editor.findViewById(R.id.share_text)).getText().toString());
            editor.findViewById(R.id.share_send).performClick();
            Intent sent = shadowOf(editor).getNextStartedActivity();
            Uri uri = sent.getData();
            assertEquals(Intent.ACTION_VIEW, sent.getAction());
            assertEquals(hosts[platform], uri.getHost());
            assertEquals(expected, uri.getQueryParameter("title"));
            assertEquals("http://media.example/img/n1001.jpg", uri.getQueryParameter("pic"));
            assertTrue(editor.isFinishing());
        }
        Activity editor = Robolectric.buildActivity(ShareNewsActivity.class, shareVia(page, R.id.sina_weibo)).setup().get();
        ((EditText) editor.findViewById(R.id.share_text)).setText("  ");
        editor.findViewById(R.id.share_send).performClick();
        assertEquals("分享内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void commentButtonOpensTheArticlesCommentTabs() throws Exception {
        logIn(new Intent());
        Activity page = open(1001);
        page.findViewById(R.id.listview_webcomment).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ListComment.class.getName(), next.getComponent().getClassName());
        // These extras are the ones ListCommentTest uses to open the comment tabs.
        assertEquals(1001, next.getIntExtra("Id", -1));
        assertEquals("4", next.getStringExtra("TypeValue_key"));
    }

    @Test
    public void articleLinksOpenOtherArticlesOrSubjectsButNotTheSamePage() throws Exception {
        Activity page = open(1001);
        WebView web = (WebView) page.findViewById(R.id.web_news);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String other = article(1002).getUrl();
        // Returning true means the page handles the link itself. Another article's url opens a new
        // WebNewsActivity with it as "linkURL", and that page loads it and shows a like badge of
        // 0.
        assertTrue(client.shouldOverrideUrlLoading(web, other));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WebNewsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(other, next.getStringExtra("linkURL"));
        Activity linked = Robolectric.buildActivity(WebNewsActivity.class, next).setup().get();
        assertEquals(other, shadowOf((WebView) linked.findViewById(R.id.web_news)).getLastLoadedUrl());
        Loop.until(() -> "0".equals(badge(linked, R.id.webviewfor_zan)));

        // The url of subject entry 501 opens ZhuangTiNew with "SubjectId" 501 and the subject's
        // title.
        client.shouldOverrideUrlLoading(web, article(501).getUrl());
        next = shadowOf(page).getNextStartedActivity();
        assertEquals(ZhuangTiNew.class.getName(), next.getComponent().getClassName());
        assertEquals(501, next.getIntExtra("SubjectId", -1));
        assertEquals("专题：海丝文化周", next.getStringExtra("title"));

        // The page's own article url starts nothing and shows a toast instead.
        client.shouldOverrideUrlLoading(web, article(1001).getUrl());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("已经是当前打开页面！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedOutActionsAskForLoginFirst() throws Exception {
        Activity page = open(1001);
        IntentForResult login = null;
        // While logged out, the like, collect and comment buttons each open LoginActivity for a
        // result with request code 0 and change nothing on the server.
        for (int button : new int[] { R.id.webviewfor_zan, R.id.collect_btn, R.id.listview_webcomment }) {
            page.findViewById(button).performClick();
            login = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
            assertEquals(0, login.requestCode);
            // The for-result start is also read back as a plain start; taking it here leaves no
            // starts queued once the loop ends.
            assertEquals(login.intent, shadowOf(page).getNextStartedActivity());
        }
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(12, server.server().likeCount(1001));
        assertTrue(server.server().collections("reader").isEmpty());
        // Logging in through the very intent the page sent completes its request; a like then
        // reaches the server, raising the count from 12 to 13.
        logIn(login.intent);
        page.findViewById(R.id.webviewfor_zan).performClick();
        Loop.until(() -> server.server().likeCount(1001) == 13);
    }

    @Test
    public void voteAfterLoginSendsTheNewSession() throws Exception {
        Activity page = open(1001);
        WebView web = (WebView) page.findViewById(R.id.web_news);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://vote/1");
        IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(101, login.requestCode);
        logIn(login.intent);
        // Delivering result 6 for that request makes the page load a url that contains the new
        // session id inside double quotes.
        shadowOf(page).receiveResult(login.intent, 6, null);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"" + AppContents.getUserInfo().getSessionId() + "\""));
    }

    @Test
    public void linkWithoutQueryTakesTheIdFromItsLastSegment() throws Exception {
        // A "linkURL" with no query string takes its article id from the last path segment, 1001,
        // so the page shows that article's like count of 12.
        Intent link = new Intent(host, WebNewsActivity.class).putExtra("linkURL", "http://newsui.example//Article/ArticleRead/1001");
        Activity page = Robolectric.buildActivity(WebNewsActivity.class, link).setup().get();
        Loop.until(() -> "12".equals(badge(page, R.id.webviewfor_zan)));
    }

    /** Opens the article as a column list does: its list item through SkipNewsDetail. */
    private Activity open(long id) throws Exception {
        // SkipNewsDetail starts the page from host with the column name "要闻" and id 1; the intent
        // it started is read back and built.
        new SkipNewsDetail(article(id), host, "要闻", 1L).skipNewsDetailActivity();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(WebNewsActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(WebNewsActivity.class, intent).setup().get();
        // The comment badge only shows once the article's detail has loaded, so tests start from a
        // page that already has its counts.
        Loop.until(() -> badge(page, R.id.listview_webcomment) != null);
        return page;
    }

    private Article article(long id) {
        for (Article a : column) {
            if (a.getId() == id) {
                return a;
            }
        }
        // If the column has no article with this id, the test fails.
        throw new AssertionError("no article " + id);
    }

    private static Intent shareVia(Activity page, int target) {
        page.findViewById(R.id.share_btn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(target).performClick();
        assertFalse(popup.isShowing());
        // The tapped target must close the popup; the page's newest start is returned for tests
        // that follow it.
        return shadowOf(page).getNextStartedActivity();
    }

    /** The visible badge's text over the target, or null. */
    private static String badge(Activity page, int target) {
        // The badge is taken to be the last child of the target's parent; anything else there, or
        // a hidden badge, yields null.
        ViewGroup box = (ViewGroup) page.findViewById(target).getParent();
        View last = box.getChildAt(box.getChildCount() - 1);
        return last instanceof BadgeView && last.getVisibility() == View.VISIBLE
                ? ((BadgeView) last).getText().toString() : null;
    }

    private static void logIn(Intent intent) throws Exception {
        // Using the given intent lets a test finish the very login the page asked for; the helper
        // waits until the login screen finishes.
        Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_name)).setText("reader");
        ((EditText) login.findViewById(R.id.login_pwd)).setText("news123");
        login.findViewById(R.id.login_btn).performClick();
        Loop.until(login::isFinishing);
    }
}
