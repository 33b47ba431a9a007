/*
 * Models the reply to denying a friend request, whose payload is one object holding the server's
 * update time.
 */
package com.raldeto.mobile.ichange.services.responses.friends;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raldeto.mobile.ichange.services.responses.RestResponseWrapper;

public class DenyFriendResponse extends RestResponseWrapper<DenyFriendResponse.DenyFriendResponsePayload> {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public class DenyFriendResponsePayload {

        /**
         * Bound from the JSON key updated_at and kept as a raw string, so callers parse or format
         * it themselves.
         */
        @JsonProperty("updated_at")
        private String updatedAt;

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }
    }
}
