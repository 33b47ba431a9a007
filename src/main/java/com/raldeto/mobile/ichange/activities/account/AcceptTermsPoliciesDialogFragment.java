package com.raldeto.mobile.ichange.activities.account;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;

import java.util.regex.Pattern;

/**
 * Custom Dialog that shows the T&C and Privacy Policies for the user to accept before creating an account
 */
public class AcceptTermsPoliciesDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set in onAttach from the host activity; the button clicks rely on it.
     */
    AcceptTermsPoliciesDialogListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the listener callback interface
        try {
            listener = (AcceptTermsPoliciesDialogListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement AcceptTermsPoliciesDialogListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so layout parameters from a container are not applied.
        final View rootView = inflater.inflate(R.layout.accept_terms_policies_fragment, null);

        // retrieve the message text view and set the agreement text
        // with links to the terms and the privacy policy
        final TextView acceptTextView = (TextView) rootView.findViewById(R.id.act_1_accept_textView);

        final String termsOfUse = getString(R.string.lgn_2_terms_of_use);
        final String privacyPolicy = getString(R.string.act_1_alert_privacy);

        acceptTextView.setText(getString(R.string.act_1_agree_terms_privacy, termsOfUse, privacyPolicy));

        // Each pattern is the literal localized text, so the label must contain no regex
        // metacharacters and must appear inside the agreement string for the link to attach.
        Linkify.addLinks(acceptTextView, Pattern.compile(termsOfUse),
                "com.raldeto.mobile.ichange.activities.main.termspoliciesactivity://");
        Linkify.addLinks(acceptTextView, Pattern.compile(privacyPolicy),
                "com.raldeto.mobile.ichange.activities.main.termspoliciesactivity://");

        // links only react to touches while a network is available
        acceptTextView.setOnTouchListener(new NetworkCheckTouchListener(this));

        Button buttonCancel = (Button) rootView.findViewById(R.id.act_1_cancel_button);
        buttonCancel.setOnClickListener(this);

        Button buttonAgree = (Button) rootView.findViewById(R.id.act_1_agree_button);
        buttonAgree.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_1_cancel_button:
                listener.onCancel(this);
                break;
            case R.id.act_1_agree_button:
                listener.onAgree(this);
                break;
            default:
                // nothing
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The user has to press cancel or agree; back and outside taps do not close the dialog.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * The activity that creates an instance of this dialog fragment must
     * implement this interface in order to receive event callbacks.
     * Each method passes the DialogFragment in case the host needs to query it.
     */
    public interface AcceptTermsPoliciesDialogListener {
        void onCancel(DialogFragment dialog);

        void onAgree(DialogFragment dialog);
    }
}
