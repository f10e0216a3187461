/*
 * Answer to a collection change. Result is a primitive boolean, so it reads false unless something
 * sets it, and Message holds the server's text.
 */
package com.raltetix.news.minbeirb.newparam;

import java.io.Serializable;

/**
 * Answer to a collection change.
 */
public class CollectResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean Result;
    private String Message;

    public boolean getResult() {
        return Result;
    }

    public String getMessage() {
        return Message;
    }
}
