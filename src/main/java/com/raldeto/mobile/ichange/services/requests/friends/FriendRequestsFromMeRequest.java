/*
 * Fetches the list behind friend_request_from_me_pending_url, formatted with "1.1.0", into a
 * GetFriendRequestsResponse, with no request body and no cache key seed.
 */
package com.raldeto.mobile.ichange.services.requests.friends;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.friends.GetFriendRequestsResponse;

public class FriendRequestsFromMeRequest extends RestServiceRequest<String, GetFriendRequestsResponse> {

    /**
     * Takes no arguments, because the path carries only "1.1.0", so no user or page can be chosen.
     */
    public FriendRequestsFromMeRequest() {
        super(GetFriendRequestsResponse.class);
    }

    @Override
    public String getBasePath() {
        return resourceLocator.getFormattedString(R.string.friend_request_from_me_pending_url, "1.1.0");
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
