/*
 * Sends an HTTP DELETE to the unfriend_url resource, formatted with the friend id, carrying no
 * body and expecting an UnfriendResponse.
 */
package com.raldeto.mobile.ichange.services.requests.friends;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.friends.UnfriendResponse;

import org.springframework.http.HttpMethod;

public class UnfriendRequest extends RestServiceRequest<String, UnfriendResponse> {

    private String friendId;

    public UnfriendRequest(final String friendId) {
        super(UnfriendResponse.class);

        this.friendId = friendId;
        // DELETE is set in the constructor, so every instance uses it from creation.
        setMethod(HttpMethod.DELETE);
    }

    @Override
    public String getBasePath() {
        // Only friendId is passed as a format argument, with no "1.1.0" value as in the other
        // friend requests.
        return resourceLocator.getFormattedString(R.string.unfriend_url, friendId);
    }

    @Override
    public String getPayload() {
        return null;
    }

    @Override
    public String getCacheKeySeed() {
        return null;
    }
}
