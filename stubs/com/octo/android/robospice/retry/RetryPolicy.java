package com.octo.android.robospice.retry;

import com.octo.android.robospice.persistence.exception.SpiceException;

/**
 * Stands in for RoboSpice's retry.RetryPolicy (no RoboSpice jar is available): how often and
 * after which delay the SpiceManager runs a failed request again.
 */
public interface RetryPolicy {

    /**
     * Retries left; the request is not run again once this is 0.
     */
    int getRetryCount();

    /**
     * Called when a failed request is about to be run again.
     */
    void retry(SpiceException e);

    /**
     * Milliseconds to wait before the next run.
     */
    long getDelayBeforeRetry();
}
