package com.zallavia.android.maestrolink.requestdispatcher;

public interface RetryPolicy {

    /**
     * Timeouts are plain ints; the unit is set by implementations.
     */
    int getTimeout();

    int getReadTimeout();

    // return true if another attempt should be performed
    boolean hasAnotherAttempt();

    // prepare the policy for another attempt
    void retry();
}
