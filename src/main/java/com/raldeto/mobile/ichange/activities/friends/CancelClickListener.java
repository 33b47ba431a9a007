/*
 * Handles the remove-friend dialog's negative button by cancelling the clicked dialog, without
 * calling the dialog's confirm listener.
 */
package com.raldeto.mobile.ichange.activities.friends;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final RemoveFriendDialog dialog;

    CancelClickListener(RemoveFriendDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
