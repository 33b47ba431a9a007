/*
 * Entry screen that sends the user either to DSID verification or to the regular login, and
 * remembers the choice in the boolean preference "ichange.DSID_VALIDATED". When that preference is
 * already true, onCreate launches LoginActivity straight away. The activity closes itself when an
 * AuthResult or AuthMarker event arrives from the event bus. During onRestart and onStop the
 * subscribed flag reads false only while the superclass call runs, and finish unregisters from the
 * bus only when that flag is true.
 */
package com.raldeto.mobile.ichange.activities.login;

import android.os.Bundle;
import android.view.View;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.activities.main.TermsPoliciesActivity;
import com.raldeto.mobile.ichange.events.auth.AuthResult;
import com.raldeto.mobile.ichange.events.auth.AuthMarker;

/**
 * Entry screen letting the user choose between signing up and logging in.
 */
public class SignupOrLoginActivity extends AbstractAppActivity {
    private static final String TAG = SignupOrLoginActivity.class.getSimpleName();
    
    @Override
    protected Object getSubscriber() {
        return getSelf();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        subscribeToEvents();
        
        // Skip to LOGIN activity if dsid was already validated
        if(isDsidValidated()) {
        	// This method does not finish the activity here and goes on to set its layout.
        	launchActivity(LoginActivity.class);
        }

        setContentView(R.layout.signup_login_activity);

        // hide the title-bar
        getActionBar().hide();
    }

    private boolean isDsidValidated() {
        // A missing key reads as false, so on first launch the choice screen is shown.
        return getApp().getPreferences().getBoolean("ichange.DSID_VALIDATED", false);
	}

	protected SignupOrLoginActivity getSelf() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.lgn_3_signup_btn:
                // launch the DSID login-screen if they don't have an account yet
                getApp().getPreferences().edit().remove("ichange.DSID_VALIDATED").commit();
                launchActivity(DSIDLoginActivity.class);
                break;
            case R.id.lgn_3_login_btn:
                // launch the regular login-screen
            	getApp().getPreferences().edit().putBoolean("ichange.DSID_VALIDATED", true)
            			.commit();
                launchActivity(LoginActivity.class);
                break;
            case R.id.lgn_3_legal:
                launchActivityIfOnline(TermsPoliciesActivity.class);
        }
    }
    
    /**
     * Either auth event closes this chooser once login has gone through on another screen.
     */
    public void onEvent(AuthResult result) {
        finish();
    }
    
    public void onEvent(AuthMarker result) {
        finish();
    }
    
    @Override
    protected void onRestart() {
        // The flag is false only while super.onRestart runs and true again afterwards.
        subscribed = false;
        super.onRestart();
        subscribed = true;
    }

    @Override
    protected void onStop() {
        subscribed = false;
        super.onStop();
        subscribed = true;
    }

    /**
     * Gracefully unsubscribe on finish.
     */
    @Override
    public void finish() {
        if(subscribed) {
            getEventBus().unregister(this);
        }
        
        super.finish();
    }
}
