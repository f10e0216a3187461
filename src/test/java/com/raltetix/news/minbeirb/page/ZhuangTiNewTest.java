/*
 * Builds subject article 501 from JSON with Gson, passes it through SkipNewsDetail from a plain
 * activity as a column row does, and builds ZhuangTiNew from the started intent. One test checks
 * the subject title, its articles in order, and that a tap opens WebNewsActivity with the subject
 * title as the column name. The other stops the server first and expects the subject to stay open
 * with an empty list.
 */
package com.raltetix.news.minbeirb.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raltetix.news.minbeirb.Loop;
import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.ServerRule;
import com.raltetix.news.minbeirb.adapter.SkipNewsDetail;
import com.raltetix.news.minbeirb.app.WebNewsActivity;
import com.raltetix.news.minbeirb.data.Article;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A subject's article list, opened from a subject row of a news column.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhuangTiNewTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void subjectRowOpensItsArticlesAndATapOpensOne() throws Exception {
        Activity subject = openSubject();
        ListView list = (ListView) subject.findViewById(R.id.zt_list);
        Loop.until(() -> list.getCount() > 0);

        assertEquals("专题：海丝文化周", ((TextView) subject.findViewById(R.id.zt_title)).getText().toString());
        List<Long> ids = new ArrayList<Long>();
        for (int i = 0; i < list.getCount(); i++) {
            ids.add(((Article) list.getItemAtPosition(i)).getId());
        }
        // 1002 also appears on the news column's first page; a subject can list an article that
        // sits in a column too.
        assertEquals(Arrays.asList(5011L, 5012L, 1002L), ids);

        // Position 1 is the second article, 5012.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(subject).getNextStartedActivity();
        assertEquals(WebNewsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5012L, ((Article) next.getSerializableExtra("NEWS_DATA_LIST")).getId());
        // The subject's title, not the column's "要闻", is passed on as the column name.
        assertEquals("专题：海丝文化周", next.getStringExtra("INTENT_COLUMN_NAME"));
    }

    /** No answer from the server: the subject stays open with an empty list. */
    @Test
    public void serverDownLeavesAnEmptyList() throws Exception {
        server.server().stop();
        Activity subject = openSubject();
        // AsyncTasks here run one after another, so once this no-op task started after the screen
        // is FINISHED, the screen's own load has ended as well.
        AsyncTask<Void, Void, Void> after = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }
        }.execute();
        Loop.until(() -> after.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(0, ((ListView) subject.findViewById(R.id.zt_list)).getCount());
    }

    /** A tap on subject 501 in a column list, as ReNewFragment hands it to SkipNewsDetail. */
    private Activity openSubject() {
        context.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).edit().putString("ThemeColor", "#c8161d").commit();
        Activity column = Robolectric.buildActivity(Activity.class).setup().get();
        // Fields as in a column list entry; the assertion below checks that SkipNewsDetail sends
        // this one to ZhuangTiNew.
        Article article = new Gson().fromJson("{Id:501, Title:'专题：海丝文化周', Type:7, TypeValue:4, MediaType:1}",
                Article.class);
        new SkipNewsDetail(article, column, "要闻", 1L).skipNewsDetailActivity();
        Intent intent = shadowOf(column).getNextStartedActivity();
        assertEquals(ZhuangTiNew.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ZhuangTiNew.class, intent).setup().get();
    }
}
