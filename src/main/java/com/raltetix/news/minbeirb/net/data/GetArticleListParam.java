/*
 * Request for one page of a column's articles. ClassifyIdx and ClassifyType are boxed Longs, so
 * they stay null until set. PageIndex and PageSize are ints that default to 0.
 */
package com.raltetix.news.minbeirb.net.data;

import java.io.Serializable;

/**
 * One page of a column's article list.
 */
public class GetArticleListParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long ClassifyIdx;
    private Long ClassifyType;
    private int PageIndex;
    private int PageSize;

    public void setClassifyIdx(Long ClassifyIdx) {
        this.ClassifyIdx = ClassifyIdx;
    }

    public void setClassifyType(Long ClassifyType) {
        this.ClassifyType = ClassifyType;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }
}
