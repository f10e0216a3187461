/*
 * A plain server answer read through two getters: an int Code, where 0 is success, and the
 * server's Message text.
 */
package com.raltetix.news.minbeirb.net.data;

import java.io.Serializable;

/**
 * Plain server answer: Code 0 means success.
 */
public class CommonResults implements Serializable {

    private static final long serialVersionUID = 1L;

    private int Code;
    private String Message;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }
}
