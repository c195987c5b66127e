/*
 * Launches the camera screen as an activity result contract: createIntent sets the
 * preferences-name and single-shot extras, and parseResult returns the saved image paths, or null
 * if the result is not OK, the extra is missing or the list is empty.
 */
package com.alvizo.easyscan.camera;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvizo.easyscan.AppSdkFactory;

import java.util.ArrayList;
import java.util.List;

public class CameraActivityResultContract extends ActivityResultContract<Void, List<String>> {

    @CallSuper
    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, @NonNull Void input) {
        // The return value is discarded; the cast throws ClassCastException if the application
        // context is not an Application.
        AppSdkFactory.getInstance((Application) context.getApplicationContext()).getLibrary();

        Intent intent = new Intent(context, CameraActivity.class);
        // Set your preferences name
        intent.putExtra("Preferences name", "camera-prefs");
        // Enable single shot
        intent.putExtra("force-single-shot", true);
        return intent;
    }

    @Nullable
    @Override
    public final List<String> parseResult(int resultCode, @Nullable Intent intent) {
        // A cancelled result or null intent gives null, not an empty list, so callers must
        // null-check.
        if (intent != null && resultCode == Activity.RESULT_OK) {
            final ArrayList<String> docImages = intent.getStringArrayListExtra("ALL_SAVED_IMAGES_PATH");
            if (docImages != null && !docImages.isEmpty()) {
                return docImages;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
}
