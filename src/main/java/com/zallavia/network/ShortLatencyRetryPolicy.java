/*
 * Retry policy with fixed short timeouts and an attempt counter that the caller advances with
 * retry() and checks with hasAnotherAttempt().
 */
package com.zallavia.network;

import com.zallavia.android.maestrolink.requestdispatcher.RetryPolicy;

public class ShortLatencyRetryPolicy implements RetryPolicy {

    private static final int DEFAULT_READ_TIMEOUT_MS = 800;
    private static final int DEFAULT_TIMEOUT_MS = 500;


    private static final int DEFAULT_MAX_RETRY_ATTEMPTS = 2;
    /**
     * Starts at 1, so with a maximum of 2 the check passes at 1 and at 2, then fails at 3 after
     * the second retry().
     */
    private int mCurrentRetryAttempt = 1;

    @Override
    public boolean hasAnotherAttempt() {
        return mCurrentRetryAttempt <= DEFAULT_MAX_RETRY_ATTEMPTS;
    }

    @Override
    public void retry() {
        mCurrentRetryAttempt++;
    }

    @Override
    public int getReadTimeout() {
        return DEFAULT_READ_TIMEOUT_MS;
    }

    @Override
    public int getTimeout() {
        return DEFAULT_TIMEOUT_MS;
    }
}
