/*
 * Query for a subject's articles by newspaper id and subject id, both ints that stay 0 until set.
 */
package com.raltetix.news.minbeirb.newparam;

import java.io.Serializable;

/**
 * Query of a subject's articles.
 */
public class SubjectParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private int Nid;
    private int SubjectId;

    public void setNid(int Nid) {
        this.Nid = Nid;
    }

    public void setSubjectId(int SubjectId) {
        this.SubjectId = SubjectId;
    }
}
