/*
 * Stores the ErrorResponse passed to its constructor in a private field; the only constructor
 * always overwrites the null initializer.
 */
package com.raldeto.mobile.ichange.summaries;

import com.raldeto.mobile.ichange.services.responses.ErrorResponse;

public class ErrorRecorder {
    private ErrorResponse error = null;

    public ErrorRecorder(ErrorResponse errorData) {
        this.error = errorData;
    }
}
