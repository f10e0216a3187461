package com.raltetix.news.minbeirb.app;

import android.os.Bundle;

import com.raltetix.news.minbeirb.data.Article;

/**
 * An ad article's link, opened in the plain web page.
 */
public class AdtailWebView extends WebLinkstActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Article ad = (Article) getIntent().getSerializableExtra("NEWS_DATA_LIST");
        // Set before super.onCreate so the link extra is already in the intent when the parent
        // screen starts.
        getIntent().putExtra("INTENT_LINK_URL", ad.getUrl());
        super.onCreate(savedInstanceState);
    }
}
