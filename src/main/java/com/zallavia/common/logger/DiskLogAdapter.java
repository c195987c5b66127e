/*
 * Adapter that Logger calls: it accepts every level, so each message Logger sends here reaches the
 * format strategy unchanged.
 */
package com.zallavia.common.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Writes every message, whatever its level, through the given format strategy.
 */
public class DiskLogAdapter implements LogAdapter {

    @NonNull
    private final FormatStrategy formatStrategy;

    public DiskLogAdapter(@NonNull FormatStrategy formatStrategy) {
        this.formatStrategy = formatStrategy;
    }

    @Override
    public boolean isLoggable(int priority, @Nullable String tag) {
        return true;
    }

    @Override
    public void log(int priority, @Nullable String tag, @NonNull String message) {
        // The tag is passed on as given; Logger sends null, so the strategy's own tag is used.
        formatStrategy.log(priority, tag, message);
    }
}
