/*
 * Carries one ErrorResponse from the constructor and returns the same reference from getError,
 * with no setter.
 */
package com.raldeto.mobile.ichange.summaries;

import com.raldeto.mobile.ichange.services.responses.ErrorResponse;

public class ErrorResponseCarrier {
    private ErrorResponse error;

    public ErrorResponseCarrier(ErrorResponse error) {
        this.error = error;
    }

    public ErrorResponse getError() {
        return error;
    }
}
