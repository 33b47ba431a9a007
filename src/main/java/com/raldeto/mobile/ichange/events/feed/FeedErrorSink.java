/*
 * Stores an ErrorResponse given at construction in a private final field, set exactly once.
 */
package com.raldeto.mobile.ichange.events.feed;

import com.raldeto.mobile.ichange.services.responses.ErrorResponse;

public class FeedErrorSink {
    private final ErrorResponse error;

    public FeedErrorSink(ErrorResponse error) {
        this.error = error;
    }
}
