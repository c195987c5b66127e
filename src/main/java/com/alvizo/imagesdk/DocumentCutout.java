package com.alvizo.imagesdk;

import android.graphics.Point;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * DocumentCutout class provides a tool to work with document corners.
 * This tool refines (if needed) document corner positions and detects document type
 * for further processing
 */
public class DocumentCutout {
    /**
     * Zero means no geometry result; the query methods then return false without calling native
     * code.
     */
    public long nativeHandle;

    /**
     * Updates corner positions. Also provides some useful information
     * @param corners Corners points
     * @param geometry image geometry changed. For example any rotation or enhancing operation
     */
    public void updateGeometry(@NonNull Corners corners, @NonNull Point geometry, Bundle info) {
        try {
            final long oldDocument = nativeHandle;
            // Cleared before freeing so a failure in nCheckGeometry cannot leave a handle to freed
            // memory.
            nativeHandle = 0;
            nFreeGeometry(oldDocument);
            // Native code takes corners in its own order, so they are swapped before the call.
            nativeHandle = nCheckGeometry(ImageSdkLibrary.swapCorners(corners.points), geometry, info);
        } catch (ImageSdkException e) {
            // On failure the object is left with no result, so both checks report false.
            nativeHandle = 0;
        }
    }

    /**
     * Provide image geometry. It will be used to:
     * detect document type
     * refine(return) document type
     * @param corners Corners points
     * @param geometry image geometry changed. For example any rotation or enhancing operation
     * */
    public void checkGeometry(@NonNull Corners corners, @NonNull Point geometry) {
        updateGeometry(corners, geometry, new Bundle());
    }

    @Override
    public void finalize() throws Throwable {
        try {
            final long oldDocument = nativeHandle;
            // Cleared before freeing so the handle is never released twice.
            nativeHandle = 0;
            nFreeGeometry(oldDocument);

        } finally {
            super.finalize();
        }
    }

    /** @return true if CheckGeometry() was successful and result shows that there is an existing document on the frame */
    public boolean isFullnessChecked() {
        return nativeHandle != 0 && nIsFullnessChecked(nativeHandle);
    }

    /** @return true if CheckGeometry() was successful and document(and page) is not distorted */
    public boolean isDistortionChecked() {
        return nativeHandle != 0 && nIsDistortionChecked(nativeHandle);
    }

    /**
     * Validate and regulate corner placement on the image
     * @param corners corners set as a list of points {p0, p1, p2, p3}
     * @param geometry image geometry (width and height)
     * @return {@code true} if corners were regulated and updated, {@code false} otherwise
     */
    public static boolean regulateCorners(@NonNull Corners corners, @NonNull Point geometry) {
        try {
            // Native code regulates the swapped copy in place; the corners are changed only when
            // it reports success.
            Point[] swappedPos = ImageSdkLibrary.swapCorners(corners.points);
            boolean res = nRegulate(swappedPos, geometry);
            if (res){
                // Swapped back to normalized order before being stored.
                corners.setCorners(ImageSdkLibrary.swapCorners(swappedPos));
                return true;
            }
        } catch (ImageSdkException e) {
            // errors are reported as false
        }

        // Native errors give the same result as "not regulated", leaving corners unchanged.
        return false;
    }

    /**
     * Validate corner points and image geometry
     * @param corners corners set as a list of points {p0, p1, p2, p3}
     * @param geometry image geometry (width and height)
     * @return {@code true} corners is valid, {@code false} if incorrect input parameters
     */
    public static boolean validateCorners(@NonNull Corners corners, @NonNull Point geometry) {
        try {
            Point[] swappedPos = ImageSdkLibrary.swapCorners(corners.points);
            return nValidate(swappedPos, geometry);
        } catch (ImageSdkException e) {
            // errors are reported as false
        }

        // Native errors are reported as invalid corners.
        return false;
    }

    public static native long nCheckGeometry(@NonNull Point[] corners, @NonNull Point geometry, @Nullable Bundle info);

    public static native void nFreeGeometry(long document);

    public static native boolean nIsFullnessChecked(long document);

    public static native boolean nIsDistortionChecked(long document);

    public static native boolean nRegulate(@NonNull Point[] corners, @NonNull Point geometry);

    public static native boolean nValidate(@NonNull Point[] corners, @NonNull Point geometry);
}
