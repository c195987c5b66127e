/*
 * Printer contract that holds LogAdapter instances, added one at a time with addAdapter and
 * cleared with clearLogAdapters; several output methods take a message with optional arguments,
 * json and xml take raw nullable text, and log takes priority, tag, message and throwable at once.
 */
package com.zallavia.common.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Printer {
    void addAdapter(@NonNull LogAdapter adapter);
    Printer t(@Nullable String tag);
    void d(@NonNull String message, @Nullable Object ... args);
    void d(@Nullable Object object);
    void e(@NonNull String message, @Nullable Object ... args);
    void e(@Nullable Throwable throwable, @NonNull String message, @Nullable Object ... args);
    void w(@NonNull String message, @Nullable Object ... args);
    void i(@NonNull String message, @Nullable Object ... args);
    void v(@NonNull String message, @Nullable Object ... args);
    void wtf(@NonNull String message, @Nullable Object ... args);
    void json(@Nullable String json);
    void xml(@Nullable String xml);
    void log(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable throwable);
    void clearLogAdapters();
}
