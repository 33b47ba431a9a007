/*
 * Wraps one ErrorResponse set at construction with no setter; a null error passes through
 * unchecked.
 */
package com.raldeto.mobile.ichange.events;

import com.raldeto.mobile.ichange.services.responses.ErrorResponse;

public class ErrorEvent {
    private ErrorResponse error;

    public ErrorEvent(ErrorResponse error) {
        this.error = error;
    }

    public ErrorResponse getError() {
        return error;
    }
}
