/*
 * Handles the positive button of the logout dialog. When the network is available it posts a
 * NullSentinel event on the shared event bus for its subscribers to act on; otherwise it shows a
 * long no-network toast.
 */
package com.raldeto.mobile.ichange.activities.main;

import android.content.DialogInterface;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.controller.AppController;
import com.raldeto.mobile.ichange.markers.NullSentinel;

class LogoutConfirmListener implements DialogInterface.OnClickListener {

        final LogoutDialogFragment dialog;

        LogoutConfirmListener(LogoutDialogFragment dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            final IChangeMobileApplication application = this.dialog.activity.getApp();
            if (application.isNetworkAvailable()) {
                AppController.getEventBus().post(new NullSentinel());
            } else {
                this.dialog.activity.showLongToast(dialog.getString(R.string.error_no_network));
            }
            // Dismissing on both branches means the dialog never stays open after a tap, whether
            // or not the event was posted.
            this.dialog.dismiss();
        }
    }
