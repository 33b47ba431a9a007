/*
 * Click listener that forwards every click to the comment form's toggleEmoji, whatever view was
 * clicked.
 */
package com.raldeto.mobile.ichange.activities.fragments;

import android.view.View;

class CommentFormCancelListener implements View.OnClickListener {
    final CommentFormFragment fragment;

    CommentFormCancelListener(CommentFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.toggleEmoji();
    }
}
