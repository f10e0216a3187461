/*
 * Runs the splash screen LoadingActivity against the test server and checks its start chain. That
 * chain covers the device report, the column sync, the theme colour, silent login with stored
 * credentials, the ad, and the hand-over to TransactionMainTabAct. startUntilAd builds each
 * splash, records its controller and waits for the skip view to show, which the tests treat as the
 * ad being up. From there the ad timer hands over on its own unless the skip view or the ad is
 * tapped first. endSplashes ends every recorded splash after each test. newsTab reads the synced
 * columns from the "news" tab spec of a freshly built main screen.
 */
package com.raltetix.news.minbeirb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.google.gson.Gson;
import com.raltetix.news.minbeirb.Loop;
import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.ServerRule;
import com.raltetix.news.minbeirb.common.AppContents;
import com.raltetix.news.minbeirb.common.Settings;
import com.raltetix.news.minbeirb.data.Article;
import com.raltetix.news.minbeirb.page.TransactionMainTabAct;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start: device report, column sync, theme colour, silent login, the splash ad and its
 * hand-over to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
    /**
     * Every splash a test starts is recorded here so endSplashes can end each one, including
     * splashes started twice in one test.
     */
    private final List<ActivityController<LoadingActivity>> splashes = new ArrayList<>();

    @Test
    public void startSyncsColumnsAndHandsOverWhenTheAdTimeIsUp() throws Exception {
        // Right after setup the splash is still open; it only finishes once the ad time is up.
        Activity splash = startUntilAd(launch());
        assertFalse(splash.isFinishing());
        View ad = splash.findViewById(R.id.mimageView);
        Loop.until(() -> ad.getVisibility() == View.VISIBLE);
        // By the time the ad shows, its image is cached as splash.png under Settings.CACHE_PATH,
        // one device report has reached the server and the theme colour is stored.
        assertTrue(new File(Settings.CACHE_PATH, "splash.png").isFile());
        assertEquals(1, server.server().deviceReportCount());
        assertEquals("#c8161d", prefs.getString("ThemeColor", null));

        // With no tap, the splash finishes by itself and starts exactly one screen: the main
        // screen, asked to check for updates.
        Loop.until(splash::isFinishing);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(TransactionMainTabAct.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("INTENT_CHECK_UPDATE", false));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The synced columns are four names with ids 1 to 4; only the fourth, a web page, carries
        // a url, and the other three carry empty strings.
        Intent news = newsTab(main);
        assertEquals(Arrays.asList("要闻", "直播", "视听", "城市网页"), news.getStringArrayListExtra("namelist"));
        assertEquals(Arrays.asList(1, 2, 3, 4), news.getIntegerArrayListExtra("ColumnIdlist"));
        assertEquals(Arrays.asList("", "", "", "http://web.newsportal.example/city/index.html"),
                news.getStringArrayListExtra("mUrls"));
        // The main screen built in newsTab was asked to check for updates, and it ends up showing
        // an alert dialog.
        Loop.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null); // its update offer
    }

    @Test
    public void columnsChangedSinceTheLastSyncReplaceTheStoredOnes() throws Exception {
        startUntilAd(launch());
        // The first start stores the server's column update time under "uptime"; an older stored
        // value makes the next start take the server's columns again.
        assertEquals(1718000000, prefs.getInt("uptime", 0));
        prefs.edit().putInt("uptime", 1717000000).commit();
        // After that second start, a main screen built from a plain intent still lists the same
        // four column names, so the stored columns were replaced, not dropped.
        startUntilAd(launch());
        assertEquals(Arrays.asList("要闻", "直播", "视听", "城市网页"),
                newsTab(new Intent(context, TransactionMainTabAct.class)).getStringArrayListExtra("namelist"));
    }

    @Test
    public void deviceIsReportedOnlyUntilTheServerHasIt() throws Exception {
        startUntilAd(launch());
        // "feedcode" (read with 1 as the default) turns 0 once the server has the device; the
        // second start then sends no report, so the count stays 1.
        Loop.until(() -> prefs.getInt("feedcode", 1) == 0);
        startUntilAd(launch());
        assertEquals(1, server.server().deviceReportCount());
    }

    @Test
    public void adTapsHandOverOnceAndTheAdItselfOpens() throws Exception {
        Activity skipped = startUntilAd(launch());
        // Tapping the skip view hands over exactly once: one main-screen start and nothing after
        // it.
        skipped.findViewById(R.id.loadtop).performClick();
        ShadowActivity started = shadowOf(skipped); // records the starts of every screen, newest first
        assertEquals(TransactionMainTabAct.class.getName(), started.getNextStartedActivity().getComponent().getClassName());
        assertNull(started.getNextStartedActivity());

        Activity tapped = startUntilAd(launch());
        // The second splash's starts are read through the first splash's shadow below. Tapping the
        // ad opens AdtailWebView for article 9001, and the main screen follows.
        tapped.findViewById(R.id.mimageView).performClick();
        Intent detail = started.getNextStartedActivity();
        assertEquals(AdtailWebView.class.getName(), detail.getComponent().getClassName());
        assertEquals(9001L, ((Article) detail.getSerializableExtra("NEWS_DATA_LIST")).getId());
        assertEquals(TransactionMainTabAct.class.getName(), started.getNextStartedActivity().getComponent().getClassName());
        assertTrue(skipped.isFinishing() && tapped.isFinishing());
        Thread.sleep(1700); // past the ad time: the cancelled timers start nothing more
        assertNull(started.getNextStartedActivity());
    }

    @Test
    public void pushStartOpensTheArticleOverTheMainScreen() throws Exception {
        // A push start carries INTENT_ISPUSH and the pushed Article as "NEWS_DATA_LIST"; skipping
        // the ad then opens the article page on top of the main screen.
        Article pushed = new Gson().fromJson("{\"Id\":1001,\"Title\":\"福州地铁4号线全线贯通\",\"Type\":1,"
                + "\"Url\":\"http://newsui.example//Article/ArticleRead/1001?ImgSrc=1\"}", Article.class);
        Intent intent = launch().putExtra("INTENT_ISPUSH", true).putExtra("NEWS_DATA_LIST", pushed);
        Activity splash = startUntilAd(intent);
        splash.findViewById(R.id.loadtop).performClick();

        Intent article = shadowOf(splash).getNextStartedActivity(); // newest start first
        assertEquals(WebNewsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(1001L, ((Article) article.getSerializableExtra("NEWS_DATA_LIST")).getId());
        assertEquals(TransactionMainTabAct.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void savedCredentialsLogInSilentlyAndWrongOnesStartAnyway() throws Exception {
        // With a wrong stored password the silent login fails, leaving an empty session id. The
        // splash still reaches its ad and opens no login screen for a result.
        prefs.edit().putString("dataname", "reader").putString("datapwd", "wrong").commit();
        Activity refused = startUntilAd(launch());
        assertEquals("", AppContents.getUserInfo().getSessionId());
        assertNull(shadowOf(refused).getNextStartedActivityForResult());

        // With the right password the same start logs in as "reader" with user id 1 and a
        // non-empty session id.
        prefs.edit().putString("datapwd", "news123").commit();
        startUntilAd(launch());
        assertEquals("reader", AppContents.getUserInfo().getUserName());
        assertEquals(1L, AppContents.getUserInfo().getUserId());
        assertFalse(AppContents.getUserInfo().getSessionId().isEmpty());
    }

    /** Ends the splashes (their ad timers too) and releases their database. */
    @After
    public void endSplashes() {
        for (ActivityController<LoadingActivity> splash : splashes) {
            // A splash that has not handed over yet is skipped first, so its ad timer is cancelled
            // before the lifecycle is wound down.
            if (!splash.get().isFinishing()) {
                splash.get().findViewById(R.id.loadtop).performClick();
            }
            // Pause, stop and destroy run in lifecycle order on every recorded splash, whether it
            // finished by timer, tap or the skip above.
            splash.pause().stop().destroy();
        }
    }

    private static Intent newsTab(Intent main) {
        // Setting up the main screen creates its tabs; the "news" spec's content intent carries
        // "namelist", "ColumnIdlist" and "mUrls" from the stored columns.
        TabActivity tabs = Robolectric.buildActivity(TransactionMainTabAct.class, main).setup().get();
        return shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("news")).getContentAsIntent();
    }

    private Intent launch() {
        // The launcher intent is what starts the splash as a normal app start.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** Starts the splash and runs the start chain until its ad is up (the last step before the hand-over). */
    private Activity startUntilAd(Intent intent) throws Exception {
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class, intent).setup();
        splashes.add(controller);
        Activity splash = controller.get();
        View skip = splash.findViewById(R.id.loadtop);
        // The skip view becoming visible is the last step before the hand-over, so the returned
        // splash still has its ad timer running.
        Loop.until(() -> skip.getVisibility() == View.VISIBLE);
        return splash;
    }
}
