/*
 * Query for the columns' last change. It names a newspaper and a Type as ints, both 0 if their
 * setters are not called.
 */
package com.raltetix.news.minbeirb.newparam;

import java.io.Serializable;

/**
 * Query of the columns' last change.
 */
public class UpdateDateParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private int NewspaperIdx;
    private int Type;

    public void setNewspaperIdx(int NewspaperIdx) {
        this.NewspaperIdx = NewspaperIdx;
    }

    public void setType(int Type) {
        this.Type = Type;
    }
}
