package com.zallavia.common;

import android.app.Application;

import com.zallavia.common.logger.CsvFormatStrategy;
import com.zallavia.common.logger.DiskLogAdapter;
import com.zallavia.common.logger.Logger;

/**
 * a logger that logs event to disk in a readable way
 *
 */
public class DiskLogger implements Mlog.ILogger {

    public static final String MONITOR = "MONITOR";
    public static final String DISK_LOG = "DISK_LOG";

    // tags for which logs are saved on the disk as a CSV entry - matched as part of the tag
    private final String[] tags = {"Application", MONITOR, DISK_LOG, "WakeAlarmReceiver",
            "StartupFlowManager"};

    /**
     * Registers a new adapter with the global Logger on each construction; Mlog creates only one.
     */
    DiskLogger(Application context) {
        CsvFormatStrategy csvFormatStrategy = CsvFormatStrategy.newBuilder(context)
                .tag("custom")
                .build();

        Logger.addLogAdapter(new DiskLogAdapter(csvFormatStrategy));
    }

    @Override
    public void log(String tag, String log) {
        if (!shouldSaveLogs(tag))
            return;

        // Only the message is written; the tag is used for filtering but not recorded.
        Logger.i(log);
    }

    /**
     * Unlike log(tag, log), the throwable overloads and logError skip the tag filter and always
     * write.
     */
    @Override
    public void log(String tag, Throwable throwable) {
        // getMessage may be null, which is written as "null".
        Logger.i(tag + " " + throwable.getMessage());
    }

    @Override
    public void log(String tag, String message, Throwable throwable) {

        Logger.i(tag + " " + message + ", reason:" + throwable.getMessage());
    }

    @Override
    public void logError(String tag, String message) {
        Logger.e(tag + " " + message);
    }

    private boolean shouldSaveLogs(String tag) {
        for (String value : tags) {
            // A null tag throws a NullPointerException here.
            if (tag.contains(value))
                return true;
        }

        return false;
    }
}
