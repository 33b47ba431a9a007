/*
 * Confirmation dialog for deleting a trackable, with a delete button and a cancel button that both
 * report to this fragment. A cancel click dismisses the dialog. Like the update dialog, it ignores
 * back presses and touches outside.
 */
package com.raldeto.mobile.ichange.activities;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.raldeto.mobile.ichange.R;

public class DeleteTrackableDialogFragment extends DialogFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.delete_trackable_dialog_fragment, null);

        // One variable holds the delete button and then the cancel button; each gets this fragment
        // as its click listener.
        Button cancelButton = (Button)rootView.findViewById(R.id.dtf_delete_button);
        cancelButton.setOnClickListener(this);
        cancelButton = (Button)rootView.findViewById(R.id.dtf_cancel_button);
        cancelButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dtf_cancel_button) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // disable dialog cancel
        this.setCancelable(false);
        // hide title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // disable canceling the dialog by touching outside
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }


}
