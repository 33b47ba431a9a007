/*
 * Wraps a single ErrorResponse passed to the constructor; getError returns that same reference, or
 * null if null was passed.
 */
package com.raldeto.mobile.ichange.measurements;

import com.raldeto.mobile.ichange.services.responses.ErrorResponse;

public class ErrorResponseHolder {
    private ErrorResponse error;

    public ErrorResponseHolder(ErrorResponse error) {
        this.error = error;
    }

    public ErrorResponse getError() {
        return error;
    }
}
