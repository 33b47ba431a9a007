/*
 * Wraps the ErrorResponse passed to the constructor in a private field, assigned exactly once.
 */
package com.raldeto.mobile.ichange.events.friends;

import com.raldeto.mobile.ichange.services.responses.ErrorResponse;

public class FriendTokenErrorHolder {
    private ErrorResponse error;

    public FriendTokenErrorHolder(ErrorResponse error) {
        this.error = error;
    }
}
