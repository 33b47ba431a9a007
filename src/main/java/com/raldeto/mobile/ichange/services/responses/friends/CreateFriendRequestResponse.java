package com.raldeto.mobile.ichange.services.responses.friends;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raldeto.mobile.ichange.services.responses.RestResponseWrapper;

/**
 * Response to sending a friend request; the payload carries only the server's update timestamp,
 * kept as the raw string.
 */
public class CreateFriendRequestResponse extends RestResponseWrapper<CreateFriendRequestResponse.CreateFriendRequestResponsePayload> {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public class CreateFriendRequestResponsePayload {

        /**
         * Bound from the snake_case JSON key "updated_at"; null when the key is absent, as nothing
         * parses or checks it.
         */
        @JsonProperty("updated_at")
        private String updatedAt;

        public String getUpdatedAt() {
            return updatedAt;
        }
    }
}
