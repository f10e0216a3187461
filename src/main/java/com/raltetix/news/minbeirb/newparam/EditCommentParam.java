/*
 * Request body for a comment from the live page. Unlike the article-page comment it uses numeric
 * types: Idx and ArticleId are longs, and the user, newspaper, flow, floor and type values are
 * ints. Only Detail and Token are text, so callers pass numbers here, and any number left unset
 * defaults to 0.
 */
package com.raltetix.news.minbeirb.newparam;

import java.io.Serializable;

/**
 * A comment posted from the live page.
 */
public class EditCommentParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private long Idx;
    private String Detail;
    private int U_Id;
    private String Token;
    private int Nid;
    private long ArticleId;
    private int FlowIdx;
    private int FloorIdx;
    private int TypeValue;

    public void setIdx(long Idx) {
        this.Idx = Idx;
    }

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }

    public void setU_Id(int U_Id) {
        this.U_Id = U_Id;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public void setNid(int Nid) {
        this.Nid = Nid;
    }

    public void setArticleId(long ArticleId) {
        this.ArticleId = ArticleId;
    }

    public void setFlowIdx(int FlowIdx) {
        this.FlowIdx = FlowIdx;
    }

    public void setFloorIdx(int FloorIdx) {
        this.FloorIdx = FloorIdx;
    }

    public void setTypeValue(int TypeValue) {
        this.TypeValue = TypeValue;
    }
}
