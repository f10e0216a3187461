package com.raltetix.news.minbeirb.app;

/**
 * The article page as the government-services list opens it: the same extras as WebNewsActivity.
 */
public class ZhengWuWeb extends WebNewsActivity {
}
