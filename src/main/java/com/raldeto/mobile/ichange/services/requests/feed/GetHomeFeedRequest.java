/*
 * Describes a request for one page of a user's home feed, built from the get_home_feed_url
 * resource with "1.1.0", the user id and the page, with GetHomeFeedResponse as the result type and
 * no request body.
 */
package com.raldeto.mobile.ichange.services.requests.feed;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.GetHomeFeedResponse;

public class GetHomeFeedRequest extends RestServiceRequest<String, GetHomeFeedResponse> {
    private final String mUserId;
    private final int mPage;

    public GetHomeFeedRequest(final String userId, final int page) {
        super(GetHomeFeedResponse.class);
        mUserId = userId;
        mPage = page;
    }

    @Override
    public String getBasePath() {
        return resourceLocator.getFormattedString(R.string.get_home_feed_url, "1.1.0", mUserId, mPage);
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
