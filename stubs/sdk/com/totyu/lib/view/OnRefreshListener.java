/*
 * Stand-in for the UI helpers of the library the app was built on (not available): a small
 * working replacement written from the app's calls.
 */
package com.totyu.lib.view;

/**
 * Called when a list is pulled to refresh; no flag or true asks for a full refresh.
 */
public interface OnRefreshListener {
    void onRefresh(boolean... isRefresh);
}
