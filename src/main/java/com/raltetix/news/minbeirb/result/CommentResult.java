/*
 * Holds an article's list of comments, each with the poster's name, its text and its post time as
 * text.
 */
package com.raltetix.news.minbeirb.result;

import java.io.Serializable;
import java.util.List;

/**
 * An article's comments, in the order they were posted.
 */
public class CommentResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Has no setter here, so it is null unless filled from outside; callers get the list as is.
     */
    private List<Comment> Data;

    public List<Comment> getData() {
        return Data;
    }

    /** One comment. */
    public static class Comment implements Serializable {
        private String User_Name;
        private String Detail;
        private String PostDateTime;

        public String getUser_Name() {
            return User_Name;
        }

        public String getDetail() {
            return Detail;
        }

        public String getPostDateTime() {
            return PostDateTime;
        }
    }
}
