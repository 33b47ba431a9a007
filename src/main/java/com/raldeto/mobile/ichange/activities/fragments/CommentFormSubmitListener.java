/*
 * Submit handler for the comment form. It turns the trimmed text into a new Comment tied to the
 * form's trackable and the session's current user. It posts that comment as a CommentEvent and
 * then clears the input.
 */
package com.raldeto.mobile.ichange.activities.fragments;

import android.view.View;

import com.raldeto.mobile.ichange.events.CommentEvent;
import com.raldeto.mobile.ichange.models.Comment;

import java.util.Date;
import java.util.UUID;

class CommentFormSubmitListener implements View.OnClickListener {
    final CommentFormFragment fragment;

    CommentFormSubmitListener(CommentFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String text = fragment.editText.getText().toString().trim();
        // Whitespace-only input such as "   " trims to "" and is dropped: nothing is posted and
        // the input is not cleared.
        if (text.length() == 0) {
            return;
        }

        //build comment object
        Comment comment = new Comment();
        // The id is a random UUID generated on the device; the creation time is the device clock
        // at submit.
        comment.setId(UUID.randomUUID().toString());
        comment.setClientContent(text);
        comment.setTrackable(fragment.trackable);
        comment.setCommentableType(fragment.trackable.getType());
        comment.setCommentableId(fragment.trackable.getId());
        comment.setUser(fragment.activity.getApp().getSession().getCurrentUser());
        comment.setCreatedAt(new Date ());

        //send the event
        fragment.getEventBus().post(new CommentEvent(comment));

        fragment.clearInput();
    }
}
