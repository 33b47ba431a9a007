package com.raldeto.mobile.ichange.services.responses.friends;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raldeto.mobile.ichange.services.responses.RestResponseWrapper;

/**
 * Response to accepting a friend request; the payload carries only the server's update timestamp,
 * kept as the raw string.
 */
public class AcceptFriendResponse extends RestResponseWrapper<AcceptFriendResponse.AcceptFriendResponsePayload> {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public class AcceptFriendResponsePayload {

        /**
         * The JSON key is snake_case "updated_at"; the value is kept unparsed, so its format is
         * whatever the server sends.
         */
        @JsonProperty("updated_at")
        private String updatedAt;

        public String getUpdatedAt() {
            return updatedAt;
        }
    }
}
