package com.raltetix.news.minbeirb.tcact;

import android.os.Bundle;

import com.raltetix.news.minbeirb.app.WebLinkstActivity;

/**
 * A product's page: INTENT_LINK_URL in the plain web page, titled with the product.
 */
public class DianPuUrlActivity extends WebLinkstActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so this title overrides any set there.
        setTitle(getIntent().getStringExtra("Title"));
    }
}
