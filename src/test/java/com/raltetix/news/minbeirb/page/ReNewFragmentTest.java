/*
 * Drives the news tab under Robolectric by building ModeNewActivity from an intent (the tab's own
 * content intent, or the extras from columns()) and waiting until its list shows articles. Each
 * test then acts on that list through item clicks, scrolls and hand-built touch drags. The scroll
 * helpers measure and lay out the list at a fixed 320x470 before every step, so scroll checks work
 * without a window. Article ids are read from adapter positions, and items that are not an Article
 * (headers, footers) are skipped. The screen field holds the activity opened last, so open must
 * run before list(), opened or the column row lookup.
 */
package com.raltetix.news.minbeirb.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.raltetix.news.minbeirb.Loop;
import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.ServerRule;
import com.raltetix.news.minbeirb.app.AdtailWebView;
import com.raltetix.news.minbeirb.app.LoadingActivity;
import com.raltetix.news.minbeirb.app.ModeNewActivity;
import com.raltetix.news.minbeirb.app.WebNewsActivity;
import com.raltetix.news.minbeirb.app.WebServiceActivity;
import com.raltetix.news.minbeirb.data.Article;
import com.raltetix.news.minbeirb.db.DatabaseHelper;
import com.raltetix.news.minbeirb.db.dao.ArticleDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The news tab: ModeNewActivity's column row over ReNewFragment's cached, paged article list.
 */
@RunWith(RobolectricTestRunner.class)
public class ReNewFragmentTest {

    /**
     * First page in list order, 15 ids mixing kinds: tapsOpenEachKind expects 501, 1006 and 2002
     * to open three different screens and 1001 to open an article page.
     */
    private static final List<Long> PAGE_1 = Arrays.asList(1001L, 1002L, 1003L, 1004L, 1005L, 1006L, 501L,
            2002L, 1007L, 1008L, 1009L, 1010L, 1011L, 1012L, 1013L);
    /**
     * The page appended after the first scroll to the end; once it is shown,
     * scrollAppendsPagesPullDownReloads expects no further page and the footer to go away.
     */
    private static final List<Long> PAGE_2 = Arrays.asList(1014L, 1015L, 1016L, 1017L);
    /**
     * URL of the fourth column, passed in the mUrls extra and expected back as INTENT_LINK_URL
     * when that column is tapped.
     */
    private static final String CITY = "http://web.newsportal.example/city/index.html";

    @Rule
    public final ServerRule server = new ServerRule();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by open(); list(), opened() and the column row lookup all read the activity opened last.
     */
    private Activity screen;

    /** Splash -> main screen -> news tab: the first column's first page, cached, under its headlines. */
    @Test
    public void newsTabListsFirstColumnCachedUnderHeadlines() throws Exception {
        // The launcher intent, so the splash starts the same way it does from the home screen.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        // The splash finishes once it has started the main screen, and that started intent is then
        // used to build TransactionMainTabAct.
        Loop.until(splash::isFinishing);
        TabActivity main = (TabActivity) Robolectric.buildActivity(TransactionMainTabAct.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        // The news tab's own content intent, so ModeNewActivity gets the extras the main screen
        // supplies rather than those from columns().
        ListView list = open(shadowOf(shadowOf(main.getTabHost()).getSpecByTag("news")).getContentAsIntent());

        // Both lists are read back from the article cache.
        assertEquals(PAGE_1, ids(list));
        // The headlines sit in a Gallery header, so their ids never show up in ids(list).
        assertEquals(Arrays.asList(1018L, 1019L), ids(gallery(list)));
    }

    /**
     * Scrolling to the end appends the next page until none is left (a row tapped there is redrawn as
     * read); a pull clears the cache and reloads page 1.
     */
    @Test
    public void scrollAppendsPagesPullDownReloads() throws Exception {
        // Scrolling alone loads nothing; scrollToEnd also reports the idle scroll state, and that
        // is what brings in page 2.
        ListView list = open(columns());
        scrollToEnd(list);
        Loop.until(() -> ids(list).size() > PAGE_1.size());
        // The appended rows follow page 1 directly, so the slice from index 15 to the end is page
        // 2.
        assertEquals(PAGE_2, ids(list).subList(PAGE_1.size(), ids(list).size()));
        // Rows 1014 to 1017 arrived below the old end, so the list has to be scrolled again before
        // the last row can be tapped.
        scroll(list, 1);
        tap(list, 1017, WebNewsActivity.class);
        // A scroll with a fresh layout rebinds the visible rows, so the tapped row is drawn again
        // in its read colour.
        scroll(list, 1);
        // getChildAt counts only visible children, so the adapter position is shifted by the first
        // visible position.
        View row = list.getChildAt(position(list, 1017) - list.getFirstVisiblePosition());
        assertEquals(context.getResources().getColor(R.color.read_text),
                ((TextView) row.findViewById(R.id.news_title)).getCurrentTextColor());
        // A second request at the end finds nothing left; the list stays at 19 rows (15 + 4) and
        // its footer is removed.
        scrollToEnd(list);
        Loop.until(() -> list.getFooterViewsCount() == 0);
        assertEquals(PAGE_1.size() + PAGE_2.size(), ids(list).size());

        // After the pull the list drops back to 15 rows, and the cache read through ArticleDao
        // holds only page 1, so page 2's cached rows are gone.
        pullDown(list);
        Loop.until(() -> ids(list).size() == PAGE_1.size());
        assertEquals(PAGE_1, ids(list));
        assertEquals(Arrays.asList(1018L, 1019L), ids(gallery(list)));
        assertEquals(PAGE_1, ids(new ArticleDao(OpenHelperManager.getHelper(context, DatabaseHelper.class))
                .queryList(1, false, 0, 100)));
        // The footer is back because page 2 can be loaded again.
        assertEquals(1, list.getFooterViewsCount());
    }

    /** Offline the pull only closes its header; back online the next page still follows. */
    @Test
    public void pullDownOfflineOnlyStops() throws Exception {
        ListView list = open(columns());
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored further on; a null active network is how the test
        // goes offline.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        pullDown(list);
        // Adapter position 0 is the pull header, and its first child's height grows with a pull; a
        // height of 0 means the header is closed.
        View header = ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
        assertEquals(0, header.getLayoutParams().height);
        assertEquals(PAGE_1, ids(list));

        // Back online, the next page still loads, so an offline pull leaves paging working.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        scrollToEnd(list);
        Loop.until(() -> ids(list).size() == PAGE_1.size() + PAGE_2.size());
    }

    /** A drag that starts on the headline gallery is the gallery's: no pull starts. */
    @Test
    public void dragOnTheHeadlinesStartsNoPull() throws Exception {
        ListView list = open(columns());
        // A pull can only start at the top, so the list is scrolled up first; this also brings the
        // gallery into view.
        scroll(list, -1);
        int[] at = new int[2];
        gallery(list).getLocationOnScreen(at);
        // The drag starts 5 px inside the gallery's top-left corner, and lift is false, so the
        // finger stays down; a pull that had started would show as a header taller than 0.
        drag(list, at[0] + 5, at[1] + 5, false);
        View header = ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
        assertEquals(0, header.getLayoutParams().height);
    }

    /** Rows and headlines open through SkipNewsDetail by kind. */
    @Test
    public void tapsOpenEachKind() throws Exception {
        ListView list = open(columns());
        // Each tap takes the next started activity from the screen, so the four taps check four
        // separate starts in order.
        tap(list, 501, ZhuangTiNew.class);
        tap(list, 1006, AdtailWebView.class);
        tap(list, 2002, ZhiboWebActivity.class);
        Intent article = tap(list, 1001, WebNewsActivity.class);
        assertEquals(1001L, ((Article) article.getSerializableExtra("NEWS_DATA_LIST")).getId());
        assertEquals("要闻", article.getStringExtra("INTENT_COLUMN_NAME"));
        assertEquals(1L, article.getLongExtra("INTENT_COLUMN_ID", 0));

        // Gallery position 1 is the second headline, 1019.
        gallery(list).performItemClick(null, 1, 1);
        Intent headline = opened(WebNewsActivity.class);
        assertEquals(1019L, ((Article) headline.getSerializableExtra("NEWS_DATA_LIST")).getId());
    }

    /**
     * Column row child 3 has a non-empty URL and opens WebServiceActivity with the column name as
     * its title. Child 1 (column id 2) stays on the screen and refills the list with that column's
     * articles. list() is looked up on every poll rather than kept in a variable.
     */
    @Test
    public void webColumnOpensWebServiceOthersSwitchTheList() throws Exception {
        open(columns());
        ViewGroup row = (ViewGroup) screen.findViewById(R.id.column_row);
        row.getChildAt(3).performClick();
        Intent web = opened(WebServiceActivity.class);
        assertEquals(CITY, web.getStringExtra("INTENT_LINK_URL"));
        assertEquals("城市网页", web.getStringExtra("title"));

        row.getChildAt(1).performClick();
        Loop.until(() -> ids(list()).equals(Arrays.asList(2001L, 2002L, 2003L)));
    }

    /** The extras TransactionMainTabAct and ZhengqiActivity pass: the seeded type-4 columns. */
    private Intent columns() {
        // Stores a theme colour in PrefsFile before the activity is built.
        context.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).edit()
                .putString("ThemeColor", "#c8161d").commit();
        // Three parallel lists where index i gives column i's name, id and URL. An empty URL marks
        // a list column; only index 3 carries one.
        return new Intent(context, ModeNewActivity.class)
                .putStringArrayListExtra("namelist", new ArrayList<String>(Arrays.asList("要闻", "直播", "视听", "城市网页")))
                .putIntegerArrayListExtra("ColumnIdlist", new ArrayList<Integer>(Arrays.asList(1, 2, 3, 4)))
                .putStringArrayListExtra("mUrls", new ArrayList<String>(Arrays.asList("", "", "", CITY)));
    }

    private ListView open(Intent intent) throws Exception {
        // Waits until the list exists and holds at least one article, so callers always get a list
        // with its first page shown.
        screen = Robolectric.buildActivity(ModeNewActivity.class, intent).setup().get();
        Loop.until(() -> list() != null && !ids(list()).isEmpty());
        return list();
    }

    private ListView list() {
        return (ListView) screen.findViewById(R.id.create_newlist);
    }

    /**
     * getCount includes header and footer positions; ids(List) drops every item that is not an
     * Article.
     */
    private static List<Long> ids(AdapterView<?> list) {
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < list.getCount(); i++) {
            items.add(list.getItemAtPosition(i));
        }
        return ids(items);
    }

    private static List<Long> ids(List<?> items) {
        List<Long> ids = new ArrayList<Long>();
        for (Object item : items) {
            if (item instanceof Article) {
                ids.add(((Article) item).getId());
            }
        }
        return ids;
    }

    /**
     * Header views are made through the adapter for each header position, and exactly one of them
     * must be a Gallery, otherwise the assertion fails.
     */
    private static Gallery gallery(ListView list) {
        List<View> found = new ArrayList<View>();
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            found.add(list.getAdapter().getView(i, null, list));
        }
        found.removeIf(header -> !(header instanceof Gallery));
        assertEquals("headline galleries", 1, found.size());
        return (Gallery) found.get(0);
    }

    /**
     * Returns the adapter position, headers included, which is what performItemClick and the
     * getChildAt arithmetic need; throws AssertionError when no row has the id.
     */
    private static int position(ListView list, long id) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Article && ((Article) item).getId() == id) {
                return i;
            }
        }
        throw new AssertionError("no row " + id);
    }

    private Intent tap(ListView list, long id, Class<?> target) {
        list.performItemClick(null, position(list, id), 0);
        return opened(target);
    }

    private Intent opened(Class<?> target) {
        // Takes and removes the next started intent, so each call checks one new start.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Drags the list by steps to its end (1) or its top (-1), laid out as on a 320x470 screen. */
    private static void scroll(ListView list, int direction) {
        // Up to 100 steps of 200 px. The list is measured and laid out before each step because
        // scrollListBy and canScrollList depend on laid-out children, and the loop stops as soon
        // as no scroll is left in that direction.
        for (int i = 0; i < 100; i++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 320, 470);
            if (!list.canScrollList(direction)) {
                return;
            }
            list.scrollListBy(direction * 200);
        }
    }

    /** Scrolls to the last row and lets the list come to rest there. */
    private static void scrollToEnd(ListView list) {
        scroll(list, 1);
        // The listener is read from ListView's private mOnScrollListener field and told directly
        // that scrolling went idle; the scroll steps alone do not do this, and the idle report is
        // what starts the next page load in these tests.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** A finger pulls the list down from its top and lets go. */
    private static void pullDown(ListView list) {
        // Scrolled to the top first, since a pull starts only from there; (100, 300) lies inside
        // the 320x470 list.
        scroll(list, -1);
        drag(list, 100, 300, true);
    }

    /** A finger drags down by 160 from (x, y) on the screen, and lets go if lift. */
    private static void drag(ListView list, float x, float y, boolean lift) {
        // Every event shares one downTime, so the list treats them as a single gesture.
        long down = SystemClock.uptimeMillis();
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        // Offsets from y, one per action: down at y, moves to y+1, y+30, y+60 and y+160, and the
        // final up at y+160.
        float[] dys = { 0, 1, 30, 60, 160, 160 };
        // Without lift the last action, ACTION_UP, is left out: 5 of the 6 events are sent.
        for (int i = 0; i < actions.length - (lift ? 0 : 1); i++) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), actions[i], x, y + dys[i], 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        // Runs the work the touch events posted to the main looper before the caller checks the
        // header.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
