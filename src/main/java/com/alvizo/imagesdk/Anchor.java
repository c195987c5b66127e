package com.alvizo.imagesdk;

import android.app.Application;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Anchor object implements first image processing step that is native code initialization
 * before any regular image processing operation invoked.
 */
public class Anchor {
    /**
     * Kept so native code can find the handle field by name.
     */
    @Keep
    private final long _anchor;

    public Anchor() {
        // A zero handle means no native object; finalize still passes it to destroy.
        _anchor = 0;
    }

    public Anchor(@NonNull Anchor anchor) {
        // The copy gets its own native handle, so each instance releases its own handle in
        // finalize.
        _anchor = duplicate(anchor._anchor);
    }

    @Override
    public void finalize() throws Throwable {
        try {
            // Every instance frees its handle here, including the zero handle of the default
            // constructor.
            destroy(_anchor);

        } finally {
            super.finalize();
        }
    }

    /**
     * Create Anchor instance for Android application.
     * one has to call this method before using Image processing.
     *
     * @param application the current Application.
     */
    public Anchor(@NonNull Application application, @Nullable String license) {
        _anchor = create(application, license);
    }

    /**
     * Create anchor from Application instance
     * @param application Application instance
     * @param licenseCheck reserved
     * @return handle to native Anchor object
     */
    public static native long create(@NonNull Application application, @Nullable String licenseCheck);

    public static native long duplicate(long anchor);

    public static native void destroy(long anchor);
}
