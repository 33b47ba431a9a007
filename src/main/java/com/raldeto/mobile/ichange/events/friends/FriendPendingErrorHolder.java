/*
 * Keeps the ErrorResponse handed to the constructor in a private field, assigned once.
 */
package com.raldeto.mobile.ichange.events.friends;

import com.raldeto.mobile.ichange.services.responses.ErrorResponse;

public class FriendPendingErrorHolder {
    private ErrorResponse error;

    public FriendPendingErrorHolder(ErrorResponse error) {
        this.error = error;
    }
}
