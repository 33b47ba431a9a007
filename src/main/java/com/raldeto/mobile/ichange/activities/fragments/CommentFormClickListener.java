/*
 * Click listener that calls the comment form's showKeyboardDelayed on every click, no matter which
 * view fired it.
 */
package com.raldeto.mobile.ichange.activities.fragments;

import android.view.View;

class CommentFormClickListener implements View.OnClickListener {
    final CommentFormFragment fragment;

    CommentFormClickListener(CommentFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showKeyboardDelayed();
    }
}
