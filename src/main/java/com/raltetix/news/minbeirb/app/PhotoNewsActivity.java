package com.raltetix.news.minbeirb.app;

/**
 * The picture-article page: the same extras and page as WebNewsActivity.
 */
public class PhotoNewsActivity extends WebNewsActivity {
}
