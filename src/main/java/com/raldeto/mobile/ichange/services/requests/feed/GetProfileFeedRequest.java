/*
 * Describes a request for one page of a user's profile feed via get_profile_feed_url, formatted
 * with "1.1.0", the user id and the page, and typed to return GetProfileFeedResponse with no
 * request body.
 */
package com.raldeto.mobile.ichange.services.requests.feed;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.GetProfileFeedResponse;

public class GetProfileFeedRequest extends RestServiceRequest<String, GetProfileFeedResponse> {

    private String mUserId;
    private int mPage;

    public GetProfileFeedRequest(final String userId, final int page) {
        super(GetProfileFeedResponse.class);
        mUserId = userId;
        mPage = page;
    }

    @Override
    public String getBasePath() {
        return resourceLocator.getFormattedString(R.string.get_profile_feed_url, "1.1.0", mUserId, mPage);
    }

    @Override
    public String getPayload() {
        return null;
    }

    @Override
    public String getCacheKeySeed() {
        return GetProfileFeedRequest.class.getSimpleName();
    }
}
