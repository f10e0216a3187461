/*
 * Request body for a comment from the article page. It holds the title and text, the poster's U_Id
 * and token, and the Nid, ArticleId, Idx, FlowIdx, FloorIdx and TypeValue identifiers. Every field
 * except U_Id is a String, so numeric ids are passed as text. Unset strings stay null.
 */
package com.raltetix.news.minbeirb.net.data;

import java.io.Serializable;

/**
 * A comment posted from the article page.
 */
public class NewsCommentParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private String Title;
    private String Detail;
    /**
     * U_Id is the only int, so a user id must fit in 32 bits; if it is never set it is 0.
     */
    private int U_Id;
    private String Token;
    private String Nid;
    private String ArticleId;
    private String Idx;
    private String FlowIdx;
    private String FloorIdx;
    private String TypeValue;

    public void setTitle(String Title) {
        this.Title = Title;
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

    public void setNid(String Nid) {
        this.Nid = Nid;
    }

    public void setArticleId(String ArticleId) {
        this.ArticleId = ArticleId;
    }

    public void setIdx(String Idx) {
        this.Idx = Idx;
    }

    public void setFlowIdx(String FlowIdx) {
        this.FlowIdx = FlowIdx;
    }

    public void setFloorIdx(String FloorIdx) {
        this.FloorIdx = FloorIdx;
    }

    public void setTypeValue(String TypeValue) {
        this.TypeValue = TypeValue;
    }
}
