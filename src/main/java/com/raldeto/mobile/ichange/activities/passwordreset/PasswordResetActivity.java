/*
 * Runs the first password-reset step: it reads an ID and password from the embedded fragment,
 * posts them on the event bus, and reacts to the bus events that come back. A VerificationResult
 * with at least one user stores its token in the session and keeps the payload as a sticky event.
 * It then opens ShowUsernameAndResetPasswordActivity, which reads that sticky payload; other
 * results show an error and re-enable the Next button. Destroying the activity clears both the
 * token and the sticky payload, so they last only as long as this screen.
 */
package com.raldeto.mobile.ichange.activities.passwordreset;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.activities.login.LoginActivity;
import com.raldeto.mobile.ichange.activities.main.TermsPoliciesActivity;
import com.raldeto.mobile.ichange.pairs.PairMarker;
import com.raldeto.mobile.ichange.pairs.QuietMarker;
import com.raldeto.mobile.ichange.events.verification.StringPair;
import com.raldeto.mobile.ichange.events.verification.VerificationErrorResult;
import com.raldeto.mobile.ichange.events.verification.VerificationResult;
import com.raldeto.mobile.ichange.services.responses.DSIDVerificationResponse.Payload;
import com.raldeto.mobile.ichange.ui.ICTextView;

public class PasswordResetActivity extends AbstractAppActivity {
	private static final String TAG = PasswordResetActivity.class.getName();
	
	private ICTextView nextButton;
	private TextView errorView;
	private HerbalifeIdVerificationFragment verificationFragment;
	@Override
	protected Object getSubscriber() { return getSelf(); }

	protected PasswordResetActivity getSelf() { return this; }
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		getActionBar().hide();
		
		setContentView(R.layout.activity_password_reset);
		
		nextButton = (ICTextView) findViewById(R.id.pwrst_1_next_btn);
		errorView = (TextView) findViewById(R.id.pwrst_1_reset_password_validation_error);
		
		//Get the fragment instance
		verificationFragment = (HerbalifeIdVerificationFragment) getFragmentManager().findFragmentById(R.id.pwrst_1_username_password_form);
		// Registration comes after the views and fragment are looked up, since the event handlers
		// use nextButton, errorView and verificationFragment.
		subscribeToEvents();
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        setToken(null);
        getEventBus().removeStickyEvent(Payload.class);
    }

	@Override
	public void onClick(final View v) {
		// Clears any earlier message on every click, whichever view was tapped.
		showError("");
		switch (v.getId()) {
			case R.id.pwrst_1_next_btn:
				if (getApp().isNetworkAvailable()) {
					final String id = verificationFragment.getHerbalifeId();
					final String pass = verificationFragment.getPassword();
					// Both fields must be non-empty. The button stays disabled until a result
					// handler re-enables it, which keeps a second tap from posting a duplicate
					// request.
					if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(pass)) {
						showProgress(null);
						nextButton.setEnabled(false);
						getEventBus().post(new StringPair(id, pass));
					} else {
						showError(getString(R.string.lgn_2_invalid_reset_dsid));
					}
				} else {
					showLongToast(getString(R.string.error_no_network));
				}
				
				break;
			case R.id.pwrst_1_legal:
				startActivityIfOnline(new Intent(getSelf(), TermsPoliciesActivity.class));
				
				break;
			default:
				break;
		}
	}

	/**
	 * Displays an error message.
	 * @param string Message to be displayed
	 */
	private void showError(final String string) {
		errorView.setText(string);
	}

	public void onEventMainThread(final VerificationResult result) {
		final Payload payload = result.getResponse().getPayload();
		
		hideProgress();
		// A null or empty user list is handled like a failed lookup: the button comes back and an
		// error is shown instead of navigating.
		if (payload.getUsers() != null && payload.getUsers().size() > 0) {
			setToken(payload.getToken());
			getEventBus().postSticky(payload);
			verificationFragment.clearPassword();
			launchActivity(ShowUsernameAndResetPasswordActivity.class);
			nextButton.setEnabled(true);
		} else {
			nextButton.setEnabled(true);
			showError(getString(R.string.pwrst_2_no_acc));
		}
	}
	
	/**
	 * Shows the error object's own message, so whatever text the error carries reaches the user
	 * unchanged.
	 */
	public void onEventMainThread(final VerificationErrorResult result) {
		hideProgress();
		nextButton.setEnabled(true);
		showError(result.getError().getMessage());
	}
	
	/**
	 * Called when a user's password is successfully reset. Returns the user to the login screen.
	 * @param marker
	 */
	public void onEventMainThread(final QuietMarker marker) {
		hideProgress();
		
		showLongToast(getString(R.string.lgn_1_password_reset_success));
		launchClearTask(LoginActivity.class);
		finish();
	}

	/**
	 * Called when something interrupts the reset password process.
	 * @param marker
	 */
	public void onEventMainThread(final PairMarker marker) {
		hideProgress();

		nextButton.setEnabled(true);
		showError(getString(R.string.lgn_1_password_reset_fail));
	}

	private void setToken(String token) {
		// Null clears the session token without logging; for a real token only the fact is logged,
		// never its value.
		if (token != null) {
			Log.d(TAG, "Token set by password reset process");
		}
		getApp().getSession().setToken(token);
	}
}
