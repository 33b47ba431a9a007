/*
 * Sends a POST to the friend_request_deny_url resource, formatted with "1.1.0", with a Data
 * payload naming the friend. It matches AcceptFriendRequest except for the URL resource and the
 * DenyFriendResponse result type.
 */
package com.raldeto.mobile.ichange.services.requests.friends;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.friends.DenyFriendResponse;

import org.springframework.http.HttpMethod;

public class DenyFriendRequest extends RestServiceRequest<DenyFriendRequest.Data, DenyFriendResponse> {

    /**
     * Set once in the constructor from the friend argument and returned by getPayload.
     */
    private Data payload;

    /**
     * Non-static inner class with a single friend field, exposed through getFriend.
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

    public DenyFriendRequest(final String friend) {
        super(DenyFriendResponse.class);
        payload = new Data(friend);
        setMethod(HttpMethod.POST);
    }

    @Override
    public String getBasePath() {
        return resourceLocator.getFormattedString(R.string.friend_request_deny_url, "1.1.0");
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
