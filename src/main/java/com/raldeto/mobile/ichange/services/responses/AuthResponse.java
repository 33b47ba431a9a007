package com.raldeto.mobile.ichange.services.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Login reply: the payload carries the session token; the authenticated user arrives as the sync
 * response of the attached user request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthResponse extends RestResponseWrapper<AuthResponse.AuthResponsePayload> {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public class AuthResponsePayload {
        private String token;

        /**
         * Null when the reply has no token key; other unknown keys in the payload are ignored.
         */
        public String getToken() {
            return token;
        }
    }
}
