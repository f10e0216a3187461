/*
 * Reuses the parent's fetch and rows and overrides only order, so that the comments are listed
 * reversed.
 */
package com.raltetix.news.minbeirb.app;

import com.raltetix.news.minbeirb.result.CommentResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A tab of ListComment: the same comments, newest first.
 */
public class ZuiXingComment extends FreshCommentList {

    @Override
    protected List<CommentResult.Comment> order(List<CommentResult.Comment> comments) {
        // The list is copied first, so reversing leaves the result's list untouched. For example,
        // [a, b, c] becomes [c, b, a].
        List<CommentResult.Comment> newestFirst = new ArrayList<CommentResult.Comment>(comments);
        Collections.reverse(newestFirst);
        return newestFirst;
    }
}
