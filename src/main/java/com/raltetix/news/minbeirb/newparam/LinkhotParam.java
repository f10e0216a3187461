package com.raltetix.news.minbeirb.newparam;

import java.io.Serializable;

/**
 * One page of a merchant product list; Idx and KeyWord narrow it to a category, subject or search text.
 */
public class LinkhotParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private int NewsPaperCodeIdx;
    /**
     * Named Page here, where LinkParam uses PageIndex; both ints default to 0.
     */
    private int Page;
    private int PageSize;
    private int Idx;
    /**
     * KeyWord stays null when no search text is set.
     */
    private String KeyWord;

    public void setNewsPaperCodeIdx(int NewsPaperCodeIdx) {
        this.NewsPaperCodeIdx = NewsPaperCodeIdx;
    }

    public void setPage(int Page) {
        this.Page = Page;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public void setIdx(int Idx) {
        this.Idx = Idx;
    }

    public void setKeyWord(String KeyWord) {
        this.KeyWord = KeyWord;
    }
}
