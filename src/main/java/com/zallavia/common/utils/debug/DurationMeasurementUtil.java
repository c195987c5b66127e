/*
 * Process-wide stopwatch for debug timing: tic stores a start time under a fresh integer key and
 * returns it, and toc with that key stamps the end time and logs the elapsed milliseconds under
 * the tag. Times come from System.currentTimeMillis, so they follow the wall clock.
 */
package com.zallavia.common.utils.debug;

import android.util.Log;
import android.util.SparseArray;

public class DurationMeasurementUtil {
    private static final String TAG = "DurationMeasurementUtil";
    private SparseArray<Duration> mDurations;
    private int mKey;

    private static DurationMeasurementUtil sDurationMeasurementUtil;

    public static DurationMeasurementUtil getInstance() {
        // Created on the first call; later calls return the same instance.
        if (sDurationMeasurementUtil == null) {
            Log.d(TAG, "Create DurationMeasurementUtil instance");
            sDurationMeasurementUtil = new DurationMeasurementUtil();
        }
        return sDurationMeasurementUtil;
    }

    private DurationMeasurementUtil() {
        mDurations = new SparseArray<>();
        mKey = 0;
    }

    /**
     * Start duration measurement
     *
     * @param tag tag of the duration
     * @return key of the started measurement
     */
    public int tic(final String tag) {
        // Incremented before use, so the first key is 1 and each tic gets a new key.
        ++mKey;
        if (mDurations.get(mKey) != null) {
            throw new RuntimeException("key " + mKey + " already ticking");
        }
        mDurations.put(mKey, new Duration(System.currentTimeMillis(), tag));
        return mKey;
    }

    /**
     * End tag measurement
     *
     * @param key key returned from tic function ie. key of tic-toc pair
     */
    public void toc(final int key) {
        Duration duration = mDurations.get(key);
        // The map already holds this same Duration object, so the put below only stores it again
        // under its key.
        duration.endTIme = System.currentTimeMillis();
        mDurations.put(key, duration);
        logDuration(duration);
    }

    public void logDuration(Duration duration) {
        Log.d(TAG, "Duration for tag = [" + duration.tag + "] took " + duration.getDuration());
    }

    static class Duration {
        String tag;
        long startTime;
        long endTIme;

        Duration(long startTime, String tag) {
            this.startTime = startTime;
            this.tag = tag;
        }

        long getDuration() {
            return endTIme - startTime;
        }
    }
}
