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
     * The system recreates the dialog through this constructor, with the message in its arguments.
     */
    public ErrorDialogFragment() {
    }

    public ErrorDialogFragment(AccountCreateActivity activity, ErrorResponse response) {
        Bundle arguments = new Bundle();
        arguments.putString("ichange.MESSAGE", response.getMessage());
        setArguments(arguments);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getArguments().getString("ichange.MESSAGE"))
                .setPositiveButton(R.string.ok_button, null);
        return builder.create();
    }
}
