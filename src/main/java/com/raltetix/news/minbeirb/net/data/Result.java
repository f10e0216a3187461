package com.raltetix.news.minbeirb.net.data;

import java.io.Serializable;

/**
 * The XML servers' answer header: State 0 is success, 2 means the login has expired.
 */
public class Result implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Info is null when the answer has no header, so check it before reading State.
     */
    private Info Info;

    public Info getInfo() {
        return Info;
    }

    /** State and the server's description of it. */
    public static class Info implements Serializable {
        private int State;
        private String Description;

        public int getState() {
            return State;
        }

        public String getDescription() {
            return Description;
        }
    }
}
