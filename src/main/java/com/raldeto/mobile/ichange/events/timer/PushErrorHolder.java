/*
 * Stores an ErrorResponse passed to the constructor in a private field, set once.
 */
package com.raldeto.mobile.ichange.events.timer;

import com.raldeto.mobile.ichange.services.responses.ErrorResponse;

public class PushErrorHolder {
    private ErrorResponse error;

    public PushErrorHolder(ErrorResponse error) {
        this.error = error;
    }
}
