/*
 * Query for the government-services categories. It holds the newspaper id and a type value as
 * ints, which stay 0 when unset.
 */
package com.raltetix.news.minbeirb.newparam;

import java.io.Serializable;

/**
 * Query of the government-services categories.
 */
public class LinkSortParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private int Nid;
    private int TypeValue;

    public void setNid(int Nid) {
        this.Nid = Nid;
    }

    public void setTypeValue(int TypeValue) {
        this.TypeValue = TypeValue;
    }
}
