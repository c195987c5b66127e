package com.alvizo.imagesdk;

import android.graphics.PointF;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *  Average calculation algorithm usage:
 *
 *  1) Create instance of this class
 *  2) Add new values of corners via the append() method
 *  3) Use the method fullness() to decide when to stop
 *  4) Use the method average() to get current average value of buffer
 */
public class CutoutAverage {
    /**
     * Zero until the first non-empty append; every operation does nothing while it is zero.
     */
    public long nativeHandle;
    public final int width;
    public final int height;

    public CutoutAverage(int size, int numCorners) {
        // width is the buffer size and height the corner count as given to the constructor.
        this.width = size;
        this.height = numCorners;
    }

    public void append(PointF[] cutout) {
        try {
            // Native buffer is created lazily on the first non-empty cutout
            if (nativeHandle == 0 && cutout != null && cutout.length != 0) {
                // The point count of the first cutout fixes the native buffer shape; the stored
                // height is passed as the last argument.
                nativeHandle = nCreate(width, cutout.length, height);
            }
            if (nativeHandle != 0) {
                // Null cutouts are passed through once the buffer exists, which is how remove() is
                // expressed.
                nAppend(nativeHandle, cutout);
            }
        } catch (ImageSdkException e) {
            // errors are ignored
        }
    }

    /**
     * @return integer value that indicates how much the current average is suitable to be a valid cutout,
     * or 0 if nothing was appended yet.
     */
    public int fullness(int corner) {
        try {
            if (nativeHandle != 0) {
                // Returns 0 on native error as well as before the first append.
                return nFullness(nativeHandle, corner);
            }
        } catch (ImageSdkException e) {
            // errors are ignored
        }
        return 0;
    }

    /** @return returns current average cutout or null if there is not a single value appended yet. */
    public PointF[] average() {
        try {
            if (nativeHandle != 0) {
                return nAverage(nativeHandle);
            }
        } catch (ImageSdkException e) {
            // errors are ignored
        }
        return null;
    }

    /** Removes a cutout value from the average buffer */
    public void remove() {
        try {
            if (nativeHandle != 0) {
                // A null cutout tells the native buffer to drop a value.
                nAppend(nativeHandle, null);
            }
        } catch (ImageSdkException e) {
            // errors are ignored
        }
    }

    /**
     * Resets the average buffer.
     * @param is_forever flag passed to the native reset.
     */
    public void reset(boolean is_forever) {
        try {
            if (nativeHandle != 0) {
                nReset(nativeHandle, is_forever);
            }
        } catch (ImageSdkException e) {
            // errors are ignored
        }
    }

    public void duplicate() {
        try {
            if (nativeHandle != 0) {
                nDuplicate(nativeHandle);
            }
        } catch (ImageSdkException e) {
            // errors are ignored
        }
    }

    @Override
    public void finalize() throws Throwable {
        try {
            // Called even when the handle is still zero because nothing was appended.
            nDestroy(nativeHandle);
        } finally {
            super.finalize();
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    public static native long nCreate(int size, int qtyCorners, int initLanguage);

    public static native void nAppend(long anchor, PointF[] corners);

    public static native void nReset(long anchor, boolean is_forever);

    public static native void nDuplicate(long anchor);

    public static native void nDestroy(long anchor);

    public static native int nFullness(long anchor, int init_corner);

    public static native PointF[] nAverage(long anchor);
}
