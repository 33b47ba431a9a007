package com.raldeto.mobile.ichange.events.feed;

import com.raldeto.mobile.ichange.services.responses.GetHomeFeedResponse;

public class FeedResult {
    /**
     * Final reference; the getter is final too, so subclasses cannot replace what is returned.
     */
    private final GetHomeFeedResponse response;

    /**
     * Holder for response returned from remote server when retrieving a users
     * home feed data.
     *
     * @param response response object from remote server.
     */
    public FeedResult(GetHomeFeedResponse response) {
        this.response = response;
    }

    public final GetHomeFeedResponse getResponse() {
        return response;
    }
}
