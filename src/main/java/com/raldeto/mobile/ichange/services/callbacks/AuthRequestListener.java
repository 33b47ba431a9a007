package com.raldeto.mobile.ichange.services.callbacks;

import android.content.SharedPreferences;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.events.auth.AccountHolder;
import com.raldeto.mobile.ichange.events.auth.AuthResult;
import com.raldeto.mobile.ichange.exceptions.ServiceException;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.services.responses.AuthResponse;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;

/**
 * Login reply: success makes the returned user the session user, with their own database, and
 * posts AuthResult; failure posts an AccountHolder with the error's code and message.
 */
public class AuthRequestListener extends BaseRequestListener<AuthResponse> {

    public AuthRequestListener(IChangeMobileApplication context) {
        super(context);
    }

    @Override
    public void onRequestSuccessNoError(AuthResponse result) {
        handleAuth(result);
    }

    @Override
    protected void onEventFail(ErrorResponse response) {
        context.getEventBus().post(new AccountHolder(new ServiceException(response.getCode(), response.getMessage())));
    }

    /**
     * The user comes from the sync response of the user request sent along with the login. The
     * user id is stored under the key restoreSession reads, next to the token AppController stores
     * on AuthResult.
     */
    public void handleAuth(AuthResponse result) {
        User user = result.getSyncResponse(User.class);

        // Each user has their own database, so it must be open before the user is saved into it.
        context.openDatabase(user.getId());
        context.getDatabase().saveUser(user, true);
        // The session user is set only after the user row is stored.
        context.getSession().setCurrentUser(user);

        SharedPreferences.Editor editor = context.getPreferences().edit();
        editor.putString("ichange.CURRENT_USER", user.getId());
        // apply writes to disk in the background, but the value is readable from the preferences
        // at once.
        editor.apply();

        // This is posted last, so AuthResult listeners already find the session user and the
        // database ready.
        context.getEventBus().post(new AuthResult(result));
    }
}
