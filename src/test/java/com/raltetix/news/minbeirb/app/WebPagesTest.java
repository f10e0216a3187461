/*
 * Robolectric tests that build the web-based screens from intents shaped like their callers' and
 * check them through the WebView shadows. They cover the URL each screen loads, which links its
 * WebViewClient keeps in place or sends to another screen, what its WebChromeClient answers a
 * page's file chooser, and what the newspaper share dialog hands to each target. The setUp method
 * saves a theme colour first, and four of the tests open WebServiceActivity through servicePage
 * with SERVICE as its link. Methods such as openFileChooser and someCallback are found by
 * reflection on the client or interface object the shadow returns.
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
import android.os.Environment;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.data.Article;
import com.raltetix.news.minbeirb.fragment.WebviewNewspaper;
import com.raltetix.news.minbeirb.page.Video;
import com.raltetix.news.minbeirb.page.WlwzWebActivity;
import com.raltetix.news.minbeirb.tcact.DianPuUrlActivity;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Service page, link pages, newspaper page with its share dialog, video player. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Passed as the link extra and expected back verbatim as the first URL the service WebView
     * loads.
     */
    private static final String SERVICE = "http://gov.example/shebao?Token=";
    /**
     * Used both inside the mediaPlayer link and as the Video screen's extra, so both tests compare
     * against the same string.
     */
    private static final String VIDEO = "http://media.example/v/1004.mp4";
    /**
     * The link the reader follows and the picture the page reports; every share target is expected
     * to carry both.
     */
    private static final String PAGE = "http://epaper.example/2.html";
    private static final String PICTURE = "http://epaper.example/p2.jpg";

    private Context context;

    @Before
    public void savedThemeColour() {
        context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the colour is saved before any screen in the test is
        // built.
        context.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).edit()
                .putString("ThemeColor", "#c8161d").commit();
    }

    @Test
    public void servicePageLoadsItsLinkAndItsButtonsSteerTheBrowser() {
        WebServiceActivity page = servicePage();
        WebView web = (WebView) page.findViewById(R.id.web_service);
        assertEquals(SERVICE, shadowOf(web).getLastLoadedUrl());
        // Two history entries give the page a step to go back over before the buttons are pressed.
        shadowOf(web).pushEntryToHistory(SERVICE); // the page came, then a link was followed
        shadowOf(web).pushEntryToHistory("http://gov.example/shebao/detail");

        // Each button is expected to cause exactly one counted WebView call: web_back a reload,
        // web_reflash a goBack and web_march a goForward.
        page.findViewById(R.id.web_back).performClick(); // 刷新
        assertEquals(1, shadowOf(web).getReloadInvocations());
        page.findViewById(R.id.web_reflash).performClick(); // 后退
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        page.findViewById(R.id.web_march).performClick(); // 前进
        assertEquals(1, shadowOf(web).getGoForwardInvocations());
        // The return button must be visible, and its click is expected to finish the screen.
        assertTrue(page.findViewById(R.id.web_return).isShown());
        page.findViewById(R.id.web_return).performClick(); // 返回
        assertTrue(page.isFinishing());
    }

    @Test
    public void cancelledFileChoiceAnswersThePageWithNull() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WebServiceActivity page = servicePage();
        WebChromeClient chrome = shadowOf((WebView) page.findViewById(R.id.web_service)).getWebChromeClient();
        // The chooser method is looked up on the client's runtime class; setAccessible lets the
        // call go through even when that class is not public.
        Method open = chrome.getClass().getMethod("openFileChooser", ValueCallback.class);
        open.setAccessible(true);
        // Every value the screen passes back is appended here, so each of the four cases below
        // must add exactly one entry.
        List<Uri> answers = new ArrayList<Uri>();

        // First case: the chooser dialog opens and its quit button is tapped, which must answer
        // null.
        open.invoke(chrome, (ValueCallback<Uri>) answers::add);
        ShadowDialog.getLatestDialog().findViewById(R.id.canquit).performClick(); // quit in the dialog
        assertEquals(Arrays.asList((Uri) null), answers);

        open.invoke(chrome, (ValueCallback<Uri>) answers::add); // the gallery comes back empty
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_bypic).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        // The gallery returns RESULT_CANCELED with no data, so a second null is expected.
        shadowOf(page).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList((Uri) null, null), answers);

        open.invoke(chrome, (ValueCallback<Uri>) answers::add); // a picture without a path
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_bypic).performClick();
        // RESULT_OK with an empty intent: only the count is checked, since the value depends on
        // what the screen makes of a result without a path.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals(3, answers.size());

        open.invoke(chrome, (ValueCallback<Uri>) answers::add); // back or a tap outside the dialog
        // The dialog's cancel listener is delivered through the main looper, so the looper is
        // idled before the fourth null is checked.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList((Uri) null, null, null, null), answers);
    }

    @Test
    public void loginConfigGoesOnlyToTheScreensOwnSite() {
        WebView web = (WebView) servicePage().findViewById(R.id.web_service);
        // A page on another host is expected to get only the stop-media script.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://other.example/page");
        assertEquals("javascript:stopAllMediaplay()", shadowOf(web).getLastLoadedUrl());
        // A page on the link's own host, gov.example, gets the SetConfig script instead.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://gov.example/shebao/detail");
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:SetConfig("));

        Activity link = Robolectric.buildActivity(DianPuUrlActivity.class, new Intent(context, DianPuUrlActivity.class)
                .putExtra("INTENT_LINK_URL", "http://shop.example/item/1")).setup().get();
        web = (WebView) link.findViewById(R.id.web_service);
        // On the merchant screen a foreign page loads nothing, so the last URL is still the link
        // it started with.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://other.example/page");
        assertEquals("http://shop.example/item/1", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://shop.example/item/2");
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:SetConfig("));
    }

    @Test
    public void servicePageOpensFullScreenAndVideoLinksInTheirScreens() {
        WebServiceActivity page = servicePage();
        WebView web = (WebView) page.findViewById(R.id.web_service);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // An ordinary link returns false, which leaves it to load in the same WebView, and no
        // screen is started.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://gov.example/next")); // loads in place
        assertNull(shadowOf(page).getNextStartedActivity());

        String wlwz = "http://gov.example/wlwz/index.html?isfullscreen=true";
        // A link with isfullscreen=true starts WlwzWebActivity and passes the whole URL, query
        // included, as WLWZ_URL.
        client.shouldOverrideUrlLoading(web, wlwz);
        Intent full = shadowOf(page).getNextStartedActivity();
        assertEquals(WlwzWebActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(wlwz, full.getStringExtra("WLWZ_URL"));

        client.shouldOverrideUrlLoading(web, "aheading://mediaPlayer/" + VIDEO);
        Intent video = shadowOf(page).getNextStartedActivity();
        assertEquals(Video.class.getName(), video.getComponent().getClassName());
        assertEquals(VIDEO, video.getStringExtra("video_url"));
        client.shouldOverrideUrlLoading(web, "aheading://mediaPlayer/" + VIDEO); // again within 2 s
        // getNextStartedActivity already consumed the first start, so null here means the repeated
        // tap started nothing.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void linkPagesLoadTheLinkTheirCallersGive() throws Exception {
        // As SkipNewsDetail and ZhengqiActivity open an ad article (1006).
        Article ad = new Gson().fromJson("{\"Id\":1006,\"TypeValue\":15,\"Url\":\"http://ad.example/summer.html\"}",
                Article.class);
        // The Gson-built Article travels as a Serializable extra, and its Url is the page the ad
        // screen is expected to load.
        assertEquals("http://ad.example/summer.html",
                loaded(new Intent(context, AdtailWebView.class).putExtra("NEWS_DATA_LIST", ad)));
        // As the merchant grids open a product.
        assertEquals("http://shop.example/item/1", loaded(new Intent(context, DianPuUrlActivity.class)
                .putExtra("INTENT_LINK_URL", "http://shop.example/item/1").putExtra("Title", "福州鱼丸")));
        // As WebServiceActivity opens a full-screen link.
        assertEquals("http://gov.example/wlwz?isfullscreen=true", loaded(new Intent(context, WlwzWebActivity.class)
                .putExtra("WLWZ_URL", "http://gov.example/wlwz?isfullscreen=true")));
    }

    @Test
    public void newspaperShareDialogSendsTheShownPageToEachTarget() throws Exception {
        // The newspaper screen takes its first page from the url extra.
        WebviewNewspaper paper = Robolectric.buildActivity(WebviewNewspaper.class,
                new Intent(context, WebviewNewspaper.class).putExtra("url", "http://epaper.example/1.html"))
                .setup().get();
        WebView web = (WebView) paper.findViewById(R.id.webview_newspaper);
        assertEquals("http://epaper.example/1.html", shadowOf(web).getLastLoadedUrl());
        // The reader follows a link; the page reports its title and, through HTMLOUT, its picture.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PAGE);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "第2版");
        // HTMLOUT is the name a page script uses to reach the interface; calling someCallback
        // directly stands in for that script reporting its picture.
        Object htmlOut = shadowOf(web).getJavascriptInterface("HTMLOUT");
        Method callback = htmlOut.getClass().getMethod("someCallback", String.class);
        callback.setAccessible(true);
        callback.invoke(htmlOut, PICTURE);

        // The two log lines differ only in platform and text: QQ's text repeats the title,
        // WEIXIN's does not.
        share(paper, R.id.hweixin_click);
        assertEquals("share platform=WEIXIN text=  title=第2版 url=" + PAGE + " image=" + PICTURE, lastShare());
        share(paper, R.id.hqq_haoyou);
        assertEquals("share platform=QQ text=第2版 title=第2版 url=" + PAGE + " image=" + PICTURE, lastShare());
        share(paper, R.id.hsina_weibo);
        // Weibo goes through ShareNewsActivity instead of a logged share, with SHARE_ADDRESS 0 and
        // the page, title and picture as extras.
        Intent weibo = shadowOf(paper).getNextStartedActivity();
        assertEquals(ShareNewsActivity.class.getName(), weibo.getComponent().getClassName());
        assertEquals(0, weibo.getIntExtra("SHARE_ADDRESS", -1));
        assertEquals(PAGE, weibo.getStringExtra("NEWS_ADDRESS"));
        assertEquals("第2版", weibo.getStringExtra("NEWS_CONTENTS"));
        assertEquals(PICTURE, weibo.getStringExtra("PHOTO_NEWS_URL"));
    }

    @Test
    public void videoScreenPlaysItsUrl() {
        // The Video screen is expected to set the URI from its extra and start playback at once.
        Video video = Robolectric.buildActivity(Video.class,
                new Intent(context, Video.class).putExtra("video_url", VIDEO)).setup().get();
        ShadowVideoView view = shadowOf((VideoView) video.findViewById(R.id.video_view));
        assertEquals(VIDEO, view.getVideoURIString());
        assertEquals(ShadowVideoView.START, view.getCurrentVideoState());
    }

    /** As ZhengqiActivity opens a service link. */
    private WebServiceActivity servicePage() {
        Intent intent = new Intent(context, WebServiceActivity.class).putExtra("INTENT_LINK_URL", SERVICE);
        return Robolectric.buildActivity(WebServiceActivity.class, intent).setup().get();
    }

    private static String loaded(Intent intent) throws Exception {
        // Builds whichever activity the intent names; asSubclass fails fast if that class is not
        // an Activity.
        Activity page = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // All three link screens are read through the same web_service view id.
        return shadowOf((WebView) page.findViewById(R.id.web_service)).getLastLoadedUrl();
    }

    private static void share(WebviewNewspaper paper, int target) {
        paper.findViewById(R.id.share_newspaper).performClick();
        ShadowDialog.getLatestDialog().findViewById(target).performClick();
        // Each target tap must also close the share dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static String lastShare() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(ShareAction.TAG);
        // Fails with an index error if nothing was logged under the ShareAction tag.
        return logs.get(logs.size() - 1).msg;
    }
}
