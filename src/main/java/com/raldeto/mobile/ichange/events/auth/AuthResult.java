/*
 * Holds the AuthResponse passed to the constructor in a final field, and the final getter returns
 * that same reference.
 */
package com.raldeto.mobile.ichange.events.auth;

import com.raldeto.mobile.ichange.services.responses.AuthResponse;

public class AuthResult {
    private final AuthResponse response;

    public AuthResult(AuthResponse response) {
        this.response = response;
    }

    public final AuthResponse getResponse() {
        return response;
    }
}
