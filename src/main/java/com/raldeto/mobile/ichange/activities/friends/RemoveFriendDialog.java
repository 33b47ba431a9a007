/*
 * Shows a confirmation alert for removing a friend, with a title and a message built from string
 * resources and the friend's name. Callers create it with newInstance, set a ConfirmListener, then
 * show it. The positive button reports confirmation through ConfirmClickListener, and the negative
 * button only cancels.
 */
package com.raldeto.mobile.ichange.activities.friends;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;

/**
 * A dialog that asks a user to confirm a remove
 */
public class RemoveFriendDialog extends DialogFragment {

    private String friendName;
    private AbstractAppActivity activity;
    /**
     * Package-visible so ConfirmClickListener can call it; it must be set before OK is pressed.
     */
    ConfirmListener listener;

    public static RemoveFriendDialog newInstance(String friendName) {
        RemoveFriendDialog dialog = new RemoveFriendDialog();
        dialog.setFriendName(friendName);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = (AbstractAppActivity) getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.frd_6_title_text);

        // The friend's name fills the format argument of the message string.
        builder.setMessage(getString(R.string.frd_6_message, friendName))
                .setPositiveButton(R.string.ok_button, new ConfirmClickListener(this))
                .setNegativeButton(R.string.cancel, new CancelClickListener(this));

        Dialog dialog = builder.create();
        return dialog;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        /**
         * This dialog only ever passes true; cancelling does not call it.
         */
        public void onConfirmed(boolean remove);
    }

    /**
     * Sets the name of the friend to show in the dialog
     */
    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }



}
