package com.raldeto.mobile.ichange.activities.passwordreset;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.ui.ICTextView;

/**
 * Holds the new and re-entered password fields and an error line for the second reset step.
 */
public class PasswordResetFragment extends Fragment {
	
	private EditText newPasswordInput;
	private EditText reenterPasswordInput;
	private ICTextView errorView;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_password_reset, container, false);
		newPasswordInput = (EditText) view.findViewById(R.id.pwrst_password);
		reenterPasswordInput = (EditText) view.findViewById(R.id.pwrst_reenter_password);
		errorView = (ICTextView) view.findViewById(R.id.pwrst_error_view);
		return view;
	}

	/**
	 * Also clears the error text, so the form comes back fully blank.
	 */
	public void clearFields() {
		newPasswordInput.setText("");
		reenterPasswordInput.setText("");
		errorView.setText("");
	}
	
	public String getNewPassword() {
		return newPasswordInput.getText().toString();
	}

	public String getReenteredPassword() {
		return reenterPasswordInput.getText().toString();
	}
	
	/**
	 * Sets the password reset error message to the specified resource id.
	 * @param sId Int ID value of the error message to display. A value of zero or less clears the error display.
	 */
	public void setErrorMessage(int sId) {
		// Zero and negative values clear the text, because setText(int) needs a real resource id;
		// callers pass -1 to clear.
		if (sId <= 0) {
			errorView.setText("");
		} else {
			errorView.setText(sId);
		}
	}
}
