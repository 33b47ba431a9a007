/*
 * Holds one ErrorResponse set at construction, with no setter, returned as-is by getError.
 */
package com.raldeto.mobile.ichange.results2;

import com.raldeto.mobile.ichange.services.responses.ErrorResponse;

public class ErrorOutcome {
    private ErrorResponse error;

    public ErrorOutcome(ErrorResponse error) {
        this.error = error;
    }

    public ErrorResponse getError() {
        return error;
    }
}
