/*
 * Builder.build starts a dedicated HandlerThread and wraps its looper in a DiskLogStrategy, which
 * the new CsvFormatStrategy keeps. log() builds the whole CSV line on the caller's thread, with
 * the time taken at the call, and posts only the file write. The lines therefore stay in posting
 * order, and every write of one strategy runs on that single thread.
 */
package com.zallavia.common.logger;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats each message as one CSV line (time in milliseconds, readable date and time, level,
 * tag, message) and appends it, on a background thread, to a CSV file in the log folder
 * ({@link Logger#ZALLAVIA_LOG_FOLDER_PATH} under the app's files folder). A file that has reached
 * the size limit is left as it is and the next numbered file is used.
 */
public class CsvFormatStrategy implements FormatStrategy {

    private static final String SEPARATOR = ",";
    /**
     * The platform line separator ends each line and is also what log() replaces inside messages.
     */
    private static final String NEW_LINE = System.getProperty("line.separator");
    private static final String NEW_LINE_REPLACEMENT = " | ";
    /**
     * The size limit per file is 500 * 1024 = 512000 bytes.
     */
    private static final int MAX_FILE_BYTES = 500 * 1024;

    @NonNull
    private final LogStrategy logStrategy;
    @Nullable
    private final String tag;
    /**
     * SimpleDateFormat keeps mutable state, so log() formats only while holding a lock on this
     * instance.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.US);

    private CsvFormatStrategy(@NonNull Builder builder) {
        logStrategy = builder.logStrategy;
        tag = builder.tag;
    }

    @NonNull
    public static Builder newBuilder(@NonNull Context context) {
        return new Builder(context);
    }

    @Override
    public void log(int priority, @Nullable String onceOnlyTag, @NonNull String message) {
        long now = System.currentTimeMillis();
        // Keeps the message on one line and out of the column layout: with a "\n" separator,
        // "a,b\nc" becomes "a b | c".
        String text = message.replace(NEW_LINE, NEW_LINE_REPLACEMENT).replace(SEPARATOR, " ");
        String line;
        synchronized (dateFormat) {
            // The line is millis,yyyy.MM.dd HH:mm:ss.SSS,LEVEL,tag,text; a per-call tag replaces
            // the builder tag, and a null builder tag prints as "null".
            line = now + SEPARATOR + dateFormat.format(new Date(now)) + SEPARATOR + level(priority)
                    + SEPARATOR + (onceOnlyTag != null ? onceOnlyTag : tag) + SEPARATOR + text + NEW_LINE;
        }
        // DiskLogStrategy ignores priority and tag and writes only the finished line.
        logStrategy.log(priority, tag, line);
    }

    /**
     * Priorities other than the six android.util.Log constants show as UNKNOWN.
     */
    private static String level(int priority) {
        switch (priority) {
            case Log.VERBOSE:
                return "VERBOSE";
            case Log.DEBUG:
                return "DEBUG";
            case Log.INFO:
                return "INFO";
            case Log.WARN:
                return "WARN";
            case Log.ERROR:
                return "ERROR";
            case Log.ASSERT:
                return "ASSERT";
            default:
                return "UNKNOWN";
        }
    }

    public static final class Builder {
        private final File folder;
        private LogStrategy logStrategy;
        private String tag = "Logger";

        private Builder(Context context) {
            // The path is only computed here; the folder is created on the first write.
            folder = new File(context.getFilesDir().getAbsolutePath() + Logger.ZALLAVIA_LOG_FOLDER_PATH);
        }

        @NonNull
        public Builder tag(@Nullable String tag) {
            this.tag = tag;
            return this;
        }

        @NonNull
        public CsvFormatStrategy build() {
            HandlerThread thread = new HandlerThread("CsvDiskLogger." + folder.getName());
            thread.start();
            // The handler runs on the started thread's looper, so every append of this strategy
            // runs there, one after another.
            logStrategy = new DiskLogStrategy(new Handler(thread.getLooper()), folder);
            return new CsvFormatStrategy(this);
        }
    }

    /**
     * Appends the lines to the log files on the given handler's thread.
     */
    private static final class DiskLogStrategy implements LogStrategy {
        private final Handler handler;
        private final File folder;

        DiskLogStrategy(Handler handler, File folder) {
            this.handler = handler;
            this.folder = folder;
        }

        @Override
        public void log(int priority, @Nullable String tag, @NonNull String line) {
            // Only the posting happens on the caller's thread; the folder check and the write run
            // later on the handler thread.
            handler.post(() -> append(line));
        }

        private void append(String line) {
            // If the folder is missing and cannot be created, the line is dropped without any log.
            if (!folder.isDirectory() && !folder.mkdirs()) {
                return;
            }
            int index = 0;
            File file = new File(folder, "logs_" + index + ".csv");
            // Scans from logs_0.csv to the first file that is missing or under the limit; with
            // logs_0 at 512000 bytes and logs_1 at 100 bytes, the line goes to logs_1. The check
            // runs before the append, so a file can pass the limit by one line.
            while (file.exists() && file.length() >= MAX_FILE_BYTES) {
                index++;
                file = new File(folder, "logs_" + index + ".csv");
            }
            // The file is opened in append mode and closed after each line; if the write fails, it
            // is only logged to logcat and the line is lost.
            try (Writer writer = new FileWriter(file, true)) {
                writer.append(line);
            } catch (IOException e) {
                Log.e("CsvFormatStrategy", "Could not write the log file", e);
            }
        }
    }
}
