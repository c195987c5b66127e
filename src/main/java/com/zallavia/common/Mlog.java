/*
 * Sends each log call to two sinks held in static fields without locking: an optional ILogger,
 * which writeLogsToDisk sets to a DiskLogger and cancelLogsToDisk clears, and logcat, which is
 * written only in debug mode. Each level method forwards to the listener first and then returns
 * Log's result or 0.
 */
package com.zallavia.common;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class Mlog {

    /**
     * Gates only the logcat writes; the listener receives messages regardless of this flag.
     */
    private static boolean sDebugMode;
    /**
     * Null means disk logging is off; each level method checks it before forwarding.
     */
    private static ILogger sILoggerListener;

    /**
     * set the debug mode; when enabled, messages are also written to logcat.
     *
     * @param debugMode true to write to logcat
     */
    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static boolean isDebugMode() {
        return sDebugMode;
    }

    /**
     * enable logging to disk. Only the first call creates the disk logger.
     *
     * @param application the application passed to the disk logger
     */
    public static void writeLogsToDisk(Application application) {
        // Repeated calls keep the existing logger, so an application passed later is ignored.
        if (null == sILoggerListener)
            sILoggerListener = new DiskLogger(application);
    }

    public static void cancelLogsToDisk() {
        // Only stops forwarding; a later writeLogsToDisk builds a new DiskLogger.
        sILoggerListener = null;
    }

    public static int d(String tag, @NonNull String msg) {
        // DiskLogger writes this only when the tag contains one of its listed tags, so a tag
        // "MyMONITORTag" is saved and "Net" is not.
        if (null != sILoggerListener)
            sILoggerListener.log(tag, msg);

        // A null msg skips logcat but still reaches the listener; the return value is Log's byte
        // count, otherwise 0.
        if (sDebugMode && (msg != null)) {
            return Log.d(tag, msg);
        }

        return 0;
    }

    public static int e(String tag, @NonNull String msg, Throwable throwable) {
        return e(tag, msg, throwable, false);
    }

    public static int e(String tag, @NonNull String msg, Throwable tr, boolean sendCrashAlytics) {
        // DiskLogger writes this form for any tag and reads tr.getMessage(), so tr must be
        // non-null while disk logging is on.
        if (null != sILoggerListener)
            sILoggerListener.log(tag, msg, tr);

        // Only this overload reports to Crashlytics, and only when the flag is true; the
        // three-argument form passes false.
        if (sendCrashAlytics) {
            FirebaseCrashlytics.getInstance().recordException(tr);
        }

        if (sDebugMode && (msg != null)) {
            return Log.e(tag, msg, tr);
        }

        return 0;
    }

    public static int e(String tag, @NonNull String msg) {
        // DiskLogger writes logError at error level for any tag, unlike the filtered log(tag,
        // msg).
        if (null != sILoggerListener)
            sILoggerListener.logError(tag, msg);

        if (sDebugMode && (msg != null)) {
            return Log.e(tag, msg);
        }

        return 0;
    }

    public static int w(String tag, @NonNull String msg) {
        if (null != sILoggerListener)
            sILoggerListener.log(tag, msg);

        if (sDebugMode && (msg != null)) {
            return Log.w(tag, msg);
        }

        return 0;
    }

    public static int w(String tag, @NonNull String msg, Throwable tr) {
        if (null != sILoggerListener)
            sILoggerListener.log(tag, msg, tr);

        if (sDebugMode && (msg != null)) {
            return Log.w(tag, msg, tr);
        }

        return 0;
    }

    public static int w(String tag, @NonNull Throwable tr) {
        if (null != sILoggerListener)
            sILoggerListener.log(tag, tr);

        if (sDebugMode && (tr != null)) {
            return Log.w(tag, tr);
        }

        return 0;
    }

    public static int v(String tag, @NonNull String msg) {
        if (null != sILoggerListener)
            sILoggerListener.log(tag, msg);

        if (sDebugMode && (msg != null)) {
            return Log.v(tag, msg);
        }

        return 0;
    }

    public static int i(String tag, @NonNull String msg) {
        if (null != sILoggerListener)
            sILoggerListener.log(tag, msg);

        if (sDebugMode && (msg != null)) {
            return Log.i(tag, msg);
        }

        return 0;
    }

    public static int monitor(@NonNull String msg) {
        // Uses the MONITOR tag, which DiskLogger's tag filter always accepts.
        if (null != sILoggerListener)
            sILoggerListener.log(DiskLogger.MONITOR, msg);

        if (sDebugMode) {
            return Log.i(DiskLogger.MONITOR, msg);
        }

        return 0;
    }


    public interface ILogger {
        void log(String tag, String log);

        void log(String tag, Throwable throwable);

        void log(String tag, String message, Throwable throwable);

        void logError(String tag, String message);
    }
}
