package com.raltetix.news.minbeirb.result;

import java.io.Serializable;

/**
 * Answer to a like: Result tells whether it counted.
 */
public class PraiseJsonResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both fields are public; Result has no getter.
     */
    public boolean Result;
    public String Message;

    public String getMessage() {
        return Message;
    }
}
