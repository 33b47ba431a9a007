/*
 * Blocking dialog that tells the user the client must be updated and offers one button. That
 * button opens the download address through the hosting activity's network check. Back and touches
 * outside are disabled, so the button is the dialog's only action.
 */
package com.raldeto.mobile.ichange.activities;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.application.UserSession;

public class ClientUpdateDialogFragment extends DialogFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.client_update_dialog_fragment, null);
        Button updateButton = (Button)rootView.findViewById(R.id.cud_update_button);
        updateButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cud_update_button) {

            // Built from the session's base URL with the download_url string appended, with no
            // separator added.
            String downloadURL = UserSession.getBaseUrl()+getString(R.string.download_url);

            // Started through the host activity so nothing opens when offline; the host must be an
            // AbstractAppActivity for the cast to succeed.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(downloadURL));
            ((AbstractAppActivity) getActivity()).startActivityIfOnline(intent);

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
