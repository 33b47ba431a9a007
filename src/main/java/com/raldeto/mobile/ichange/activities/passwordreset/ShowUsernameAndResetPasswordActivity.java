/*
 * Runs the second password-reset step: it shows the username taken from the sticky verification
 * payload, checks the new password pair typed into PasswordResetFragment, and posts the username
 * with the new password on the event bus. A QuietMarker event ends the flow with a success toast
 * and a fresh login screen. A PairMarker shows a failure message and leaves the form for another
 * try.
 */
package com.raldeto.mobile.ichange.activities.passwordreset;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.activities.login.LoginActivity;
import com.raldeto.mobile.ichange.pairs.StringPair;
import com.raldeto.mobile.ichange.pairs.QuietMarker;
import com.raldeto.mobile.ichange.pairs.PairMarker;
import com.raldeto.mobile.ichange.services.responses.DSIDVerificationResponse.Payload;
import com.raldeto.mobile.ichange.services.responses.UserNamePayload;
import com.raldeto.mobile.ichange.ui.ICTextView;

public class ShowUsernameAndResetPasswordActivity  extends AbstractAppActivity {
	
	private String username;
	private PasswordResetFragment resetFragment;
	
	@Override
	protected Object getSubscriber() { return getSelf(); }

	protected ShowUsernameAndResetPasswordActivity getSelf() { return this; }
	
	/**
	 * Called when the activity is created.
	 */
	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		subscribeToEvents();
		getActionBar().hide();
		setContentView(R.layout.activity_show_username_and_reset_password);
		resetFragment = (PasswordResetFragment) getFragmentManager().findFragmentById(R.id.pwrst_2_password_reset_fragement);
		
		// The sticky payload is read, not removed. If it is absent, the username views stay as the
		// layout left them and username stays null.
		Payload payload = getEventBus().getStickyEvent(Payload.class);
		if (payload != null) {
			// Only the first user in the list is shown and used for the reset request.
			username = payload.getUsers().get(0).getUserName();
			if (username != null) {
				findViewById(R.id.pwrst_2_username_intro).setVisibility(View.VISIBLE);
				ICTextView usernameView = (ICTextView) findViewById(R.id.pwrst_2_username);
				usernameView.setText(username);
				usernameView.setVisibility(View.VISIBLE);
			}
		}
		
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.pwrst_2_confirm_btn:
				String pw1 = resetFragment.getNewPassword();
				String pw2 = resetFragment.getReenteredPassword();
				
				//verify inputs and post the reset request
				if (TextUtils.isEmpty(pw1)) {
					resetFragment.setErrorMessage(R.string.act_1_invalid_password);
				} else if (TextUtils.isEmpty(pw2)) {
					resetFragment.setErrorMessage(R.string.act_1_confirm_password);
				} else if (!TextUtils.equals(pw1, pw2)) {
					resetFragment.setErrorMessage(R.string.act_1_passwords_do_not_match);
				} else {
					// Any value of zero or less clears the error text.
					resetFragment.setErrorMessage(-1);
					getEventBus().post(new StringPair(username, pw1));
					showProgress(null);
				}
				
				break;
			case R.id.pwrst_2_cancel_btn:
				resetFragment.clearFields();
				Intent intnt = new Intent(this, LoginActivity.class);
				intnt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				// The username goes to the login screen under this key and may be null when no
				// payload was found.
				intnt.putExtra("ichange.USERNAME", username);
				startActivity(intnt);
				break;
			default:
				break;
		}
	}
	
	/**
	 * When a password is successfully reset, the service returns the user to the login view.
	 */
	public void onEventMainThread(final QuietMarker marker) {
		hideProgress();
		showLongToast(getString(R.string.lgn_1_password_reset_success));
		launchClearTask(LoginActivity.class);
		finish();
	}
	
	/**
	 * When an error occurs while trying to reset a user's password, the user can try again.
	 */
	public void onEventMainThread(final PairMarker marker) {
		hideProgress();
		resetFragment.setErrorMessage(R.string.lgn_1_password_reset_fail);
	}
	
}
