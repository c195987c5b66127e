package com.zallavia.android.base.helpers;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Tells the listener when the device is shaken: the accelerometer readings of the last half
 * second, at least four of them covering at least a quarter second, are three quarters well above
 * gravity. Detection starts again after each shake.
 */
public class ShakeDetector implements SensorEventListener {

    public interface Listener {
        void hearShake();
    }

    /** Acceleration, in m/s^2, above which a reading counts as part of a shake. */
    private static final float SHAKE_ACCELERATION = 13f;
    private static final long WINDOW_MILLIS = 500;
    private static final int MIN_READINGS = 4;
    private static final int MAX_READINGS = 64;

    private final Listener listener;
    private final long[] times = new long[MAX_READINGS];
    private final boolean[] accelerating = new boolean[MAX_READINGS];
    private int first;
    private int count;
    private SensorManager sensorManager;
    private Sensor accelerometer;

    public ShakeDetector(Listener listener) {
        this.listener = listener;
    }

    /**
     * Starts listening to the accelerometer; false if the device has none.
     */
    public boolean start(SensorManager sensorManager) {
        if (accelerometer != null) {
            return true;
        }
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer == null) {
            return false;
        }
        this.sensorManager = sensorManager;
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        return true;
    }

    public void stop() {
        if (accelerometer != null) {
            sensorManager.unregisterListener(this, accelerometer);
            sensorManager = null;
            accelerometer = null;
        }
        count = 0;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        boolean strong = x * x + y * y + z * z > SHAKE_ACCELERATION * SHAKE_ACCELERATION;
        long now = SystemClock.elapsedRealtime();
        // drop readings older than the window, then add this one
        while (count > 0 && now - times[first] > WINDOW_MILLIS) {
            first = (first + 1) % MAX_READINGS;
            count--;
        }
        if (count == MAX_READINGS) {
            first = (first + 1) % MAX_READINGS;
            count--;
        }
        int index = (first + count) % MAX_READINGS;
        times[index] = now;
        accelerating[index] = strong;
        count++;

        int strongCount = 0;
        for (int i = 0; i < count; i++) {
            if (accelerating[(first + i) % MAX_READINGS]) {
                strongCount++;
            }
        }
        if (count >= MIN_READINGS && strongCount * 4 >= count * 3
                && times[(first + count - 1) % MAX_READINGS] - times[first] >= WINDOW_MILLIS / 2) {
            count = 0;
            listener.hearShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
