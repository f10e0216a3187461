/*
 * Shows a grid of products, fetched PAGE_SIZE at a time. onCreate sets up the grid and asks for
 * page 1; each time scrolling stops with the last cell visible, nextPage asks for the following
 * page, unless a request is still running or the last page came back short. ProductTask sends the
 * page number, the category Idx and the search text from the intent, then appends the result to
 * mProducts, which backs ProductAdapter. Subclasses change only listUrl to read the same kind of
 * list from another address.
 */
package com.raltetix.news.minbeirb.tcact;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.app.BaseActivity;
import com.raltetix.news.minbeirb.common.Settings;
import com.raltetix.news.minbeirb.newparam.LinkhotParam;
import com.raltetix.news.minbeirb.result.LinkhotResult;
import com.totyu.lib.communication.http.JSONAccessor;

import java.util.ArrayList;
import java.util.List;

/**
 * A product grid of a category (Idx) or a search text (edittext), a page at a time as the grid
 * is scrolled to its end; a tap opens the product's page. The subject and flash-sale lists are
 * the same screen over another address.
 */
public class SuareAct extends BaseActivity {

    /**
     * A page with fewer items than this marks the end; a page of exactly 20 leads to one more
     * request, which sets mEnd if it comes back empty.
     */
    private static final int PAGE_SIZE = 20;
    private final List<LinkhotResult.Data.MoreData> mProducts = new ArrayList<LinkhotResult.Data.MoreData>();
    private ProductAdapter mAdapter;
    /**
     * Held so nextPage can tell whether a request is still in flight.
     */
    private ProductTask mTask;
    /**
     * Last page that loaded; 0 before any, so the first request asks for page 1.
     */
    private int mPage;
    /**
     * Set once a page is shorter than PAGE_SIZE; from then on nextPage does nothing.
     */
    private boolean mEnd;
    /**
     * Kept for the adapter, which colours each present price with it.
     */
    private String themeColor;

    /** The address the products come from. */
    protected String listUrl() {
        // XianCityActivity and TimeQiangActivity override this; the rest of the screen is the same
        // for them.
        return Settings.TAOSHLIST_URL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suare_act);
        SharedPreferences settings = getSharedPreferences("PrefsFile", MODE_PRIVATE);
        themeColor = settings.getString("ThemeColor", "");
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        ((TextView) findViewById(R.id.suare_title)).setText(firstOf("qTitle", "name", "Seachname"));
        findViewById(R.id.suare_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GridView grid = (GridView) findViewById(R.id.suare_grid);
        // The empty view shows while mProducts is empty, both before the first page arrives and
        // after a failed first load.
        grid.setEmptyView(findViewById(R.id.suare_empty));
        mAdapter = new ProductAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LinkhotResult.Data.MoreData data = mProducts.get(position);
                Intent intent = new Intent(SuareAct.this, DianPuUrlActivity.class);
                intent.putExtra("GoodsID", String.valueOf(data.getProductId()));
                intent.putExtra("Image", data.getImage());
                intent.putExtra("Title", data.getTitle());
                intent.putExtra("INTENT_LINK_URL", data.getUrl());
                startActivity(intent);
            }
        });
        grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                // Checked only when scrolling comes to rest: with 40 cells the last one is on
                // screen when the last visible position is 39, and 39 + 1 equals the count.
                if (state == SCROLL_STATE_IDLE && view.getLastVisiblePosition() + 1 == view.getCount()) {
                    nextPage();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
        // Loads page 1 straight away; later pages come only from the scroll listener.
        nextPage();
    }

    /**
     * Returns the first non-empty extra in key order, so qTitle wins over name and name over
     * Seachname; gives "" when none is set.
     */
    private String firstOf(String... keys) {
        for (String key : keys) {
            String value = getIntent().getStringExtra(key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    private void nextPage() {
        // A task that is pending or running blocks a new one, so a second scroll stop during a
        // load does not ask for the same page twice.
        if (!mEnd && (mTask == null || mTask.getStatus() == AsyncTask.Status.FINISHED)) {
            mTask = new ProductTask();
            // mPage moves only in onPostExecute, so after a failed load the next scroll stop asks
            // for the same page again.
            mTask.execute(mPage + 1);
        }
    }

    private class ProductTask extends AsyncTask<Integer, Void, LinkhotResult> {
        private int mRequested;

        @Override
        protected LinkhotResult doInBackground(Integer... page) {
            // Kept for onPostExecute, which advances mPage to it only once this page has arrived.
            mRequested = page[0];
            LinkhotParam param = new LinkhotParam();
            param.setNewsPaperCodeIdx(Integer.parseInt(Settings.NID));
            param.setPage(mRequested);
            param.setPageSize(PAGE_SIZE);
            param.setIdx(getIntent().getIntExtra("Idx", 0));
            // Idx falls back to 0 and the keyword to null when the intent lacks them; both are
            // sent with every page.
            param.setKeyWord(getIntent().getStringExtra("edittext"));
            return new JSONAccessor(SuareAct.this, JSONAccessor.METHOD_GET).execute(listUrl(), param, LinkhotResult.class);
        }

        @Override
        protected void onPostExecute(LinkhotResult result) {
            // A failure returns before mPage or mEnd change, so no page is skipped.
            if (result == null || result.getCode() != 0 || result.getData() == null) {
                return;
            }
            List<LinkhotResult.Data.MoreData> page = result.getData().getData();
            mPage = mRequested;
            // For example 20 items leave mEnd false, while 7 items set it and stop further
            // requests.
            mEnd = page.size() < PAGE_SIZE;
            mProducts.addAll(page);
            mAdapter.notifyDataSetChanged();
        }
    }

    private class ProductAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mProducts.size();
        }

        @Override
        public LinkhotResult.Data.MoreData getItem(int position) {
            return mProducts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled cell is reused as is; only a fresh cell is inflated.
                convertView = getLayoutInflater().inflate(R.layout.hot_gridview_item_, parent, false);
            }
            LinkhotResult.Data.MoreData data = getItem(position);
            ((TextView) convertView.findViewById(R.id.name_item)).setText(data.getTitle());
            TextView present = (TextView) convertView.findViewById(R.id.xianjia_sort);
            present.setText("￥" + data.getPresentPrice());
            present.setTextColor(Color.parseColor(themeColor));
            TextView original = (TextView) convertView.findViewById(R.id.yuan_item);
            original.setText("￥" + data.getOriginalPrice());
            // setFlags replaces the paint's whole flag set, leaving strike-through and
            // anti-aliasing as its only flags.
            original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            ((TextView) convertView.findViewById(R.id.shouchu)).setText(getString(R.string.yishu) + data.getSaledCount());
            // The application context ties Glide's request to the app's lifetime rather than to
            // this screen's.
            Glide.with(getApplicationContext()).load(data.getImage()).crossFade()
                    .into((ImageView) convertView.findViewById(R.id.img_icon));
            return convertView;
        }
    }
}
