package com.raltetix.news.minbeirb.data;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a column: its articles and the column's top articles.
 */
public class GetArticleListResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Either list is null when the answer lacks it, so check before iterating.
     */
    private List<Article> ArticleList;
    private List<Article> TopArticle;

    public List<Article> getArticleList() {
        return ArticleList;
    }

    public List<Article> getTopArticle() {
        return TopArticle;
    }
}
