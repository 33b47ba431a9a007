/*
 * POST login request. The username and password are wrapped in an AuthPayload that forms the body,
 * sent to the login URL resource, with the reply mapped to AuthResponse.
 */
package com.raldeto.mobile.ichange.services.requests;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.responses.AuthResponse;

import org.springframework.http.HttpMethod;

public class AuthRequest extends RestServiceRequest<AuthRequest.AuthPayload, AuthResponse> {

    private AuthPayload authPayload;

    public AuthRequest(String username, String password) {
        super(AuthResponse.class);
        this.authPayload = new AuthPayload(username, password);
        this.setMethod(HttpMethod.POST);
    }

    public String getUsername() {
        return this.authPayload.getUsername();
    }

    @Override
    public String getCacheKeySeed() {
        // Only the class name and username form the seed, so the password does not affect it.
        // Username "u1" gives "AuthRequestu1" for any password.
        return AuthRequest.class.getSimpleName() + getUsername();
    }

    @Override
    public AuthPayload getPayload() {
        return this.authPayload;
    }

    @Override
    public String getBasePath() {
        return resourceLocator.getString(R.string.login_url);
    }

    /**
     * A non-static inner class, so each payload holds a reference to the AuthRequest that created
     * it.
     */
    public class AuthPayload {

        private String username;
        private String password;

        public AuthPayload(String username, String password) {
            this.username = username;
            this.password = password;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }
    }
}
