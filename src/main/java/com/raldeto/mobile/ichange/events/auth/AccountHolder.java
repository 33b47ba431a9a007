/*
 * Wraps a ServiceException given at construction in a final field, and getError returns that same
 * object.
 */
package com.raldeto.mobile.ichange.events.auth;

import com.raldeto.mobile.ichange.exceptions.ServiceException;

public class AccountHolder {
    private final ServiceException error;

    public AccountHolder(ServiceException error) {
        this.error = error;
    }

    public ServiceException getError() {
        return error;
    }
}
