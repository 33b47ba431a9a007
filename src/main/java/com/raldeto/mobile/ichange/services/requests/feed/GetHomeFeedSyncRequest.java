/*
 * Requests the first page of a user's home feed, using the same get_home_feed_url resource as
 * GetHomeFeedRequest but with the page fixed to 1 and GetHomeFeedResponsePayload as the result
 * type.
 */
package com.raldeto.mobile.ichange.services.requests.feed;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.GetHomeFeedResponsePayload;

public class GetHomeFeedSyncRequest extends RestServiceRequest<String, GetHomeFeedResponsePayload> {
    private final String mUserId;

    public GetHomeFeedSyncRequest(final String userId) {
        super(GetHomeFeedResponsePayload.class);
        mUserId = userId;
    }

    @Override
    public String getBasePath() {
        // The page argument is hard-wired to 1, and no constructor takes a page.
        return resourceLocator.getFormattedString(R.string.get_home_feed_url, "1.1.0", mUserId, 1);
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
