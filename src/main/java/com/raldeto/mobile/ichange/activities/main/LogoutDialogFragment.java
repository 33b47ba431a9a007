/*
 * Builds the logout confirmation dialog with a title, an "are you sure" message and yes/cancel
 * buttons wired to the confirm and cancel listeners.
 */
package com.raldeto.mobile.ichange.activities.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;

public class LogoutDialogFragment extends DialogFragment {

    /**
     * Set in onCreateDialog and read by the confirm listener, so the hosting activity must be an
     * AbstractAppActivity or the cast fails.
     */
    AbstractAppActivity activity;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        activity = (AbstractAppActivity) this.getActivity();

        builder.setTitle(R.string.drw_1_logout);
        builder
                .setMessage(R.string.are_you_sure)
                .setPositiveButton(R.string.yes, new LogoutConfirmListener(this))
                .setNegativeButton(R.string.cancel, new LogoutCancelListener(this));

        // Create the AlertDialog object and return it
        return builder.create();
    }
}
