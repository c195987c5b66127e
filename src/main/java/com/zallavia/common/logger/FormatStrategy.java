package com.zallavia.common.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * This is used to chose the formatter of the log message.
 */
public interface FormatStrategy {

    /**
     * @param priority
     *      Log level. e.g. {@link android.util.Log#DEBUG}
     * @param tag
     *      Global tag.
     * @param message
     *      message to log.
     */
    void log(int priority, @Nullable String tag, @NonNull String message);
}
