/*
 * Models a game token reply: the payload holds the token and its expiry exactly as the server
 * sends them. Unknown keys are ignored at both the wrapper and the payload level.
 */
package com.raldeto.mobile.ichange.services.responses.game;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raldeto.mobile.ichange.services.responses.RestResponseWrapper;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetGameTokenResponse extends RestResponseWrapper<GetGameTokenResponse.GetGameTokenResponsePayload> {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public class GetGameTokenResponsePayload {

        @JsonProperty("token")
        private String token;

        /**
         * Bound from expires_at and kept as a raw string, not parsed into a date.
         */
        @JsonProperty("expires_at")
        private String expiryDate;

        /**
         * The payload has no setters, so deserialization creates it through this empty constructor
         * and fills the annotated fields directly.
         */
        public GetGameTokenResponsePayload() {

        }

        public String getToken() {
            return token;
        }

        public String getExpiryDate() {
            return expiryDate;
        }
    }
}
