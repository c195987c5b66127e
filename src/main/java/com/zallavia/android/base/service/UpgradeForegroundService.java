/*
 * Runs one upgrade action in the foreground while holding a partial wake lock. UpgradeHelper
 * serializes a BaseAction into the start Intent and starts the service as a foreground service.
 * onHandleIntent then acquires the wake lock, reads back the action, and marks the upgrade as
 * running in Config. It arms a timeout check, runs the action, and calls onFinish. onFinish clears
 * the running flag, cancels the check, and releases the lock; onDestroy runs it again, and the
 * repeat is harmless.
 */
package com.zallavia.android.base.service;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.base.actions.BaseAction;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;

public class UpgradeForegroundService extends IntentService {
    private static String TAG = UpgradeForegroundService.class.getSimpleName();

    private static final String ACTION_TO_START = "ACTION_TO_START";

    private PowerManager.WakeLock wakeLock;
    /**
     * Set when the service object is constructed, not when the action starts, so the timeout check
     * measures from construction.
     */
    private long mActionStartTime = System.currentTimeMillis();
    private static final int MAX_TIME_TO_COMPLETE_ACTION_MILLISEC = 2 * 60 * 1000;

    private Handler mHandler;

    public UpgradeForegroundService() {
        super("UpgradeForegroundService");
    }

    @Override
    public void onCreate() {
        String channelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = "foreground_srv_channel";
        }
        // startForeground is called unconditionally because UpgradeHelper starts this service with
        // startForegroundService, which on O and above requires a prompt startForeground. Below O
        // the channel id is ignored, so it stays empty.
        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_stat_icon_status_bar2)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_NONE)
                .setSubText("upgrading")
                .setPriority(NotificationCompat.PRIORITY_LOW).build();
        startForeground(10007, notification);
        super.onCreate();
    }

    private void setUpgradeSettings() {
        Config.setUpgradeServiceRunning(this);
        // The Handler binds to the main looper, so the check can run while the IntentService
        // worker thread is busy with the action.
        mHandler = new Handler(Looper.getMainLooper());
        // Posts a check 120000 ms later. It records an UpgradeServiceTimeoutException to
        // Crashlytics only if more than 120000 ms have passed since mActionStartTime, and it never
        // interrupts the action.
        mHandler.postDelayed(() -> {
            long diff = (System.currentTimeMillis() - mActionStartTime);
            if (diff > MAX_TIME_TO_COMPLETE_ACTION_MILLISEC) {
                FirebaseCrashlytics.getInstance().recordException(new UpgradeServiceTimeoutException());
            }
        }, MAX_TIME_TO_COMPLETE_ACTION_MILLISEC);

    }


    @Override
    public void onDestroy() {
        // Repeats the cleanup in case the service is destroyed without onHandleIntent reaching its
        // own onFinish call.
        onFinish();
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Mlog.monitor(TAG + " start");
        // The wake lock is taken before the action is read, so the null-action path must also call
        // onFinish to release it.
        wakeLock();
        BaseAction action = getAction(intent);
        if (action == null) {
            onFinish();
            return;
        }
        EventsHelper.leaveBreadcrumb("start action: " + action.getClass().getSimpleName());
        // Marks the upgrade as running and arms the timeout only for a real action; a missing
        // action just clears the flag.
        setUpgradeSettings();
        handleAction(action);
        onFinish();

        Mlog.monitor(TAG + " end");
    }

    private void onFinish() {
        Config.setUpgradeServiceNotRunning(this);
        if (mHandler != null) {
            // Removes the pending timeout check, so it can only fire while an action is still
            // running.
            mHandler.removeCallbacksAndMessages(null);
        }
        releaseLock();
    }

    private void releaseLock() {
        if (wakeLock != null) {
            try {
                wakeLock.release();
                // Clearing the field makes a second call from onDestroy a no-op. If release
                // throws, the field stays set and the error is only logged.
                wakeLock = null;
            } catch (Exception e) {
                Mlog.e(TAG, "errorWake lock", e);
            }
        }
    }

    private void wakeLock() {
        try {
            //Obtain a partial wake lock, this will allow the service code to run until it is finished.
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            if (powerManager == null) {
                return;
            }
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG + " PARTIAL_WAKE_LOCK");
            //Acquire with a timeout so the lock is released even if we crash before releasing it.
            int fiveMins = 5 * 60 * 1000;
            // The 300000 ms timeout releases the lock on its own even if onFinish is never
            // reached.
            wakeLock.acquire(fiveMins);
        } catch (Exception e) {
            Mlog.e(TAG, "onHandleIntent", e);
        }
    }

    private void handleAction(BaseAction actionToStart) {
        try {
            // Any exception thrown by the action is logged, and onFinish still runs afterwards.
            actionToStart.start(this);
        } catch (Exception e) {
            Mlog.e(TAG, "Error in UpgradeForegroundService.handleAction()", e, true);
        }
    }

    @Nullable
    private BaseAction getAction(Intent intent) {
        try {
            if (intent != null) {
                // Returns null when the intent is null, the extra is absent, or the stored object
                // is not a BaseAction; the ClassCastException is caught here.
                return ((BaseAction) intent.getSerializableExtra(ACTION_TO_START));
            }
        } catch (Exception e) {
            Mlog.e(TAG, "Error in UpgradeForegroundService.handleAction()", e);
        }
        return null;
    }

    public static class UpgradeHelper {
        public static void startActionUpgradeProcess(Context context, BaseAction action) {
            Intent service = new Intent(context, UpgradeForegroundService.class);
            // This uses the Serializable overload of putExtra, so the action and everything it
            // holds must serialize to cross into the service.
            service.putExtra(UpgradeForegroundService.ACTION_TO_START, action);
            ContextCompat.startForegroundService(context, service);
        }
    }

    private static class UpgradeServiceTimeoutException extends Exception {

    }
}
