/*
 * Lets the signed-in user edit their account: the fields are filled from the object returned by
 * the current user's getCopy, and edits go into that object rather than the session's user
 * directly. The Done action validates the optional password pair, copies the field values into
 * that object and posts it on the event bus as UserFlagged. A ReadyState event closes the screen.
 * An ErrorPayload event shows the server message either under the username field or as a toast.
 */
package com.raldeto.mobile.ichange.activities.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractUserEditActivity;
import com.raldeto.mobile.ichange.results2.UserFlagged;
import com.raldeto.mobile.ichange.results2.ErrorPayload;
import com.raldeto.mobile.ichange.results2.ReadyState;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.ui.ICTextView;

public class AccountEditActivity extends AbstractUserEditActivity {
	private EditText usernameInput;
	private EditText passwordInput;
	private EditText retypePasswordInput;
	private EditText wechatInput;
	private EditText qqInput;
	private EditText emailInput;
	private ICTextView usernameError;
	private ICTextView passwordError;
	private ICTextView retypePasswordError;
	/**
	 * The object that edits are written into and that is posted on save; obtained in onCreate.
	 */
	private User user;

	@Override
	protected Object getSubscriber() { return getSelf(); }

	/**
	 * Gets a reference to this activity's instance.
	 * @return Reference to the activity
	 */
	protected AccountEditActivity getSelf() { return this; }

	/**
	 * Called the first time the activity is created.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		subscribeToEvents();

		// Set the layout
		setContentView(R.layout.account_edit_activity);

		// Get references to inputs
		usernameInput = (EditText) findViewById(R.id.ast_1_username_edit_text);
		usernameError = (ICTextView) findViewById(R.id.ast_1_username_error);
		passwordInput =  (EditText) findViewById(R.id.ast_1_password_edit_text);
		passwordError = (ICTextView) findViewById(R.id.ast_1_password_error);
		retypePasswordInput = (EditText) findViewById(R.id.ast_1_retype_password_edit_text);
		retypePasswordError = (ICTextView) findViewById(R.id.ast_1_retype_password_error);
		wechatInput = (EditText) findViewById(R.id.ast_1_wechat_edit_text);
		qqInput = (EditText) findViewById(R.id.ast_1_qq_edit_text);
		emailInput = (EditText) findViewById(R.id.ast_1_email_edit_text);

		//get a copy of the user
		user = getApp().getSession().getCurrentUser().getCopy();

		//set initial values
		if (!TextUtils.isEmpty(user.getUserName())) { usernameInput.setText(user.getUserName()); }
		if (!TextUtils.isEmpty(user.getWechatId())) { wechatInput.setText(user.getWechatId()); }
		if (!TextUtils.isEmpty(user.getQqId())) { qqInput.setText(user.getQqId()); }
		if (!TextUtils.isEmpty(user.getEmailAddress())) {
			emailInput.setText(user.getEmailAddress());
		}

		// the title
		setTitle(R.string.ast_1_edit_account);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Returns true when the home item is handled here, otherwise whatever the superclass
		// returns.
		boolean result = true;

		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			// done button clicked
			case R.id.action_done:
				//hide errors
				clearErrors();

				// Check network availability
				if (getApp().isNetworkAvailable()) {
					// Validate inputs
					boolean validate = validatePasswords();
					// Each field's text is copied as is, so an emptied field writes an empty
					// string into the user object.
					if (validate) {
						user.setUserName(usernameInput.getText().toString());
						user.setWechatId(wechatInput.getText().toString());
						user.setQqId(qqInput.getText().toString());
						user.setEmailAddress(emailInput.getText().toString());
						getEventBus().post(new UserFlagged(user));
						showProgress(getString(R.string.wait));
					}
				} else {
					// Alert user of network connectivity issues
					showLongToast(getString(R.string.error_no_network));
				}
				break;
			default:
				break;
		}
	}

	public void onEvent(final ReadyState result) {
		hideProgress();
		finish();
	}

	public void onEvent(final ErrorPayload result) {
		hideProgress();
		final ErrorResponse eResponse = result.getError();
		final int code;
		// A non-numeric or null code leaves -1, which falls to the toast. For example, "30385"
		// shows under the username field, while "abc" becomes -1 and is toasted.
		int tmp = -1;
		try {
			tmp = Integer.parseInt(eResponse.getCode());
		} catch (NumberFormatException nfe) {
			//no op, tmp stays -1
		}
		code = tmp;

		switch (code) {
			case 30372: // username errors
			case 30385:
			case 30386:
			case 30387:
			case 30388:
				usernameError.setVisibility(View.VISIBLE);
				usernameError.setText(eResponse.getMessage());
				// Focus moves to the username field so the user can correct it straight away.
				usernameInput.requestFocus();
				break;
			default:
				showLongToast(eResponse.getMessage());
				break;
		}

		// refresh the user
		user.refresh();
	}

	/**
	 * Verify the value of the inputs on this activity.
	 */
	private boolean validatePasswords() {
		// Returns true when the pair may be saved. An empty first field with a filled second fails
		// on the first field. Any other unequal pair, such as a filled first and an empty second,
		// fails as a mismatch. Equal pairs pass.
		boolean result = false;
		String pass = passwordInput.getText().toString();
		String cpass = retypePasswordInput.getText().toString();
		if (TextUtils.isEmpty(pass) && !TextUtils.isEmpty(cpass)) {
			retypePasswordError.setVisibility(View.INVISIBLE);
			passwordError.setVisibility(View.VISIBLE);
			passwordError.setText(R.string.ast_1_empty_password_error);
			passwordInput.requestFocus();
		} else if (!TextUtils.equals(pass, cpass)) {
			passwordError.setVisibility(View.INVISIBLE);
			retypePasswordError.setVisibility(View.VISIBLE);
			retypePasswordError.setText(R.string.ast_1_passwords_do_not_match);
			retypePasswordInput.requestFocus();
		} else {
			//either both empty or matching passwords
			if (!TextUtils.isEmpty(pass) && !TextUtils.isEmpty(cpass) && TextUtils.equals(pass, cpass)) {
				passwordError.setVisibility(View.INVISIBLE);
				retypePasswordError.setVisibility(View.INVISIBLE);
				// Only a non-empty matching pair reaches here and is stored on the user object.
				user.setPassword(pass);
			}
			// Two empty fields pass too and leave the password on the user object unchanged, so
			// other fields can be saved without retyping it.
			result = true;
		}
		return result;
	}

	/**
	 * Clear the error messages
	 */
	private void clearErrors() {
		// Hides the messages rather than clearing their text; each error field gets new text
		// before it is shown again.
		usernameError.setVisibility(View.INVISIBLE);
		passwordError.setVisibility(View.INVISIBLE);
		retypePasswordError.setVisibility(View.INVISIBLE);
	}

}
