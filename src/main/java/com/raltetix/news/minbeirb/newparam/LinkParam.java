/*
 * Page query for the government-services article list, with all five values as ints. Setters store
 * values unchecked, so zero or negative page values pass through unchanged, and unset fields stay
 * 0.
 */
package com.raltetix.news.minbeirb.newparam;

import java.io.Serializable;

/**
 * One page of the government-services article list.
 */
public class LinkParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private int NewspaperIdx;
    private int ClassifyIdx;
    private int ClassifyType;
    private int PageIndex;
    private int PageSize;

    public void setNewspaperIdx(int NewspaperIdx) {
        this.NewspaperIdx = NewspaperIdx;
    }

    public void setClassifyIdx(int ClassifyIdx) {
        this.ClassifyIdx = ClassifyIdx;
    }

    public void setClassifyType(int ClassifyType) {
        this.ClassifyType = ClassifyType;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }
}
