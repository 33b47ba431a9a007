package com.octo.android.robospice.retry;

import com.octo.android.robospice.persistence.exception.SpiceException;

/**
 * Stands in for RoboSpice's retry.DefaultRetryPolicy (no RoboSpice jar is available). Every
 * retry uses up one of the retry count and multiplies the delay before the next one by the
 * back-off multiplier. A request that sets no policy gets the no-arg one: 3 retries, 2.5 s apart.
 */
public class DefaultRetryPolicy implements RetryPolicy {

    private static final int DEFAULT_RETRY_COUNT = 3;
    private static final long DEFAULT_DELAY_BEFORE_RETRY = 2500;
    private static final float DEFAULT_BACKOFF_MULTIPLIER = 1f;

    private int retryCount;
    private long delayBeforeRetry;
    private final float backOffMultiplier;

    public DefaultRetryPolicy() {
        this(DEFAULT_RETRY_COUNT, DEFAULT_DELAY_BEFORE_RETRY, DEFAULT_BACKOFF_MULTIPLIER);
    }

    public DefaultRetryPolicy(int retryCount, long delayBeforeRetry, float backOffMultiplier) {
        this.retryCount = retryCount;
        this.delayBeforeRetry = delayBeforeRetry;
        this.backOffMultiplier = backOffMultiplier;
    }

    @Override
    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public void retry(SpiceException e) {
        retryCount--;
        delayBeforeRetry = (long) (delayBeforeRetry * backOffMultiplier);
    }

    @Override
    public long getDelayBeforeRetry() {
        return delayBeforeRetry;
    }
}
