package com.raldeto.mobile.ichange.activities.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Event sink for responding to the event triggered when the user presses the "done" button at the
 * end of the keyboard to complete the login action.
 */
class LoginEditorActionListener implements TextView.OnEditorActionListener {
	final LoginActivity activity;
	
	LoginEditorActionListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Only the Done action is consumed. Returning false for other actions leaves the default
		// keyboard behaviour in place.
		if(actionId == EditorInfo.IME_ACTION_DONE) {
        	activity.loginButton.performClick();
        	handled = true;
        }
		return handled;
	}
}
