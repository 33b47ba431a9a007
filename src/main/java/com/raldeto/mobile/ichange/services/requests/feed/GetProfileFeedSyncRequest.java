/*
 * Requests page 1 of a user's profile feed from get_profile_feed_url, as GetProfileFeedRequest
 * does, but is typed to GetProfileFeedResponsePayload and returns no cache key seed.
 */
package com.raldeto.mobile.ichange.services.requests.feed;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.GetProfileFeedResponsePayload;

public class GetProfileFeedSyncRequest extends RestServiceRequest<String, GetProfileFeedResponsePayload> {
    private final String mUserId;

    public GetProfileFeedSyncRequest(final String userId) {
        super(GetProfileFeedResponsePayload.class);
        mUserId = userId;
    }

    @Override
    public String getBasePath() {
        // The page is fixed at 1 here, so GetProfileFeedRequest or GetFeedSyncRequest is needed
        // for any other page.
        return resourceLocator.getFormattedString(R.string.get_profile_feed_url, "1.1.0", mUserId, 1);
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
