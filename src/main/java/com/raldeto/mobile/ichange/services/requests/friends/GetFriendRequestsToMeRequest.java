/*
 * Fetches the list behind friend_request_to_me_pending_url, formatted with "1.1.0", into the same
 * GetFriendRequestsResponse type as FriendRequestsFromMeRequest, with no body and no cache key
 * seed.
 */
package com.raldeto.mobile.ichange.services.requests.friends;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.friends.GetFriendRequestsResponse;

public class GetFriendRequestsToMeRequest extends RestServiceRequest<String, GetFriendRequestsResponse> {

    /**
     * No parameters are taken, so every instance builds the same path.
     */
    public GetFriendRequestsToMeRequest() {
        super(GetFriendRequestsResponse.class);
    }

    @Override
    public String getBasePath() {
        return resourceLocator.getFormattedString(R.string.friend_request_to_me_pending_url, "1.1.0");
    }

    @Override
    public String getCacheKeySeed() {
        return null;
    }

    @Override
    public String getPayload() {
        return null;
    }
}
