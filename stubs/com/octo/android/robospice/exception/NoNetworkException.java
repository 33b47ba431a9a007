package com.octo.android.robospice.exception;

import com.octo.android.robospice.persistence.exception.SpiceException;

/**
 * Stands in for RoboSpice's exception.NoNetworkException (no RoboSpice jar is available): the
 * SpiceManager fails a request with it, without trying, when the device has no active network.
 */
public class NoNetworkException extends SpiceException {

    public NoNetworkException() {
        super("Network is not available");
    }
}
