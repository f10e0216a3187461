/*
 * A login answer with four top-level fields and a nested Data that describes the user. Nothing in
 * the class sets any field, so each getter returns only what the object was filled with. getData()
 * returns null when no user part was filled in.
 */
package com.raltetix.news.minbeirb.net.data;

import java.io.Serializable;

/**
 * Login answer: Code 0 with the token and the user, else a message.
 */
public class LoginJsonResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private int Code;
    private String Message;
    private String Token;
    private Data Data;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public String getToken() {
        return Token;
    }

    public Data getData() {
        return Data;
    }

    /** The logged-in user. */
    public static class Data implements Serializable {
        /**
         * The user id is a long here; a caller passing it to a request whose user field is an int
         * must narrow it.
         */
        private long ID;
        private String User_Name;
        private String User_RealName;
        /**
         * Sex stays the server's integer; no mapping to names is made in this class.
         */
        private int Sex;

        public long getID() {
            return ID;
        }

        public String getUser_Name() {
            return User_Name;
        }

        public String getUser_RealName() {
            return User_RealName;
        }

        public int getSex() {
            return Sex;
        }
    }
}
