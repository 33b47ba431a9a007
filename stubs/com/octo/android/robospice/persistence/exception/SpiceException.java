package com.octo.android.robospice.persistence.exception;

/**
 * Stands in for RoboSpice's persistence.exception.SpiceException (no RoboSpice jar is available):
 * the failure handed to RequestListener.onRequestFailure. The original failure is kept as the
 * cause, which the project's BaseRequestListener walks down to Spring's HTTP error.
 */
public class SpiceException extends Exception {

    public SpiceException(String message) {
        super(message);
    }

    public SpiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
