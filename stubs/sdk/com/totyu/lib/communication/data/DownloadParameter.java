/*
 * Stand-in for the network layer library the app was built on (not available): a small working
 * replacement written from the app's calls.
 */
package com.totyu.lib.communication.data;

/**
 * Where a download is written while it runs, and where it is kept once complete.
 */
public class DownloadParameter {

    private String mTempFilePath;
    private String mSaveFilePath;

    public String getTempFilePath() {
        return mTempFilePath;
    }

    public void setTempFilePath(String tempFilePath) {
        mTempFilePath = tempFilePath;
    }

    public String getSaveFilePath() {
        return mSaveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        mSaveFilePath = saveFilePath;
    }
}
