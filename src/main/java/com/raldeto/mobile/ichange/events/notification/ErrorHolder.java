/*
 * Wraps one ErrorResponse given at construction and returns it unchanged; no setter exists.
 */
package com.raldeto.mobile.ichange.events.notification;

import com.raldeto.mobile.ichange.services.responses.ErrorResponse;

public class ErrorHolder {
    private ErrorResponse error;

    public ErrorHolder(ErrorResponse error) {
        this.error = error;
    }

    public ErrorResponse getError() {
        return error;
    }
}
