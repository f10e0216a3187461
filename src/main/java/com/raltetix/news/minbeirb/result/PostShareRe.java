/*
 * Carries only the server's message text for a counted share.
 */
package com.raltetix.news.minbeirb.result;

import java.io.Serializable;

/**
 * Answer to a counted share.
 */
public class PostShareRe implements Serializable {

    private static final long serialVersionUID = 1L;

    private String Message;

    public String getMessage() {
        return Message;
    }
}
