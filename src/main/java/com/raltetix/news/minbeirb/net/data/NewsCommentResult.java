package com.raltetix.news.minbeirb.net.data;

import java.io.Serializable;

/**
 * Answer to a posted comment: Result "true" or "false" and a message.
 */
public class NewsCommentResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Result is the text "true" or "false", not a boolean, so compare it as a string.
     */
    private String Result;
    private String Message;

    public String getResult() {
        return Result;
    }

    public String getMessage() {
        return Message;
    }
}
