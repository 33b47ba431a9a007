/*
 * Click listener bound to one comment and its row view. A click asks the list fragment to show the
 * delete dialog for that pair, whatever view was actually clicked.
 */
package com.raldeto.mobile.ichange.activities.fragments;

import android.view.View;

import com.raldeto.mobile.ichange.models.Comment;

/**
 * Shows delete dialog when clicked
 *
 */
class CommentListItemClickListener implements View.OnClickListener {
    final CommentListFragment fragment;
    final Comment comment;
    final View view;
    CommentListItemClickListener(CommentListFragment fragment, Comment comment, View view) {
        this.fragment = fragment;
        this.comment = comment;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        fragment.showDeleteDialog(comment, view);
    }
}
