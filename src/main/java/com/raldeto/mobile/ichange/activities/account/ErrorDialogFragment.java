package com.raldeto.mobile.ichange.activities.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;

/**
 * Shows a server error that needs more than a toast, with a single OK button that closes it.
 */
public class ErrorDialogFragment extends DialogFragment {

    /**
     * Supplies the dialog's context in onCreateDialog instead of getActivity().
     */
    private final AccountCreateActivity activity;
    private final ErrorResponse response;

    /**
     * The activity and error are held in plain fields, not in fragment arguments, so they are not
     * restored if the system recreates the fragment.
     */
    public ErrorDialogFragment(AccountCreateActivity activity, ErrorResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // A null click listener still lets OK close the dialog; nothing is reported back to the
        // activity.
        builder.setMessage(response.getMessage())
                .setPositiveButton(R.string.ok_button, null);
        return builder.create();
    }
}
