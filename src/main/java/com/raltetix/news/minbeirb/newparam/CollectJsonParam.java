/*
 * Request that adds an article to, or removes it from, the user's collection. TypeValue is a long
 * and the other four values are strings. Setters store each value unchanged, so an unset string
 * stays null and an unset TypeValue is 0.
 */
package com.raltetix.news.minbeirb.newparam;

import java.io.Serializable;

/**
 * Adds or removes an article from the user's collection.
 */
public class CollectJsonParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private long TypeValue;
    private String TypeIndex;
    private String UserIdx;
    private String Token;
    private String DeviceKey;

    public void setTypeValue(long TypeValue) {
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
}
