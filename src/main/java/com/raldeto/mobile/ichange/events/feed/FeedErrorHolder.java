package com.raldeto.mobile.ichange.events.feed;

import com.raldeto.mobile.ichange.services.responses.ErrorResponse;

public class FeedErrorHolder {
    /**
     * Final, but no getter exists, so subscribers react to the type only.
     */
    private final ErrorResponse error;

    /**
     * Holder for error responses from remote server.
     *
     * @param error error response from remote server.
     */
    public FeedErrorHolder(ErrorResponse error) {
        this.error = error;
    }
}
