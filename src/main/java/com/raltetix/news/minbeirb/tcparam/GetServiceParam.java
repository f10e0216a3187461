/*
 * Query for the merchant index: newspaper code, city and menu type, set through setters, with no
 * getters here.
 */
package com.raltetix.news.minbeirb.tcparam;

import java.io.Serializable;

/**
 * Query of the merchant index.
 */
public class GetServiceParam implements Serializable {

    /**
     * Fixed so serialized copies stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private long NewsPaperCodeIdx;
    private int CityID;
    private int MenuTypeInClassify;

    public void setNewsPaperCodeIdx(long NewsPaperCodeIdx) {
        this.NewsPaperCodeIdx = NewsPaperCodeIdx;
    }

    public void setCityID(int CityID) {
        this.CityID = CityID;
    }

    public void setMenuTypeInClassify(int MenuTypeInClassify) {
        this.MenuTypeInClassify = MenuTypeInClassify;
    }
}
