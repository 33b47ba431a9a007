package com.raldeto.mobile.ichange.events;

import com.raldeto.mobile.ichange.models.Comment;

/**
 * Holds one Comment fixed at construction, with no setter.
 */
public class CommentUpdateEvent {
    private Comment comment;

    public CommentUpdateEvent(Comment comment) {
        // Subscribers get this exact instance, including any edits made after posting.
        this.comment = comment;
    }

    public Comment getComment() {
        return comment;
    }
}
