/*
 * Collects a username and password and checks them together with the about-me fragment's contact
 * info, then asks the user to accept terms in a dialog. Agreeing shows progress and posts
 * UserLoaded with the AppController current user, which validateInput has already filled in.
 * Replies come back as event-bus events. AuthResult stores the session token and requests the home
 * feed, EmptyState opens MainActivity, AccountHolder returns to login, and ErrorReply shows the
 * error under a field or as a toast. Gender events update the icon of the profile fragment, which
 * this activity also titles.
 */
package com.raldeto.mobile.ichange.activities.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractUserEditActivity;
import com.raldeto.mobile.ichange.activities.fragments.AboutMeFragment;
import com.raldeto.mobile.ichange.activities.login.LoginActivity;
import com.raldeto.mobile.ichange.activities.main.MainActivity;
import com.raldeto.mobile.ichange.controller.AppController;
import com.raldeto.mobile.ichange.data.fields.FormFields;
import com.raldeto.mobile.ichange.events.GenderEvent;
import com.raldeto.mobile.ichange.events.auth.AccountHolder;
import com.raldeto.mobile.ichange.events.auth.AuthResult;
import com.raldeto.mobile.ichange.events.notification.EmptyState;
import com.raldeto.mobile.ichange.events.notification.Screen;
import com.raldeto.mobile.ichange.events.notification.ScreenRequest;
import com.raldeto.mobile.ichange.results2.ErrorReply;
import com.raldeto.mobile.ichange.results2.UserLoaded;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.services.responses.AuthResponse;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;

import android.app.DialogFragment;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Activity to create a user's account (login info).
 */
public class AccountCreateActivity extends AbstractUserEditActivity implements View.OnClickListener, AcceptTermsPoliciesDialogFragment.AcceptTermsPoliciesDialogListener {

    private TextView usernameLabel;
    private TextView passwordLabel;
    private TextView retypePasswordLabel;
    private EditText usernameEdit;
    private EditText passwordEdit;
    private EditText retypePasswordEdit;
    private TextView usernameError;
    private TextView passwordError;
    private TextView retypePasswordError;
    private AboutMeFragment aboutMeFragment;
    private AboutMeUserProfileFragment userProfileFragment;
    private User user;
    private AcceptTermsPoliciesDialogFragment termsDialog;
    /**
     * Server error codes in this list are shown under the username field instead of as a toast;
     * any other code goes to showErrorResponse.
     */
    private final List<String> usernameErrorCodes = Arrays.asList(new String[] {"30385", "30386", "30387", "30388", "30372"});

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscribeToEvents();
        setContentView(R.layout.account_create_activity);
        setTitle(R.string.act_1_create_account);

        usernameLabel = (TextView)findViewById(R.id.act_1_username_label);
        passwordLabel = (TextView)findViewById(R.id.act_1_password_label);
        retypePasswordLabel = (TextView)findViewById(R.id.act_1_retype_password_label);
        usernameEdit = (EditText)findViewById(R.id.act_1_userName_editText);
        passwordEdit = (EditText)findViewById(R.id.act_1_password_editText);
        retypePasswordEdit = (EditText)findViewById(R.id.act_1_retypePassword_editText);
        usernameError = (TextView)findViewById(R.id.act_1_username_error);
        passwordError = (TextView)findViewById(R.id.act_1_password_error);
        retypePasswordError = (TextView)findViewById(R.id.act_1_retype_password_error);
        aboutMeFragment = (AboutMeFragment)getSupportFragmentManager().findFragmentById(R.id.about_me_fragment);
        // setTitle dereferences the fragment's title view, so this relies on that view already
        // existing once setContentView returns.
        userProfileFragment = (AboutMeUserProfileFragment)getSupportFragmentManager().findFragmentById(R.id.user_fragment);
        userProfileFragment.setTitle(getString(R.string.act_1_account_title));
        user = AppController.getCurrentUser();
    }

    @Override
    protected AccountCreateActivity getSubscriber() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the done action is handled, and any other view id is ignored.
        switch(v.getId()) {
            case R.id.action_done:
                // Both checks always run, so credential errors and contact errors appear together
                // in one pass.
                boolean result = true;
                if(!validateInput()) {
                    result = false;
                }
                if(!aboutMeFragment.saveContactInfo()) {

                    // Focus moves to the about-me fragment only when the credentials passed, so an
                    // earlier focus on an invalid credential field is not taken away.
                    if(result)
                        aboutMeFragment.getView().requestFocus();
                    result = false;
                }

                // The account is not created here; creation continues in onAgree once the terms
                // dialog is accepted.
                if(result) {
                    termsDialog = new AcceptTermsPoliciesDialogFragment();
                    termsDialog.show(getFragmentManager(),"terms_dialog");
                }
                break;
        }
    }

    @Override
    protected void navigateUp() {
        // Hides the soft keyboard of whatever view has focus before going back; with no focused
        // view, it just goes back.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null)
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        super.onBackPressed();
    }

    /**
     * Clears old errors, then checks every field. Later requestFocus calls win, so with an empty
     * username and an empty retype, focus ends on the retype field. Only a fully valid form is
     * written into the shared user.
     */
    private boolean validateInput() {
        boolean isValid = true;
        hideErrors();
        // The username is trimmed but the passwords are not, so "abc " and "abc" count as a
        // mismatch.
        String username = usernameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        String retypePassword = retypePasswordEdit.getText().toString();

        int usernameValidation = validateUsername(username);
        // validateUsername returns 1 only for an empty string, so a username of only spaces fails
        // after the trim.
        if (usernameValidation == 1) {
            usernameEdit.requestFocus();
            showError(FormFields.LoginField.Username, R.string.invalid_username);
            isValid = false;
        }

        if (TextUtils.isEmpty(password)) {
            passwordEdit.requestFocus();
            showError(FormFields.LoginField.Password, R.string.act_1_invalid_password);
            isValid = false;
        }

        if (TextUtils.isEmpty(retypePassword)) {
            retypePasswordEdit.requestFocus();
            showError(FormFields.LoginField.RetypePassword, R.string.act_1_confirm_password);
            isValid = false;
        } else if (!password.equals(retypePassword)) {
            showError(FormFields.LoginField.RetypePassword, R.string.act_1_passwords_do_not_match);
            isValid = false;
        }
        if(isValid) {

            // These values stay on the shared user even if the terms dialog is later cancelled.
            user.setUserName(username);
            user.setPassword(password);
            user.setCreatedAt(new Date());
            user.setUpdatedAt(new Date());

        }

        return isValid;
    }



    /**
     * Handles the login reply that follows account creation.
     */
    public void onEvent(AuthResult authResult) {
        AuthResponse response = authResult.getResponse();

        // A null or empty token sends the user back to login with the task cleared, and the return
        // keeps that token out of the session.
        if(response.getPayload().getToken() == null || response.getPayload().getToken().isEmpty()) {
            showLongToast(getString(R.string.act_2_invalid_token));
            launchClearTask(LoginActivity.class);
            finish();
            return;
        }

        //Set the session to have the token and get the session to grab the token.
        this.getApp().getSession().setToken(response.getPayload().getToken());
        // Asks for the home feed screen; progress is hidden later by the EmptyState or
        // AccountHolder handler.
        ScreenRequest screenRequest = new ScreenRequest(Screen.HomeFeed, true);
        getEventBus().post(screenRequest);

    }

    /**
     * Clears MainActivity's static updateFeed flag before starting MainActivity with the task
     * cleared, then closes this screen.
     */
    public void onEvent(EmptyState emptyState) {
        MainActivity.updateFeed = false;
        hideProgress();
        AccountCreateActivity.this.launchClearTask(MainActivity.class);
        finish();
    }

    public void onEvent(AccountHolder accountHolder) {
        hideProgress();
        showLongToast(getString(R.string.act_2_invalid_token));
        AccountCreateActivity.this.launchClearTask(LoginActivity.class);
        AccountCreateActivity.this.finish();
    }

    /**
     * Every error reply hides progress first so the form is usable again.
     */
    public void onEvent(ErrorReply errorReply) {
        hideProgress();
        // Without a network, a generic message is shown whatever the reply's code.
        if (!this.getApp().isNetworkAvailable())
            showLongToast(getString(R.string.error_no_network));
        else {
            ErrorResponse errorResponse = errorReply.getError();
            // Known username codes put the reply's message resource under the username field, and
            // anything else goes to showErrorResponse.
            if (usernameErrorCodes.contains(errorResponse.getCode())) {
                showError(FormFields.LoginField.Username, errorResponse.getMessageId());
            } else {
                showErrorResponse(errorReply.getError());
            }
        }

    }

    /**
     * Returns 0 for a usable username and 1 for an empty one, e.g. "" gives 1 and "a" gives 0.
     */
    private int validateUsername(String username) {
        int errorMessageId = 0;
        if (username.length() < 1) {
            errorMessageId = 1;
        }
        return errorMessageId;
    }

    /**
     * INVISIBLE, unlike GONE, keeps each error's space, so the form does not shift when errors
     * come and go.
     */
    private void hideErrors() {
        usernameError.setVisibility(View.INVISIBLE);
        passwordError.setVisibility(View.INVISIBLE);
        retypePasswordError.setVisibility(View.INVISIBLE);
    }

    private void showError(FormFields.LoginField field, int messageId) {
        String error = getString(messageId);
        TextView label;
        // Any field without its own label falls back to the username error label.
        switch (field) {
            case Username:
                label = usernameError;
                break;
            case Password:
                label = passwordError;
                break;
            case RetypePassword:
                label = retypePasswordError;
                break;
            default:
                label = usernameError;
                break;
        }
        label.setText(error);
        label.setVisibility(View.VISIBLE);
    }

    private void showErrorResponse(final ErrorResponse response) {

        // One specific message id opens an ErrorDialogFragment built from the whole response;
        // every other error shows the server's message text as a long toast.
        if(response.getMessageId() == R.string.users_dsid_restriction_unable_to_create)
        {
            ErrorDialogFragment errorDialog = new ErrorDialogFragment(AccountCreateActivity.this, response);
            errorDialog.show(getFragmentManager(),"ErrorDialog");
        }
        else
            showLongToast(response.getMessage());
    }

    /**
     * Forwards gender choices to the profile fragment so its placeholder icon matches.
     */
    public void onEvent(GenderEvent e) {
        userProfileFragment.setGenderIcon(e.getGender());
    }

    @Override
    public void onAgree(DialogFragment dialog) {
        dialog.dismiss();
        showProgress(getString(R.string.act_1_create_account));
        getEventBus().post(new UserLoaded(user));
    }

    @Override
    public void onCancel(DialogFragment dialog) {
        dialog.dismiss();
    }
}
