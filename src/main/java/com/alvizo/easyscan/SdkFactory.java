package com.alvizo.easyscan;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvizo.imagesdk.ImageProcessing;

/**
 * Hands every background job its own {@link Routine}: the context to read and write images with
 * and a processing instance of the scanning library.
 */
public abstract class SdkFactory {

    /**
     * Closed when the job ends. sdk is null when the scanning library could not be loaded, so a job
     * can still read the image and then report the failure.
     */
    public static class Routine implements AutoCloseable {
        @NonNull
        public final Context context;
        @Nullable
        public final ImageProcessing sdk;

        Routine(@NonNull Context context, @Nullable ImageProcessing sdk) {
            this.context = context;
            this.sdk = sdk;
        }

        @Override
        public void close() {
            if (sdk != null) {
                sdk.destroy();
            }
        }
    }

    @NonNull
    public abstract Routine createRoutine();
}
