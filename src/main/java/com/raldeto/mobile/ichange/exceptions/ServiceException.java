/*
 * Unchecked exception exposing a public ErrorResponse field. The no-arg constructor leaves the
 * field null; the other constructors fill it with first value 1.
 */
package com.raldeto.mobile.ichange.exceptions;

import com.raldeto.mobile.ichange.services.responses.ErrorResponse;

public class ServiceException extends RuntimeException {

    public ErrorResponse error;

    public ServiceException() {
        super();
    }

    public ServiceException(String code, String message) {
        super(message);
        this.error = new ErrorResponse(1, code, message);
    }

    public ServiceException(Throwable t) {
        super(t);
        // Every wrapped throwable gets code IC-000001.
        this.error = new ErrorResponse(1, "IC-000001", t.getMessage());
    }
}
