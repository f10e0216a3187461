package com.raltetix.news.minbeirb.net.data;

import java.io.Serializable;

/**
 * Query of the column list: newspaper id, column type and parent column.
 */
public class ClassifyParam implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * All three are strings, ids included, and any field left unset stays null.
     */
    private String Nid;
    private String TypeId;
    private String Pidx;

    public void setNid(String Nid) {
        this.Nid = Nid;
    }

    public void setTypeId(String TypeId) {
        this.TypeId = TypeId;
    }

    public void setPidx(String Pidx) {
        this.Pidx = Pidx;
    }
}
