/*
 * Shows the articles of one subject in a list under a title bar painted in the saved theme colour.
 * onCreate binds the list adapter to mArticles, which stays empty until SubjectTask, started last,
 * fetches the subject's article list in the background. onPostExecute then appends the articles to
 * that same list and tells the adapter. Tapping a row hands that article and the screen title to
 * SkipNewsDetail.
 */
package com.raltetix.news.minbeirb.page;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.adapter.NewsArticleListAdapter;
import com.raltetix.news.minbeirb.adapter.SkipNewsDetail;
import com.raltetix.news.minbeirb.app.BaseActivity;
import com.raltetix.news.minbeirb.common.Settings;
import com.raltetix.news.minbeirb.data.Article;
import com.raltetix.news.minbeirb.data.GetArticleListResult;
import com.raltetix.news.minbeirb.newparam.SubjectParam;
import com.totyu.lib.communication.http.JSONAccessor;

import java.util.ArrayList;
import java.util.List;

/**
 * The articles of a subject (SubjectId), under its title; a tap opens the article.
 */
public class ZhuangTiNew extends BaseActivity {

    /**
     * Shared by the adapter and the click handler, so a row's position is its index here; it is
     * changed only on the main thread in onPostExecute.
     */
    private final List<Article> mArticles = new ArrayList<Article>();
    private NewsArticleListAdapter mAdapter;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhuangti_layout);
        SharedPreferences settings = getSharedPreferences("PrefsFile", MODE_PRIVATE);
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(settings.getString("ThemeColor", "")));
        mTitle = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.zt_title)).setText(mTitle);
        findViewById(R.id.zt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView list = (ListView) findViewById(R.id.zt_list);
        // The adapter reads mArticles itself, so adding to the list and calling
        // notifyDataSetChanged is enough to show new rows.
        mAdapter = new NewsArticleListAdapter(this, mArticles, false);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added to this list, so position maps straight to an index in
                // mArticles.
                new SkipNewsDetail(mArticles.get(position), ZhuangTiNew.this, mTitle, 0L).skipNewsDetailActivity();
            }
        });
        // A missing SubjectId extra yields 0, which is still sent as the subject id.
        new SubjectTask(getIntent().getIntExtra("SubjectId", 0)).execute();
    }

    private class SubjectTask extends AsyncTask<Void, Void, GetArticleListResult> {
        private final int mSubjectId;

        SubjectTask(int subjectId) {
            mSubjectId = subjectId;
        }

        @Override
        protected GetArticleListResult doInBackground(Void... params) {
            SubjectParam param = new SubjectParam();
            // Settings.NID is held as text and sent to the server as an int.
            param.setNid(Integer.parseInt(Settings.NID));
            param.setSubjectId(mSubjectId);
            return new JSONAccessor(ZhuangTiNew.this, JSONAccessor.METHOD_GET).execute(Settings.SUBJECTLIST_URL, param,
                    GetArticleListResult.class);
        }

        @Override
        protected void onPostExecute(GetArticleListResult result) {
            // A null result or a null list leaves the screen unchanged with no message; a
            // successful answer is appended, and only one task is started per onCreate.
            if (result != null && result.getArticleList() != null) {
                mArticles.addAll(result.getArticleList());
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
