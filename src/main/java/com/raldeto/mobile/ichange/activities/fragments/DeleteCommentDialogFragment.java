/*
 * Dialog with delete and cancel buttons for a comment, both routed to this fragment's onClick. The
 * base onClick handles only cancel; subclasses such as CommentDeleteDialog override it to act on
 * delete. onCreateDialog gives a title-less dialog that back presses and outside touches cannot
 * dismiss.
 */
package com.raldeto.mobile.ichange.activities.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.ui.ICTextView;

/**
 * Fragment which allows user to confirm
 * the removal of comment
 *
 */
public class DeleteCommentDialogFragment extends DialogFragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_delete_comment, null);
        ICTextView deleteButton = (ICTextView) rootView.findViewById(R.id.delete_comment_button);
        deleteButton.setOnClickListener(this);

        ICTextView cancelButton = (ICTextView) rootView.findViewById(R.id.cancel_comment_button);
        cancelButton.setOnClickListener(this);
        return rootView;
    }

    /**
     * In this base class a press on delete does nothing and leaves the dialog open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_comment_button:
                dismiss();
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // With cancelling turned off, back presses and outside taps are ignored, so only the
        // buttons close the dialog.
        setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

}
