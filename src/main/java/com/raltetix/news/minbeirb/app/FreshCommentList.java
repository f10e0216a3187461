/*
 * Lists one article's comments in a two-line list. onCreate binds an empty row list to a
 * SimpleAdapter and starts CommentTask. The task fetches the comments off the main thread, then on
 * the main thread turns each comment into a row and refreshes the adapter. The order hook lets a
 * subclass rearrange the comments before they become rows.
 */
package com.raltetix.news.minbeirb.app;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.common.Settings;
import com.raltetix.news.minbeirb.newparam.CommentListParam;
import com.raltetix.news.minbeirb.result.CommentResult;
import com.totyu.lib.communication.http.JSONAccessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A tab of ListComment: the comments of article Id in the server's order, or a line saying
 * there are none.
 */
public class FreshCommentList extends Activity {

    /**
     * These keys pair index by index with TO: "head" fills text1 and "detail" fills text2 of the
     * two-line item.
     */
    private static final String[] FROM = { "head", "detail" };
    private static final int[] TO = { android.R.id.text1, android.R.id.text2 };
    /**
     * mAdapter reads this list directly. Rows are added only on the main thread in onPostExecute,
     * and notifyDataSetChanged follows the additions.
     */
    private final List<Map<String, String>> mRows = new ArrayList<Map<String, String>>();
    private android.widget.SimpleAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_list);
        ListView list = (ListView) findViewById(R.id.comment_list);
        // The empty view shows in place of the list until rows arrive, and it stays if none ever
        // do.
        list.setEmptyView(findViewById(R.id.comment_empty));
        mAdapter = new android.widget.SimpleAdapter(this, mRows, android.R.layout.simple_list_item_2, FROM, TO);
        list.setAdapter(mAdapter);
        new CommentTask().execute();
    }

    /** The comments as they will be listed; this tab keeps the server's order. */
    protected List<CommentResult.Comment> order(List<CommentResult.Comment> comments) {
        return comments;
    }

    private class CommentTask extends AsyncTask<Void, Void, CommentResult> {
        @Override
        protected CommentResult doInBackground(Void... params) {
            CommentListParam param = new CommentListParam();
            param.setNid(Integer.parseInt(Settings.NID));
            // When the Id extra is missing, -1 is sent as the article id.
            param.setArticleId(getIntent().getIntExtra("Id", -1));
            param.setTypeValue(getIntent().getStringExtra("TypeValue_key"));
            return new JSONAccessor(FreshCommentList.this, JSONAccessor.METHOD_GET).execute(Settings.ARTICLE_COMMENTS_GET, param,
                    CommentResult.class);
        }

        @Override
        protected void onPostExecute(CommentResult result) {
            // A failed request or missing data returns before any row is added, so the list stays
            // empty.
            if (result == null || result.getData() == null) {
                return;
            }
            for (CommentResult.Comment comment : order(result.getData())) {
                Map<String, String> row = new HashMap<String, String>();
                row.put("head", comment.getUser_Name() + "  " + comment.getPostDateTime());
                row.put("detail", comment.getDetail());
                mRows.add(row);
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
