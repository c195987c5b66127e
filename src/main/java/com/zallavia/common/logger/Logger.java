package com.zallavia.common.logger;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry point of the disk log: each message goes to every added {@link LogAdapter} that accepts
 * its level. The paths are folders under the app's files folder: the CSV log files, the zip sent
 * with them, and the database export that is zipped along with the logs.
 */
public final class Logger {

    public static final String ZALLAVIA_LOG_FOLDER_PATH = "/logs";
    public static final String ZALLAVIA_LOG_ZIP_PATH = "/logs_zip";
    public static final String ZALLAVIA_DB_PATH = ZALLAVIA_LOG_FOLDER_PATH + "/db";

    private static final List<LogAdapter> logAdapters = new CopyOnWriteArrayList<>();

    private Logger() {
    }

    public static void addLogAdapter(@NonNull LogAdapter adapter) {
        logAdapters.add(adapter);
    }

    /**
     * Logs at INFO; args, if any, fill the message's format specifiers.
     */
    public static void i(@NonNull String message, @Nullable Object... args) {
        log(Log.INFO, message, args);
    }

    public static void e(@NonNull String message, @Nullable Object... args) {
        log(Log.ERROR, message, args);
    }

    private static void log(int priority, String message, Object[] args) {
        String text = args == null || args.length == 0 ? message : String.format(Locale.US, message, args);
        for (LogAdapter adapter : logAdapters) {
            if (adapter.isLoggable(priority, null)) {
                adapter.log(priority, null, text);
            }
        }
    }
}
