package com.alvizo.imagesdk;

import android.graphics.Point;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Autoshot detector is used to detect stability of camera view.
 *
 */
public class AutoShotDetector {

    /**
     * Handle to the native detector, created once and released only in finalize.
     */
    final public long nativeHandle;

    public AutoShotDetector() {
        nativeHandle = create();
    }

    public void setParams(@NonNull Bundle params) {
        try {
            setParams(nativeHandle, params);
        }
        catch (ImageSdkException e) {
            // Native failures become unchecked IllegalStateException with only the message kept,
            // so callers need no SDK exception handling.
            throw new IllegalStateException(e.getMessage());
        }
    }

    /**
     * @param points detected corners on the given frame for {@link Corners#LENGTH} clockwise starting from top-left or null if a document was not detected.
     * @return true whether autoshot detector is ready to capture.
     */
    public boolean addDetectedCorners(@Nullable Point[] points) {
        try{
            return addDetectedCorners(nativeHandle, points);
        }
        catch (ImageSdkException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    @Override
    public void finalize() throws Throwable {
        try {
            // The handle is never cleared, so finalize is the single release point.
            destroy(nativeHandle);

        } finally {
            super.finalize();
        }
    }

    public static native long create();
    public static native void setParams(long handle, @NonNull Bundle params);
    public static native boolean addDetectedCorners(long handle, @Nullable Point[] points);
    public static native void destroy(long handle);
}
