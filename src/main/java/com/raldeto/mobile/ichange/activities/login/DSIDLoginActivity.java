package com.raldeto.mobile.ichange.activities.login;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.activities.account.PhoneValidationActivity;
import com.raldeto.mobile.ichange.activities.main.TermsPoliciesActivity;
import com.raldeto.mobile.ichange.activities.passwordreset.HerbalifeIdVerificationFragment;
import com.raldeto.mobile.ichange.events.auth.AuthResult;
import com.raldeto.mobile.ichange.events.verification.StringPair;
import com.raldeto.mobile.ichange.events.verification.VerificationErrorResult;
import com.raldeto.mobile.ichange.events.verification.VerificationResult;
import com.raldeto.mobile.ichange.services.responses.DSIDVerificationResponse;
import com.raldeto.mobile.ichange.ui.ICTextView;

import org.apache.commons.lang3.StringUtils;

/**
 * Lets the user verify their DSID and PIN before continuing to phone validation.
 */
public class DSIDLoginActivity extends AbstractAppActivity {
    /**
     * Disabled while a verification request is outstanding. Only the two verification result
     * handlers re-enable it, so a second tap cannot send a duplicate request.
     */
    private ICTextView loginButton;
    
    private HerbalifeIdVerificationFragment verificationFragment;
    
    @Override
    protected Object getSubscriber() {
        return getSelf();
    }
    
    /**
     * setContentView must come before the fragment lookup. If the layout does not declare the
     * DSID/PIN fragment, findFragmentById returns null and setIdHint throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // hide the title-bar
        getActionBar().hide();
        
        setContentView(R.layout.dsid_login_activity);
        
        subscribeToEvents();
        
        loginButton = (ICTextView)findViewById(R.id.lgn_2_login_btn);
        
        verificationFragment = (HerbalifeIdVerificationFragment)getFragmentManager()
                .findFragmentById(R.id.lgn_2_dsid_pin_fragment);
        verificationFragment.setIdHint(R.string.lgn_2_dsid);
    }

    protected DSIDLoginActivity getSelf() {
        return this;
    }
    
    /**
     * Hide the on-screen keyboard.
     */
    private void hideKeyboard() {
        View v = getCurrentFocus();
        if (v != null && v instanceof EditText) {
            InputMethodManager imm = (InputMethodManager)getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.lgn_2_login_btn:
            // hide the keyboard
            hideKeyboard();
            // only proceed when a network connection is available
            if(getApp().isNetworkAvailable()) {
                // start the verification process
                String dsid = verificationFragment.getHerbalifeId();
                String pin = verificationFragment.getPassword();
                // Blank means null, empty or whitespace only. If either field is blank, only the
                // toast is shown, nothing is sent and the button stays enabled.
                if(StringUtils.isNotBlank(dsid) && StringUtils.isNotBlank(pin)) {
                    // The button is disabled and progress is shown only after the pair is sent. A
                    // VerificationResult or VerificationErrorResult must follow, or the screen
                    // stays locked.
                    getEventBus().post(new StringPair(dsid, pin));
                    loginButton.setEnabled(false);
                    showProgress(null);
                }
                else {
                    showLongToast(getString(R.string.lgn_2_invalid_dsid));
                }
            }
            else {
                // let the user know they need to connect to the interwebs
                showLongToast(getString(R.string.error_no_network));
            }
            break;
        case R.id.lgn_2_legal:
            launchActivityIfOnline(TermsPoliciesActivity.class);
        }
    }
    
    /**
     * Continue to the PhoneValidationActivity if verification was a success.
     * 
     * @param result the success result.
     */
    public void onEvent(VerificationResult result) {
        // Assumes the response and its payload are non-null. A missing payload throws here before
        // the button is re-enabled or progress is hidden.
        DSIDVerificationResponse response = result.getResponse();
        
        // extract the auth token and store for later use
        getApp().getSession().setToken(response.getPayload().getToken());
        
        loginButton.setEnabled(true);
        hideProgress();
        // The token is stored before this launch, so the next screen can already rely on it.
        launchClearTask(PhoneValidationActivity.class);
    }
    
    /**
     * Log the error message and show it to the user.
     * 
     * @param result the error holder.
     */
    public void onEvent(VerificationErrorResult result) {
        // if we get an error, let the user know
        Log.e(getClass().getSimpleName(), result.getError().getMessage());
        
        // The button and progress are restored before the toast, so the user can retry right away
        // with corrected input.
        loginButton.setEnabled(true);
        hideProgress();
        showLongToast(result.getError().getMessage());
    }
    
    /**
     * Close this screen once authentication succeeds.
     * 
     * @param result the auth response
     */
    public void onEvent(AuthResult result) {
        // Any AuthResult received while subscribed closes this screen, whichever flow produced it.
        finish();
    }
    
    @Override
    protected void onRestart() {
        // The flag is false only during the superclass call and reads true again once it returns.
        subscribed = false;
        super.onRestart();
        subscribed = true;
    }

    @Override
    protected void onStop() {
        // Same pattern as onRestart: the superclass sees subscribed as false, and afterwards it is
        // always true.
        subscribed = false;
        super.onStop();
        subscribed = true;
    }

    @Override
    public void finish() {
        // Skipped when finish() runs during the onStop/onRestart superclass calls, where the flag
        // is false.
        if(subscribed) {
            getEventBus().unregister(this);
        }
        
        super.finish();
    }
}
