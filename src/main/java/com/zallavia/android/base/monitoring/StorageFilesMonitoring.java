/*
 * On Android N and above, reports every file that FileHelper finds larger than 100 MiB
 * (104,857,600 bytes). All such files go into one non-fatal Crashlytics exception that lists each
 * path with a short human-readable size. The check always returns true, so oversized files never
 * count as unhealthy.
 */
package com.zallavia.android.base.monitoring;

import android.content.Context;
import android.os.Build;
import android.text.format.Formatter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.base.helpers.FileHelper;

import java.io.File;
import java.util.List;

class StorageFilesMonitoring extends BaseMonitoringAction {
    @Override
    public boolean isSystemHealthy(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return true;
        }

        List<File> allFilesBiggerThen = FileHelper.getAllFilesBiggerThen(context, 100L * 1024 * 1024);
        if (allFilesBiggerThen != null && !allFilesBiggerThen.isEmpty()) {
            StringBuilder filesPath = new StringBuilder();

            for (File file : allFilesBiggerThen) {
                filesPath.append(" | path: ").append(file.getAbsolutePath()).append(", size: " + Formatter.formatShortFileSize(context, file.length()));
            }

            FirebaseCrashlytics.getInstance().recordException(new TooBigFilesException(filesPath.toString()));
        }
        return true;
    }

    /**
     * Carries the path list as the message of the recorded exception.
     */
    private static class TooBigFilesException extends Exception {
        private TooBigFilesException(String message) {
            super(message);
        }
    }

}
