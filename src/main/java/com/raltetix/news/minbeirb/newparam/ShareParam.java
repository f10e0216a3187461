/*
 * Request that counts one share of an article. It holds the same fields as the like request,
 * except that TypeIndex is a string here and ShareType is an extra string. TypeValue and
 * NewspaperGroupIdx are ints; setters store values unchanged and unset strings stay null.
 */
package com.raltetix.news.minbeirb.newparam;

import java.io.Serializable;

/**
 * Counts a share of an article.
 */
public class ShareParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private int TypeValue;
    private String TypeIndex;
    private String UserIdx;
    private String Token;
    private String DeviceKey;
    private String ShareType;
    private int NewspaperGroupIdx;

    public void setTypeValue(int TypeValue) {
        this.TypeValue = TypeValue;
    }

    public void setTypeIndex(String TypeIndex) {
        this.TypeIndex = TypeIndex;
    }

    public void setUserIdx(String UserIdx) {
        this.UserIdx = UserIdx;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public void setDeviceKey(String DeviceKey) {
        this.DeviceKey = DeviceKey;
    }

    public void setShareType(String ShareType) {
        this.ShareType = ShareType;
    }

    public void setNewspaperGroupIdx(int NewspaperGroupIdx) {
        this.NewspaperGroupIdx = NewspaperGroupIdx;
    }
}
