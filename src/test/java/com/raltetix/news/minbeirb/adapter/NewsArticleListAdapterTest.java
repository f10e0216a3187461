/*
 * Robolectric tests of NewsArticleListAdapter's row rendering. One test opens ModeNewActivity
 * against the stub server and unwraps the list's adapter to check the real first column. The
 * others build adapters from inline JSON articles parsed by Gson and inspect getItemViewType and
 * freshly built row views. Times are written relative to the current clock, in both the space and
 * T forms, so the expected relative labels stay stable on any day. The texts helper reads one
 * field from every row and writes "-" where the field is missing or hidden.
 */
package com.raltetix.news.minbeirb.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raltetix.news.minbeirb.Loop;
import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.ServerRule;
import com.raltetix.news.minbeirb.app.ModeNewActivity;
import com.raltetix.news.minbeirb.data.Article;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The rows of an article list: layout per kind, post times, comment counts, read state, live labels.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsArticleListAdapterTest {

    /**
     * Millisecond units for building post and live times relative to now.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Only the column test needs the server; for the others the stub is simply running.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void themeColour() {
        // Seeds a theme colour under "ThemeColor" before each test, so code reading that key finds
        // a value. commit writes it before the test body runs.
        context.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).edit()
                .putString("ThemeColor", "#c8161d").commit();
    }

    /** The first news column as the news tab shows it: one layout per kind, the first row's texts. */
    @Test
    public void columnRowsTakeTheirKindsLayoutAndTexts() throws Exception {
        // The activity gets one column, with the name 要闻, id 1 and an empty URL, as parallel list
        // extras.
        Intent intent = new Intent(context, ModeNewActivity.class);
        intent.putStringArrayListExtra("namelist", new ArrayList<String>(Arrays.asList("要闻")));
        intent.putIntegerArrayListExtra("ColumnIdlist", new ArrayList<Integer>(Arrays.asList(1)));
        intent.putStringArrayListExtra("mUrls", new ArrayList<String>(Arrays.asList("")));
        ListView list = (ListView) Robolectric.buildActivity(ModeNewActivity.class, intent).setup().get()
                .findViewById(R.id.create_newlist);
        // Rows arrive from the stub server on a background thread, so the main looper is pumped
        // until more than 15 rows are present.
        Loop.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 15);
        // The list wraps its adapter in a HeaderViewListAdapter once header views are added, so
        // the adapter under test is unwrapped first.
        NewsArticleListAdapter adapter = (NewsArticleListAdapter) ((HeaderViewListAdapter) list.getAdapter())
                .getWrappedAdapter();

        // 1001 1002 1003 1004 1005 1006 501 2002 1007 1008..1013
        assertEquals(Arrays.asList(1, 1, 3, 4, 5, 7, 6, 8, 0, 1, 1, 1, 1, 1, 1), types(adapter));
        assertEquals("福州地铁4号线全线贯通", texts(adapter, R.id.news_title).get(0));
        assertEquals("5分钟前", texts(adapter, R.id.post_dtime).get(0));
        assertEquals("2条评论", texts(adapter, R.id.text_imamout).get(0));
    }

    /** The first matching rule wins. */
    @Test
    public void viewTypeRulesInOrder() {
        // Gson maps the unquoted keys and single-quoted values onto Article fields; fields left
        // out keep their defaults.
        NewsArticleListAdapter adapter = adapter(false,
                "{Type:3, ImgSrcs:'/a.jpg'}",
                "{Type:7, TypeValue:15, MediaType:2, ImgSrcs:'/a.jpg,/b.jpg'}",
                "{Type:1, MediaType:6, ImgSrc:'/a.jpg'}",
                "{Type:7, TypeValue:15}",
                "{Type:-8, MediaType:8}");
        assertEquals(Arrays.asList(0, 3, 1, 6, 9), types(adapter));
    }

    /** Post times from now back, in both forms, each row taking its own time. */
    @Test
    public void postTimesShowTheirAge() {
        long now = System.currentTimeMillis();
        // Seven ages, alternating separators. Traced against the expected list: 20 s ago reads
        // 1分钟前, 5 min 20 s reads 5分钟前, 45 min reads 半小时前, 5 h 10 min reads 5小时前, 3 days shows
        // month-day, 18 h reads 12小时前, and 20 days leaves the field hidden.
        String[] ages = { at(now - 20000, ' '), at(now - 5 * MINUTE - 20000, 'T'), at(now - 45 * MINUTE, ' '),
                at(now - 5 * HOUR - 10 * MINUTE, 'T'), at(now - 3 * DAY, ' '), at(now - 18 * HOUR, ' '),
                at(now - 20 * DAY, 'T') };
        List<String> rows = new ArrayList<String>();
        for (String time : ages) {
            rows.add("{Type:1, MediaType:1, IsShowPostDateTime:1, PostDateTime:'" + time + "'}");
        }
        // The same time as the second row, but with IsShowPostDateTime 0, so the field must be
        // hidden ("-").
        rows.add("{Type:1, MediaType:1, IsShowPostDateTime:0, PostDateTime:'" + ages[1] + "'}");
        NewsArticleListAdapter adapter = adapter(false, rows.toArray(new String[0]));
        // Formatted with the same default time zone as at(), so the expected month-day matches
        // what the adapter parses back.
        String monthDay = new SimpleDateFormat("MM-dd").format(new Date(now - 3 * DAY));
        assertEquals(Arrays.asList("1分钟前", "5分钟前", "半小时前", "5小时前", monthDay, "12小时前", "-", "-"),
                texts(adapter, R.id.post_dtime));
    }

    /** Lists count comments (万 from 10000 on); the detail page shows the section name there instead. */
    @Test
    public void commentCountsAndSectionNames() {
        // The boundary pair: 9999 keeps the digits, 10000 switches to 1万评, and 0 hides the field.
        NewsArticleListAdapter list = adapter(false, "{CommentCount:9999}", "{CommentCount:10000}", "{CommentCount:0}");
        assertEquals(Arrays.asList("9999条评论", "1万评", "-"), texts(list, R.id.text_imamout));
        // true is the detail-page form. It shows ParentClassName, and without one the field is
        // hidden.
        NewsArticleListAdapter detail = adapter(true, "{CommentCount:5, ParentClassName:'办事指南'}", "{CommentCount:5}");
        assertEquals(Arrays.asList("办事指南", "-"), texts(detail, R.id.text_imamout));
    }

    @Test
    public void readRowsAreGreyUnreadOnesBlack() {
        NewsArticleListAdapter adapter = adapter(false, "{IsReaded:1}", "{IsReaded:0}");
        // Pairs ordered row by row: read title, read description, unread title, unread
        // description.
        int[] colours = { R.color.read_text, R.color.read_text, R.color.black, R.color.text_mtab };
        int[] fields = { R.id.news_title, R.id.news_description };
        for (int i = 0; i < colours.length; i++) {
            // i / 2 picks row 0 or 1 and i % 2 picks the title or the description. For example, i
            // = 3 checks row 1's description against text_mtab.
            assertEquals(context.getResources().getColor(colours[i]),
                    ((TextView) adapter.getView(i / 2, null, null).findViewById(fields[i % 2])).getCurrentTextColor());
        }
    }

    /** Previews show their start (today, tomorrow, later); running and past lives their participants. */
    @Test
    public void liveRowsShowStartOrParticipants() {
        long now = System.currentTimeMillis();
        String preview = "{Type:8, MediaType:8, LiveStatus:1, LiveStartTime:'";
        // The first row keeps only yyyy-MM-dd of tomorrow and appends a fixed T19:30:00. The
        // second takes today's date with 23:59:00. The third is a full timestamp two days ahead.
        // The last two are a running and a past live, which show ParNum.
        NewsArticleListAdapter adapter = adapter(false,
                preview + at(now + DAY, 'T').substring(0, 10) + "T19:30:00'}",
                preview + at(now, ' ').substring(0, 10) + " 23:59:00'}",
                preview + at(now + 2 * DAY, ' ') + "'}",
                "{Type:8, MediaType:8, LiveStatus:2, ParNum:1234}",
                "{Type:-8, MediaType:8, LiveStatus:3, ParNum:5678}");
        // The later preview shows month, day and minutes; the seconds in its timestamp are
        // dropped.
        String later = new SimpleDateFormat("MM-dd HH:mm").format(new Date(now + 2 * DAY));
        assertEquals(Arrays.asList("明天19:30", "今天23:59", later, "1234", "5678"), texts(adapter, R.id.zhibo_time));
    }

    /**
     * isShow goes straight to the adapter's constructor; true selects the detail-page form checked
     * above.
     */
    private NewsArticleListAdapter adapter(boolean isShow, String... json) {
        List<Article> articles = new ArrayList<Article>();
        for (String article : json) {
            articles.add(new Gson().fromJson(article, Article.class));
        }
        return new NewsArticleListAdapter(context, articles, isShow);
    }

    /**
     * Replacing the space with 'T' yields the yyyy-MM-ddTHH:mm:ss form, so both timestamp forms
     * can be fed in.
     */
    private static String at(long millis, char separator) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis)).replace(' ', separator);
    }

    private static List<Integer> types(NewsArticleListAdapter adapter) {
        List<Integer> types = new ArrayList<Integer>();
        for (int i = 0; i < adapter.getCount(); i++) {
            types.add(adapter.getItemViewType(i));
        }
        return types;
    }

    /** Each row's text in the field, "-" where it is hidden or missing. */
    private static List<String> texts(NewsArticleListAdapter adapter, int id) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes each row a fresh view, with no state left from another row.
            // The field is null when that row's layout has no such view.
            TextView field = (TextView) adapter.getView(i, null, null).findViewById(id);
            texts.add(field != null && field.getVisibility() == View.VISIBLE ? field.getText().toString() : "-");
        }
        return texts;
    }
}
