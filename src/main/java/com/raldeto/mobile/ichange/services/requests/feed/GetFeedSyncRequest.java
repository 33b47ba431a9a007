/*
 * Describes a paged request for one user's profile feed, whose path comes from the
 * get_profile_feed_url resource formatted with "1.1.0", the user id and the page, and whose result
 * is parsed as GetFeedResponsePayload.
 */
package com.raldeto.mobile.ichange.services.requests.feed;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.GetFeedResponsePayload;

public class GetFeedSyncRequest extends RestServiceRequest<String, GetFeedResponsePayload> {
    /**
     * The initial value of 1 is always overwritten by the constructor, and the one-argument
     * constructor passes 1 itself.
     */
    private int page = 1;
    private String mUserId;

    public GetFeedSyncRequest(final String userId, final int page) {
        super(GetFeedResponsePayload.class);
        mUserId = userId;
        this.page = page;
    }

    public GetFeedSyncRequest(final String userId) {
        this(userId, 1);
    }

    @Override
    public String getBasePath() {
        return resourceLocator.getFormattedString(R.string.get_profile_feed_url, "1.1.0", mUserId, page);
    }

    @Override
    public String getPayload() {
        return null;
    }

    @Override
    public String getCacheKeySeed() {
        return GetFeedSyncRequest.class.getSimpleName();
    }


}
