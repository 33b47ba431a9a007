package com.raldeto.mobile.ichange.events.feed;

import com.raldeto.mobile.ichange.services.responses.GetProfileFeedResponse;

public class ProfileFeedResult {
    private final GetProfileFeedResponse response;
    /**
     * Page number travels with the response so a handler can tell which page it holds; it is
     * stored unchecked.
     */
    private final int pageNumber;

    /**
     * Holder for response returned from remote server when retrieving a users
     * profile feed data.
     *
     * @param response response object from remote server.
     */
    public ProfileFeedResult(GetProfileFeedResponse response, int pageNumber) {
        this.response = response;
        this.pageNumber = pageNumber;
    }

    public final GetProfileFeedResponse getResponse() {
        return response;
    }

    public int getPageNumber() {
        return pageNumber;
    }
}
