/*
 * Holds one ErrorResponse set at construction and returns it from getError; nothing here can
 * replace it.
 */
package com.raldeto.mobile.ichange.results;

import com.raldeto.mobile.ichange.services.responses.ErrorResponse;

public class ErrorResultHolder {

    private ErrorResponse error;

    public ErrorResultHolder(ErrorResponse error) {
        this.error = error;
    }

    public ErrorResponse getError() {
        return error;
    }
}
