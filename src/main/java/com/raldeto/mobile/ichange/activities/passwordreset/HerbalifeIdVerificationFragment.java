/*
 * Holds the ID and password entry fields for the first password-reset step and lets the hosting
 * activity read, hint and clear them. The field references are set only when onCreateView inflates
 * the layout, so every other method must be called after the view exists.
 */
package com.raldeto.mobile.ichange.activities.passwordreset;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.raldeto.mobile.ichange.R;

public class HerbalifeIdVerificationFragment extends Fragment {

	private EditText herbalifeIdInput;
	private EditText passwordInput;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_herbalife_id_verification, container, false);
		herbalifeIdInput = (EditText) view.findViewById(R.id.hlidver_1_enter_herbalife_id);
		passwordInput = (EditText) view.findViewById(R.id.hlidver_1_enter_herbalife_password);
		return view;
	}

	public void setIdHint(final int resId) {
		herbalifeIdInput.setHint(resId);
	}

	public String getHerbalifeId() {
		return herbalifeIdInput.getText().toString();
	}

	public String getPassword() {
		return passwordInput.getText().toString();
	}

	/**
	 * PasswordResetActivity calls this after a successful lookup, just before moving to the next
	 * screen.
	 */
	public void clearPassword() {
		passwordInput.setText("");
	}

}
