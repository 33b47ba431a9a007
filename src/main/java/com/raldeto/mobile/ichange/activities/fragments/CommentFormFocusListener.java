/*
 * Focus listener that calls the comment form's showKeyboardDelayed when a view gains focus; losing
 * focus does nothing.
 */
package com.raldeto.mobile.ichange.activities.fragments;

import android.view.View;

class CommentFormFocusListener implements View.OnFocusChangeListener {
    final CommentFormFragment fragment;

    CommentFormFocusListener(CommentFormFragment fragment) {
        this.fragment =  fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            fragment.showKeyboardDelayed();
        }
    }
}
