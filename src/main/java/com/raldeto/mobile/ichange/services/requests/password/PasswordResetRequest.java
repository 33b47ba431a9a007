/*
 * Sends a PUT to the password_reset path with a PasswordReset body built from a username and a
 * password. The constructor fixes the method, turns off caching through the inherited cachable
 * flag, and builds the payload once. getPayload returns that same object on every call, and no
 * cache key seed is given.
 */
package com.raldeto.mobile.ichange.services.requests.password;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.password.PasswordResetResponse;

import org.springframework.http.HttpMethod;

public class PasswordResetRequest extends RestServiceRequest<PasswordResetRequest.PasswordReset, PasswordResetResponse> {

    private PasswordReset payload;

    public PasswordResetRequest(String username, String pwd) {
        super(PasswordResetResponse.class);
        setMethod(HttpMethod.PUT);
        this.cachable = false;
        payload = new PasswordReset(username, pwd);
    }

    @Override
    public String getBasePath() {
        // The path takes no arguments, so the user is identified only through the payload, never
        // through the URL.
        return resourceLocator.getString(R.string.password_reset);
    }

    @Override
    public PasswordReset getPayload() {
        return payload;
    }

    @Override
    public String getCacheKeySeed() {
        return null;
    }

    /**
     * Holds the username and password for the body. It has getters but no setters, so both values
     * are fixed when the request is constructed.
     */
    public class PasswordReset {
        private String password;
        private String username;

        public PasswordReset(String username, String pwd) {
            this.username = username;
            this.password = pwd;
        }

        public String getPassword() {
            return password;
        }

        public String getUsername() {
            return username;
        }
    }
}
