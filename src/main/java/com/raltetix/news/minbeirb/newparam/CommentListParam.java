/*
 * Query for an article's comments: the newspaper and article ids are ints and TypeValue is text.
 * Unset ints stay 0 and an unset TypeValue stays null.
 */
package com.raltetix.news.minbeirb.newparam;

import java.io.Serializable;

/**
 * Query of an article's comments.
 */
public class CommentListParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private int Nid;
    private int ArticleId;
    private String TypeValue;

    public void setNid(int Nid) {
        this.Nid = Nid;
    }

    public void setArticleId(int ArticleId) {
        this.ArticleId = ArticleId;
    }

    public void setTypeValue(String TypeValue) {
        this.TypeValue = TypeValue;
    }
}
