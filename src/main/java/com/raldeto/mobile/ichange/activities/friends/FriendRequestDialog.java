package com.raldeto.mobile.ichange.activities.friends;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.ui.DialogResultListener;

/**
 * Asks the user to confirm a friend request, with an optional message for the requested user.
 */
public class FriendRequestDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private String userName;
    private EditText messageView;
    /**
     * Null until setListener is called.
     */
    DialogResultListener listener;

    /**
     * As in RemoveFriendDialog, the name is held in a plain field, not in fragment arguments.
     */
    public static FriendRequestDialog newInstance(String userName) {
        FriendRequestDialog dialog = new FriendRequestDialog();
        dialog.userName = userName;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the dialog supplies its own container for the view.
        View view = getActivity().getLayoutInflater().inflate(R.layout.friend_request_dialog, null);
        // Kept so getMessage can read the field after a tap; before onCreateDialog there is no
        // view to read.
        messageView = (EditText) view.findViewById(R.id.frd_5_message);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.friend_request_dialog_title, userName))
                .setView(view)
                .setPositiveButton(R.string.ok_button, this)
                .setNegativeButton(R.string.cancel, this);

        return builder.create();
    }

    /**
     * Must be set before a button is tapped; both buttons report to it.
     */
    public void setListener(DialogResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Every other button, in practice the negative one, reports as negative. Dismissing with
        // back or a touch outside calls neither.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            listener.onDialogPositive(this);
        } else {
            listener.onDialogNegative(this);
        }
    }

    /**
     * The text typed into the message field; empty when the user wrote nothing.
     */
    public String getMessage() {
        return messageView.getText().toString();
    }
}
