package com.raltetix.news.minbeirb.page;

import android.os.Bundle;

import com.raltetix.news.minbeirb.app.WebLinkstActivity;

/**
 * A full-screen link of a service page (WLWZ_URL), opened in the plain web page.
 */
public class WlwzWebActivity extends WebLinkstActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Copied before super.onCreate so the link page finds its url under INTENT_LINK_URL.
        getIntent().putExtra("INTENT_LINK_URL", getIntent().getStringExtra("WLWZ_URL"));
        super.onCreate(savedInstanceState);
    }
}
