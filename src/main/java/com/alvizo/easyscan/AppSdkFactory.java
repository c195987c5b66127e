package com.alvizo.easyscan;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alvizo.imagesdk.ImageProcessing;
import com.alvizo.imagesdk.ImageSdkException;
import com.alvizo.imagesdk.ImageSdkLibrary;

/**
 * One factory per process. The library is loaded on first use, with the licence key read from the
 * assets by {@link ImageSdkLibrary#load(Application)}. Without the native scanning library it stays
 * unloaded, and every job then gets the library's own "wasn't loaded" failure.
 */
public class AppSdkFactory extends SdkFactory {
    private static AppSdkFactory instance;

    @NonNull
    private final Application application;
    private ImageSdkLibrary library;

    private AppSdkFactory(@NonNull Application application) {
        this.application = application;
    }

    @NonNull
    public static synchronized AppSdkFactory getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new AppSdkFactory(application);
        }
        return instance;
    }

    @NonNull
    public synchronized ImageSdkLibrary getLibrary() {
        if (library == null) {
            library = new ImageSdkLibrary();
            try {
                // getAnchor fails while the native library is missing; load would then call into
                // the missing native code.
                ImageSdkLibrary.getAnchor();
                ImageSdkLibrary.load(application);
            } catch (ImageSdkException e) {
                Log.e(AppLog.TAG, "Scanning library is not available", e);
            }
        }
        return library;
    }

    @NonNull
    @Override
    public Routine createRoutine() {
        ImageProcessing sdk;
        try {
            sdk = getLibrary().newProcessingInstance();
        } catch (ImageSdkException e) {
            // The native library or its licence is missing: the job runs without processing.
            Log.d(AppLog.TAG, "Scanning library is not available", e);
            sdk = null;
        }
        return new Routine(application, sdk);
    }
}
