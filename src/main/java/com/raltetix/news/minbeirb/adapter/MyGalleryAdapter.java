/*
 * Builds the headline gallery and feeds it. initView creates the Gallery, sets this adapter on it
 * and hooks clicks, after which the gallery asks getCount and getView for its pages. Each page is
 * a FrameLayout whose child 0 is the picture and child 1 the title strip, and getView relies on
 * that child order when it reuses a page. A click looks up the article at the tapped position in
 * the same list and passes it, with the column name and id, to SkipNewsDetail.
 */
package com.raltetix.news.minbeirb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltetix.news.minbeirb.data.Article;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the headline header of a news column list: a gallery with one page (image and title)
 * per top article; a tap on a page opens that article.
 */
public class MyGalleryAdapter extends BaseAdapter {

    /**
     * Every position the gallery passes in indexes this list, so its size is the page count and
     * the click handler finds the same article the page shows.
     */
    private final List<Article> mTopArticles;
    private final Context mContext;
    private final String mColumnName;
    private final Long mColumnId;

    /**
     * Copies the top articles, as the caller clears its list on a refresh. The pages are built
     * in code, so the inflater is not used.
     */
    public MyGalleryAdapter(List<Article> topArticles, Context context, LayoutInflater inflater,
            String columnName, Long columnId) {
        mTopArticles = new ArrayList<Article>(topArticles);
        mContext = context;
        mColumnName = columnName;
        mColumnId = columnId;
    }

    /** Returns the header view: a gallery half as high as the screen is wide. */
    public View initView() {
        Gallery gallery = new Gallery(mContext);
        // The height is widthPixels / 2; for example, a 1080-pixel-wide screen gives a 540-pixel
        // header. AbsListView params are used because a view added to a ListView needs them.
        gallery.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                mContext.getResources().getDisplayMetrics().widthPixels / 2));
        gallery.setSpacing(0);
        // An alpha of 1 keeps the pages beside the selected one fully opaque instead of dimmed.
        gallery.setUnselectedAlpha(1f);
        gallery.setAdapter(this);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the tapped page's index in mTopArticles, the same value getItemId
                // returns as the id.
                new SkipNewsDetail(mTopArticles.get(position), mContext, mColumnName, mColumnId)
                        .skipNewsDetailActivity();
            }
        });
        return gallery;
    }

    @Override
    public int getCount() {
        return mTopArticles.size();
    }

    @Override
    public Object getItem(int position) {
        return mTopArticles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused view is always a page built below, so the cast and child indexes 0 and 1 hold.
        // Only a null convertView causes a new page to be built.
        FrameLayout page = (FrameLayout) convertView;
        if (page == null) {
            page = new FrameLayout(mContext);
            page.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
                    Gallery.LayoutParams.MATCH_PARENT));
            ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            TextView title = new TextView(mContext);
            title.setTextColor(Color.WHITE);
            // Half-transparent black (alpha 0x80) behind white text keeps the title readable over
            // any picture.
            title.setBackgroundColor(0x80000000);
            title.setSingleLine(true);
            // This is 8 dp in pixels. On a density 2.0 screen pad is 16, so the title gets 16 px
            // at the sides and 8 px at the top and bottom.
            int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
            title.setPadding(pad, pad / 2, pad, pad / 2);
            page.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        Article article = mTopArticles.get(position);
        // The image and text are set on every call, for new and reused pages alike, so a recycled
        // page never keeps the previous article. The article's image path is appended to a fixed
        // host prefix.
        Glide.with(mContext).load("http://media.example" + article.getImgSrc()).crossFade()
                .into((ImageView) page.getChildAt(0));
        ((TextView) page.getChildAt(1)).setText(article.getTitle());
        return page;
    }
}
