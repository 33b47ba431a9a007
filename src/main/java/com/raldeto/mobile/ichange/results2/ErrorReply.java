/*
 * Holds one ErrorResponse in a final field, so its reference cannot change after construction.
 */
package com.raldeto.mobile.ichange.results2;

import com.raldeto.mobile.ichange.services.responses.ErrorResponse;

public class ErrorReply {
    private final ErrorResponse error;

    public ErrorReply(ErrorResponse error) {
        this.error = error;
    }

    public ErrorResponse getError() {
        return error;
    }
}
