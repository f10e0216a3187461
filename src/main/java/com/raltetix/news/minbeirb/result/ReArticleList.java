package com.raltetix.news.minbeirb.result;

import com.raltetix.news.minbeirb.data.Article;
import java.io.Serializable;
import java.util.List;

/**
 * One page of the government-services articles.
 */
public class ReArticleList implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Article> TopArticle;
    private List<Article> ArticleList;

    public List<Article> getTopArticle() {
        return TopArticle;
    }

    public List<Article> getArticleList() {
        return ArticleList;
    }
}
