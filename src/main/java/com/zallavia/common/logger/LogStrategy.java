/*
 * Single-method contract for writing one message with a priority and optional tag.
 */
package com.zallavia.common.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface LogStrategy {
    void log(int priority, @Nullable String tag, @NonNull String message);
}
