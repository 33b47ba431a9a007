/*
 * Handles the remove-friend dialog's positive button by reporting a confirmed removal to the
 * dialog's listener, then dismissing the dialog.
 */
package com.raldeto.mobile.ichange.activities.friends;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final RemoveFriendDialog dialog;

    ConfirmClickListener(RemoveFriendDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The listener must have been set through setListener before the click, since it is
        // dereferenced here.
        dialog.listener.onConfirmed(true);
        dialog.dismiss();
    }
}
