package com.raldeto.mobile.ichange.activities.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.activities.main.MainActivity;
import com.raldeto.mobile.ichange.activities.main.TermsPoliciesActivity;
import com.raldeto.mobile.ichange.activities.passwordreset.PasswordResetActivity;
import com.raldeto.mobile.ichange.events.auth.AuthResult;
import com.raldeto.mobile.ichange.events.auth.AuthSentinel;
import com.raldeto.mobile.ichange.events.auth.Credentials;
import com.raldeto.mobile.ichange.events.auth.AuthMarker;
import com.raldeto.mobile.ichange.events.auth.AccountHolder;
import com.raldeto.mobile.ichange.events.notification.ErrorHolder;
import com.raldeto.mobile.ichange.events.notification.EmptyState;
import com.raldeto.mobile.ichange.events.notification.Screen;
import com.raldeto.mobile.ichange.events.notification.ScreenRequest;
import com.raldeto.mobile.ichange.services.responses.AuthResponse;
import com.raldeto.mobile.ichange.ui.ICTextView;

/**
 * This Activity is responsible for providing the login UI, validation, request submission,
 * and subsequent navigation of the user to the main activity.
 */
public class LoginActivity extends AbstractAppActivity {
    private EditText usernameField;
    private EditText passwordField;
    /**
     * Package-private so LoginEditorActionListener can click it when Done is pressed.
     */
    ICTextView loginButton;

    @Override
    protected Object getSubscriber() {
        return getSelf();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // hide the title bar
        getActionBar().hide();

        setContentView(R.layout.login_activity);

        subscribeToEvents();

        usernameField = (EditText) findViewById(R.id.lgn_1_enter_username);
        passwordField = (EditText) findViewById(R.id.lgn_1_enter_password);
        loginButton = (ICTextView) findViewById(R.id.lgn_1_login_btn);
        
        // Pressing Done on the password keyboard runs the same path as tapping the login button.
        passwordField.setOnEditorActionListener(new LoginEditorActionListener(this));
        
        loginButton.setFocusable(true);
        // Moving focus down from the password field lands on the button, which is made focusable
        // just above.
        passwordField.setNextFocusDownId(R.id.lgn_1_login_btn);
        
        // Pre-populate the Username if one was passed in
        Intent triggeredIntent = getIntent();
        if(triggeredIntent != null) {
        	// With no "ichange.USERNAME" extra, the field keeps whatever the layout gives it.
        	String username = triggeredIntent.getStringExtra("ichange.USERNAME");
        	if(username != null) {
        		usernameField.setText(username);
        	}
        }
        
        // Sent only after subscribeToEvents, so replies such as AuthMarker reach this activity.
        getEventBus().post(new AuthSentinel());
    }

    protected LoginActivity getSelf() {
        return this;
    }

    /**
     * Hide the on-screen keyboard.
     */
    private void hideKeyboard() {
        View v = getCurrentFocus();
        if (v != null && v instanceof EditText) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.lgn_1_login_btn:
            // hide the keyboard
            hideKeyboard();

            // only proceed when a network connection is available
            if (getApp().isNetworkAvailable()) {
                // Values are used exactly as typed. Unlike the DSID screen, a whitespace-only
                // username or password passes validation.
                String username = usernameField.getText().toString();
                String password = passwordField.getText().toString();
                // validate credentials before proceeding with auth
                if (validateCredentials(username, password)) {
                    // then send the request
                    getEventBus().post(
                            new Credentials(username, password));
                    loginButton.setEnabled(false);
                    showProgress(getString(R.string.login));
                }
            } else {
                // let the user know they need to connect to the interwebs
                showLongToast(getString(R.string.error_no_network));
            }
            break;
        case R.id.lgn_1_forgot_password_btn:
            launchActivity(PasswordResetActivity.class);
            break;
        case R.id.lgn_1_legal:
            launchActivityIfOnline(TermsPoliciesActivity.class);
            break;
        }
    }

    /**
     * Validate credentials.
     * 
     * @param u
     *            username
     * @param p
     *            pass
     * @return true if valid
     */
    private boolean validateCredentials(String u, String p) {
        // The username is checked first, so with both fields empty only the username toast shows.
        // Any non-empty text counts as valid.
        boolean validCredentials = false;
        // verify that creds aren't empty
        if (TextUtils.isEmpty(u)) {
            showLongToast(getString(R.string.invalid_username));
        } else if (TextUtils.isEmpty(p)) {
            showLongToast(getString(R.string.act_1_invalid_password));
        } else {
            // all is well!
            validCredentials = true;
        }
        return validCredentials;
    }
    
    /**
     * Re-enable the login button and start the MainActivity.
     */
    private void navigateToMain() {
        loginButton.setEnabled(true);
        hideProgress();
        Intent notifyActivity = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, an existing MainActivity in the task has the activities above it
        // cleared. finish() then removes this screen as well.
        notifyActivity.addFlags(
        		Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(notifyActivity);
        finish();
    }

    /**
     * Store the auth token and request the Login load.
     * 
     * @param result
     *            the auth response
     */
    public void onEvent(AuthResult result) {
        // The token is stored before the screen load is requested, so that request runs with the
        // new token.
        AuthResponse response = result.getResponse();

        // extract the auth token and store for later use
        getApp().getSession().setToken(response.getPayload().getToken());

        // request Login load
        getEventBus().post(new ScreenRequest(Screen.Login));
    }
    
    /**
     * Clearing updateFeed here means MainActivity starts without a feed update, unless its saved
     * state or intent extras set the flag again.
     */
    public void onEvent(EmptyState state) {
        // Clear the full-feed update flag
    	MainActivity.updateFeed = false;
        // then start the main activity
    	navigateToMain();
    }
    
    /**
     * A failed load still opens the main screen, since authentication itself already succeeded.
     */
    public void onEvent(ErrorHolder holder) {
        // Leave the update flags unchanged
        // then start the main activity
    	navigateToMain();
    }

    /**
     * Log the error message and re-enable the login button (if we can't log in,
     * don't do anything else).
     * 
     * @param result
     *            fail result.
     */
    public void onEvent(AccountHolder result) {
        // The failure arrives as the Throwable held by the AccountHolder. The button is re-enabled
        // so the user can retry.
        Throwable t = result.getError();
        Log.e("LoginActivity", "Auth Failed...", t);
        loginButton.setEnabled(true);
        hideProgress();
        showLongToast(t.getMessage());
    }
    
    /**
     * Launch the Main activity if logged-in.
     * 
     * @param result authed
     */
    public void onEvent(AuthMarker result) {
        // Reached when the user is already authenticated; skips the credential form entirely.
        launchClearTask(MainActivity.class);
        finish();
    }

    /**
     * Unregister from the event bus on finish while busy.
     */
    @Override
    public void finish() {
        // Unregisters only when both subscribed and busy. An idle finish leaves the subscription
        // as it is.
        if (subscribed && isBusy()) {
            getEventBus().unregister(this);
            setBusy(false);
        }
        super.finish();
    }
}
