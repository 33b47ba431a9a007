package com.raldeto.mobile.ichange.events;

import com.raldeto.mobile.ichange.models.Comment;

/**
 * Holds one Comment fixed at construction, with no setter.
 */
public class CommentEvent {
    private Comment comment;

    public CommentEvent(Comment comment) {
        // Kept by reference, so later edits to the comment show through this event.
        this.comment = comment;
    }

    public Comment getComment() {
        return comment;
    }
}
