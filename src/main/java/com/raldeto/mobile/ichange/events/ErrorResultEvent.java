/*
 * Holds one ErrorResponse fixed at construction; shaped like the other error events, distinguished
 * only by type.
 */
package com.raldeto.mobile.ichange.events;

import com.raldeto.mobile.ichange.services.responses.ErrorResponse;

public class ErrorResultEvent {
    private ErrorResponse error;

    public ErrorResultEvent(ErrorResponse error) {
        this.error = error;
    }

    public ErrorResponse getError() {
        return error;
    }
}
