/*
 * Sends a POST to the friend_request_accept_url resource, formatted with "1.1.0", whose payload is
 * a Data object holding the friend value passed to the constructor. The result type is
 * AcceptFriendResponse, and no cache key seed is given.
 */
package com.raldeto.mobile.ichange.services.requests.friends;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.friends.AcceptFriendResponse;

import org.springframework.http.HttpMethod;

public class AcceptFriendRequest extends RestServiceRequest<AcceptFriendRequest.Data, AcceptFriendResponse> {

    /**
     * Built once in the constructor and returned unchanged by getPayload.
     */
    private Data payload;
    /**
     * Non-static inner class, so each Data keeps a reference to its enclosing request, and
     * getFriend exposes its only field.
     */
    public class Data {
        private String friend;

        public Data(String friend) {
            this.friend = friend;
        }

        public String getFriend() {
            return friend;
        }
    }

    public AcceptFriendRequest(final String friend) {
        super(AcceptFriendResponse.class);
        payload = new Data(friend);
        setMethod(HttpMethod.POST);
    }

    @Override
    public String getBasePath() {
        return resourceLocator.getFormattedString(R.string.friend_request_accept_url, "1.1.0");
    }

    @Override
    public Data getPayload() {
        return payload;
    }

    @Override
    public String getCacheKeySeed() {
        return null;
    }
}
