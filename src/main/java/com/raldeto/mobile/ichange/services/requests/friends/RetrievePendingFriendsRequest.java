/*
 * Fetches the list behind friends_pending_url, formatted with "1.1.0", into a
 * RetrievePendingFriendsResponse, with no body, no parameters and no cache key seed.
 */
package com.raldeto.mobile.ichange.services.requests.friends;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.friends.RetrievePendingFriendsResponse;

public class RetrievePendingFriendsRequest extends RestServiceRequest<String, RetrievePendingFriendsResponse> {

    public RetrievePendingFriendsRequest() {
        super(RetrievePendingFriendsResponse.class);
    }

    @Override
    public String getBasePath() {
        // Unlike RetrieveFriendsRequest, this request cannot add a since filter.
        return resourceLocator.getFormattedString(R.string.friends_pending_url, "1.1.0");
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
