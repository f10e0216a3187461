package com.raltetix.news.minbeirb.net.data;

import java.io.Serializable;

/**
 * Query of the splash ad article.
 */
public class GetTouchNewsParam implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Sent as a string and null until setNid is called.
     */
    private String Nid;

    public void setNid(String Nid) {
        this.Nid = Nid;
    }
}
