/*
 * Wraps an ErrorResponse passed to the constructor and hands it back from getError; the private
 * field has no setter.
 */
package com.raldeto.mobile.ichange.notifications;

import com.raldeto.mobile.ichange.services.responses.ErrorResponse;

public class NotificationErrorHolder {
    private ErrorResponse error;

    public NotificationErrorHolder(ErrorResponse errorResponse) {
        this.error = errorResponse;
    }

    public ErrorResponse getError() {
        return error;
    }

}
