/*
 * Stores the ErrorResponse supplied at construction in a private field, with no setter to replace
 * it.
 */
package com.raldeto.mobile.ichange.events.friends;

import com.raldeto.mobile.ichange.services.responses.ErrorResponse;

public class FriendRetrieveErrorHolder {
    private ErrorResponse error;

    public FriendRetrieveErrorHolder(ErrorResponse error) {
        this.error = error;
    }
}
