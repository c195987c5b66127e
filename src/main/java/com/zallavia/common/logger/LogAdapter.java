package com.zallavia.common.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Log adapter represent the enabled loggers, what does it mean its, this
 * check is loggable and let us to persist the logs in other mechanism, such a file or others.
 */
public interface LogAdapter {

    /**
     * Adapter can log
     */
    boolean isLoggable(int priority, @Nullable String tag);

    /**
     * Takes the same priority and nullable tag that isLoggable is asked about.
     */
    void log(int priority, @Nullable String tag, @NonNull String message);
}
