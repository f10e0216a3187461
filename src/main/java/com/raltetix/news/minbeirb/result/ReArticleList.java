package com.raltetix.news.minbeirb.result;

import com.raltetix.news.minbeirb.data.GetArticleListResult;

/**
 * One page of the government-services articles.
 */
public class ReArticleList extends GetArticleListResult {
}
