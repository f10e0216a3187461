/*
 * Static helpers: an MD5 hex digest of a text, and emptying the temporary folder.
 */
package com.raltetix.news.minbeirb.util;

import com.raltetix.news.minbeirb.common.Settings;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Small helpers shared by the screens.
 */
public class CommonUtils {

    /** The MD5 of the UTF-8 text as upper-case hex. */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0 to 255, so -1 prints as FF; 16 digest
                // bytes always give 32 characters.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5 and UTF-8, so these checked exceptions are rethrown
            // unchecked.
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Empties the temporary folder. */
    public static void deleteTempFile() {
        File[] files = new File(Settings.TEMP_PATH).listFiles();
        // listFiles gives null when the folder is missing or unreadable; only direct children are
        // deleted.
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
