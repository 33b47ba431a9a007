/*
 * Handles the negative button of the logout confirmation dialog by cancelling that dialog, so
 * nothing else happens and the user stays signed in.
 */
package com.raldeto.mobile.ichange.activities.main;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {

        final LogoutDialogFragment dialog;

        LogoutCancelListener(LogoutDialogFragment dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            this.dialog.getDialog().cancel();
        }
    }
