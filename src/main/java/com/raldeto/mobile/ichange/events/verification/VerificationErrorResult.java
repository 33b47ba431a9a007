/*
 * Wraps an ErrorResponse given at construction, and getError returns that same object; nothing
 * else in the class changes it.
 */
package com.raldeto.mobile.ichange.events.verification;

import com.raldeto.mobile.ichange.services.responses.ErrorResponse;

public class VerificationErrorResult {
    private ErrorResponse error;

    public VerificationErrorResult(ErrorResponse error) {
        this.error = error;
    }

    public ErrorResponse getError() {
        return error;
    }
}
