package com.octo.android.robospice.exception;

import com.octo.android.robospice.persistence.exception.SpiceException;

/**
 * Stands in for RoboSpice's exception.NetworkException (no RoboSpice jar is available): the
 * SpiceManager wraps whatever a request's loadDataFromNetwork throws in it, keeping it as the cause.
 */
public class NetworkException extends SpiceException {

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
