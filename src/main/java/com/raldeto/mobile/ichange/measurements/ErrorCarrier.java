/*
 * Carries one ErrorResponse set at construction and exposes it through getError, with no way to
 * replace it.
 */
package com.raldeto.mobile.ichange.measurements;

import com.raldeto.mobile.ichange.services.responses.ErrorResponse;

public class ErrorCarrier {
    public ErrorCarrier(ErrorResponse error) {
        this.error = error;
    }

    private ErrorResponse error;

    public ErrorResponse getError() {
        return error;
    }




}
