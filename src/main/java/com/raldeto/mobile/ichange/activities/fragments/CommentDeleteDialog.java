/*
 * Confirmation dialog for deleting one comment in a CommentListFragment. When the network is up,
 * the delete button posts a CommentResultEvent for the comment and records the row view on the
 * fragment. With no network it shows a toast instead, and each button press ends by closing the
 * dialog.
 */
package com.raldeto.mobile.ichange.activities.fragments;

import android.view.View;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.events.CommentResultEvent;
import com.raldeto.mobile.ichange.models.Comment;

class CommentDeleteDialog extends DeleteCommentDialogFragment {
    final CommentListFragment fragment;
    final Comment comment;
    final View view;

    CommentDeleteDialog(CommentListFragment fragment, Comment comment, View view) {
        this.fragment = fragment;
        this.comment = comment;
        this.view = view;
    }

    /**
     * Replaces the base handler, so both the delete and cancel buttons are handled here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_comment_button:
                //send the request
                if (fragment.getAppActivity().getApp().isNetworkAvailable()) {
                    fragment.getEventBus().post(new CommentResultEvent(comment));
                    // The row view is stored on the list fragment as pendingView, so the fragment
                    // keeps the row whose comment was just sent.
                    fragment.pendingView = view;
                } else {
                    fragment.getAppActivity().showLongToast(getString(R.string.error_no_network));
                }
                dismiss();
                break;
            case R.id.cancel_comment_button:
                dismiss();
                break;
        }
    }

}
