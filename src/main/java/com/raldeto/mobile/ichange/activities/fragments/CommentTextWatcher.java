package com.raldeto.mobile.ichange.activities.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Enables the post view only while the comment, trimmed, is not empty, the same text the submit
 * listener sends.
 */
class CommentTextWatcher implements TextWatcher {
    final CommentFormFragment fragment;
    final TextView postCommentView;

    CommentTextWatcher(CommentFormFragment fragment, TextView postCommentView) {
        this.fragment = fragment;
        this.postCommentView = postCommentView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the fragment's field rather than s, so whitespace-only text, like empty text,
        // keeps the post view disabled.
        postCommentView.setEnabled(fragment.editText.getText().toString().trim().length() > 0);
    }
}
