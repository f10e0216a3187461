/*
 * Request to like an article. The type value, type index and newspaper group are ints, while the
 * user index, token and device key are strings. Setters store values unchanged, so ids must fit in
 * an int and strings left unset stay null.
 */
package com.raltetix.news.minbeirb.newparam;

import java.io.Serializable;

/**
 * A like of an article.
 */
public class PraiseParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private int TypeValue;
    private int TypeIndex;
    private String UserIdx;
    private String Token;
    private String DeviceKey;
    private int NewspaperGroupIdx;

    public void setTypeValue(int TypeValue) {
        this.TypeValue = TypeValue;
    }

    public void setTypeIndex(int TypeIndex) {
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

    public void setNewspaperGroupIdx(int NewspaperGroupIdx) {
        this.NewspaperGroupIdx = NewspaperGroupIdx;
    }
}
