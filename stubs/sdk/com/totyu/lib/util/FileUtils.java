/*
 * Stand-in for the utilities of the library the app was built on (not available): a small
 * working replacement written from the app's calls.
 */
package com.totyu.lib.util;

/**
 * File name helpers.
 */
public class FileUtils {

    /** The last path segment of a URL, without its query: the name a download is kept under. */
    public static String getFileFullNameByUrl(String url) {
        int end = url.indexOf('?');
        String path = end == -1 ? url : url.substring(0, end);
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
