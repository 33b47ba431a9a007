package com.raldeto.mobile.ichange.events;

import com.raldeto.mobile.ichange.models.Comment;

import java.util.List;

/**
 * One page of comments for the trackable named by cursor; a total of -1 marks a page read from
 * the local cache. The list is stored by reference and may be null.
 */
public class CommentPageEvent {
    private List<Comment> comments;
    private String cursor;
    private int total;

    public CommentPageEvent(List<Comment> comments, String cursor, int total) {
        this.comments = comments;
        this.cursor = cursor;
        // Check total against -1 before using it as a count, since a cached page has no server
        // total.
        this.total = total;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public String getCursor() {
        return cursor;
    }

    public int getTotal() {
        return total;
    }
}
