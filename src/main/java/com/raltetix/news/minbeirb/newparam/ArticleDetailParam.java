package com.raltetix.news.minbeirb.newparam;

import java.io.Serializable;

/**
 * Query of one article's live details for the user of the token.
 */
public class ArticleDetailParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private long Nid;
    private String Token;
    private int Id;

    /**
     * Fields are set only here, with no setters, so a param cannot change after it is built.
     */
    public ArticleDetailParam(long Nid, String Token, int Id) {
        this.Nid = Nid;
        this.Token = Token;
        this.Id = Id;
    }
}
