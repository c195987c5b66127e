package com.zallavia.common.utils.truetime;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.annotation.Nullable;

import com.zallavia.common.Mlog;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Date;

/**
 * Network time: initialize() asks the NTP hosts for the time once and keeps it as a pair of the
 * true time and the elapsed-since-boot clock at that moment, so later readings follow the
 * monotonic clock and are not moved when the user changes the device clock. The pair is cached in
 * shared preferences and reused until the device reboots. Until a host has answered (or when
 * USE_TRUE_TIME is off) now() and time() give the device clock and timeOrNull() gives null.
 */
public class TrueTime {

    private static final String TAG = "TrueTime";
    private static final String PREFS_NAME = "com.zallavia.truetime";
    private static final String KEY_TRUE_TIME = "true_time";
    private static final String KEY_ELAPSED = "elapsed_realtime";
    private static final String KEY_BOOT_COUNT = "boot_count";

    /**
     * Set by build() and by the debug menu; when false the device clock is used throughout.
     */
    public static boolean USE_TRUE_TIME = true;

    private static final Object LOCK = new Object();
    private static long sTrueTimeAtSync;
    private static long sElapsedAtSync;
    private static boolean sInitialized;

    private String[] ntpHosts = {"pool.ntp.org"};
    private boolean loggingEnabled;
    private Context cacheContext;
    private int connectionTimeoutMillis = 30_000;

    private TrueTime() {
    }

    public static TrueTime build(boolean useTrueTime) {
        USE_TRUE_TIME = useTrueTime;
        return new TrueTime();
    }

    public TrueTime withNtpHost(String[] hosts) {
        ntpHosts = hosts;
        return this;
    }

    public TrueTime withLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
        return this;
    }

    public TrueTime withSharedPreferencesCache(Context context) {
        cacheContext = context.getApplicationContext();
        return this;
    }

    public TrueTime withConnectionTimeout(int timeoutMillis) {
        connectionTimeoutMillis = timeoutMillis;
        return this;
    }

    /**
     * Takes the time from the cache of this boot, or else from the first NTP host that answers.
     * Blocks for up to the connection timeout per host, so it must not run on the main thread.
     *
     * @throws IOException when no host answered
     */
    public void initialize() throws IOException {
        if (loadFromCache()) {
            log("time taken from the cache");
            return;
        }
        IOException failure = null;
        for (String host : ntpHosts) {
            NTPUDPClient client = new NTPUDPClient();
            client.setDefaultTimeout(connectionTimeoutMillis);
            try {
                client.open();
                client.setSoTimeout(connectionTimeoutMillis);
                TimeInfo info = client.getTime(InetAddress.getByName(host));
                info.computeDetails();
                Long offset = info.getOffset();
                if (offset == null) {
                    throw new IOException("no clock offset in the answer of " + host);
                }
                long elapsed = SystemClock.elapsedRealtime();
                store(System.currentTimeMillis() + offset, elapsed);
                log("time taken from " + host + ", device clock off by " + offset + " ms");
                return;
            } catch (IOException e) {
                log(host + " did not answer: " + e.getMessage());
                failure = e;
            } finally {
                client.close();
            }
        }
        throw new IOException("No NTP host answered", failure);
    }

    public static boolean isInitialized() {
        synchronized (LOCK) {
            return sInitialized;
        }
    }

    /**
     * The true time when it is known and in use, else the device clock.
     */
    public static Date now() {
        Long trueTime = timeOrNull();
        return new Date(trueTime != null ? trueTime : System.currentTimeMillis());
    }

    public static long time() {
        return now().getTime();
    }

    /**
     * The true time in milliseconds, or null while it is not known or not in use.
     */
    @Nullable
    public static Long timeOrNull() {
        synchronized (LOCK) {
            if (!sInitialized || !USE_TRUE_TIME) {
                return null;
            }
            return sTrueTimeAtSync + (SystemClock.elapsedRealtime() - sElapsedAtSync);
        }
    }

    private void store(long trueTime, long elapsed) {
        synchronized (LOCK) {
            sTrueTimeAtSync = trueTime;
            sElapsedAtSync = elapsed;
            sInitialized = true;
        }
        if (cacheContext != null) {
            cacheContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putLong(KEY_TRUE_TIME, trueTime)
                    .putLong(KEY_ELAPSED, elapsed)
                    .putInt(KEY_BOOT_COUNT, bootCount())
                    .apply();
        }
    }

    private boolean loadFromCache() {
        if (cacheContext == null) {
            return false;
        }
        SharedPreferences prefs = cacheContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (!prefs.contains(KEY_TRUE_TIME) || prefs.getInt(KEY_BOOT_COUNT, -1) != bootCount()) {
            return false;
        }
        long elapsed = prefs.getLong(KEY_ELAPSED, 0L);
        if (elapsed > SystemClock.elapsedRealtime()) {
            // taken before a reboot that the boot count did not show
            return false;
        }
        synchronized (LOCK) {
            sTrueTimeAtSync = prefs.getLong(KEY_TRUE_TIME, 0L);
            sElapsedAtSync = elapsed;
            sInitialized = true;
        }
        return true;
    }

    private int bootCount() {
        return Settings.Global.getInt(cacheContext.getContentResolver(), Settings.Global.BOOT_COUNT, -1);
    }

    private void log(String message) {
        if (loggingEnabled) {
            Mlog.d(TAG, message);
        }
    }
}
