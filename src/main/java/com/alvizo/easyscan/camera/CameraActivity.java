/*
 * Shows a back-camera preview with a shutter button once the camera permission is granted. Each
 * photo goes to a cache file and opens CropActivity on it, and every path that CropActivity
 * reports back is collected in savedImages, which survives recreation through the saved state. The
 * activity finishes through finishWithResult: after the first saved path in single-shot mode, on
 * back, or when the permission is refused. It returns OK with all paths, or cancelled when there
 * are none.
 */
package com.alvizo.easyscan.camera;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.alvizo.easyscan.AppLog;
import com.alvizo.easyscan.CropActivity;
import com.alvizo.easyscan.util.RuntimePermissions;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.util.ArrayList;

/**
 * Camera preview with a shutter button. Every shot is handed to CropActivity, and the paths it
 * saves are returned under "ALL_SAVED_IMAGES_PATH". With "force-single-shot" the activity ends
 * after the first saved image; otherwise back ends it with all images saved so far.
 */
public class CameraActivity extends AppCompatActivity {
    private static final int REQUEST_CROP = 1;
    /**
     * Bundle key under which savedImages is kept across recreation.
     */
    private static final String STATE_SAVED_IMAGES = "saved-images";

    /**
     * Paths reported by CropActivity, in the order they arrived.
     */
    private final ArrayList<String> savedImages = new ArrayList<>();
    private boolean singleShot;
    private PreviewView previewView;
    @Nullable
    private ImageCapture imageCapture;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        singleShot = getIntent().getBooleanExtra("force-single-shot", false);
        // Paths from before a recreation are restored so they are still returned.
        if (savedInstanceState != null) {
            final ArrayList<String> restored = savedInstanceState.getStringArrayList(STATE_SAVED_IMAGES);
            if (restored != null) {
                savedImages.addAll(restored);
            }
        }

        final FrameLayout root = new FrameLayout(this);
        previewView = new PreviewView(this);
        root.addView(previewView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final ImageButton shutter = new ImageButton(this);
        shutter.setImageResource(android.R.drawable.ic_menu_camera);
        shutter.setContentDescription(getString(android.R.string.ok));
        shutter.setOnClickListener(v -> takePicture());
        final FrameLayout.LayoutParams shutterParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The shutter sits 32dp above the bottom edge; at density 2 that is 64 pixels.
        shutterParams.bottomMargin = Math.round(32 * getResources().getDisplayMetrics().density);
        root.addView(shutter, shutterParams);
        setContentView(root);

        RuntimePermissions.instance().runWithPermission(this, Manifest.permission.CAMERA, granted -> {
            if (granted) {
                startCamera();
            } else {
                // Without the permission the activity ends at once, returning whatever was saved
                // before.
                finishWithResult();
            }
        });
    }

    private void startCamera() {
        final ListenableFuture<ProcessCameraProvider> providerFuture;
        try {
            // A failure here is only logged, which leaves imageCapture null.
            providerFuture = ProcessCameraProvider.getInstance(this);
        } catch (RuntimeException e) {
            Log.e(AppLog.TAG, "Camera is not available", e);
            return;
        }
        // The listener runs on the main executor, so preview setup and binding happen on the main
        // thread.
        providerFuture.addListener(() -> {
            try {
                final ProcessCameraProvider provider = providerFuture.get();
                final Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(previewView.getSurfaceProvider());
                final ImageCapture capture = new ImageCapture.Builder().build();
                // Earlier use cases are unbound first, so binding again does not leave extras
                // attached.
                provider.unbindAll();
                // Binding to this activity's lifecycle lets CameraX start and stop the camera with
                // it.
                provider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, capture);
                // Set only after a successful bind, so the shutter never uses an unbound capture.
                imageCapture = capture;
            } catch (Exception e) {
                // No camera: the shutter does nothing and back returns what was saved.
                Log.e(AppLog.TAG, "Cannot start camera", e);
            }
        }, ContextCompat.getMainExecutor(this));
    }

    private void takePicture() {
        final ImageCapture capture = imageCapture;
        if (capture == null) {
            return;
        }
        // The time in the name gives each shot its own file in the cache folder.
        final File shot = new File(getCacheDir(), "camera-" + System.currentTimeMillis() + ".jpg");
        capture.takePicture(new ImageCapture.OutputFileOptions.Builder(shot).build(),
                ContextCompat.getMainExecutor(this), new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onImageSaved(@NonNull ImageCapture.OutputFileResults results) {
                        final Intent crop = new Intent(CameraActivity.this, CropActivity.class);
                        crop.setData(Uri.fromFile(shot));
                        // Each saved photo opens CropActivity, and its answer arrives in
                        // onActivityResult under REQUEST_CROP.
                        startActivityForResult(crop, REQUEST_CROP);
                    }

                    @Override
                    public void onError(@NonNull ImageCaptureException exception) {
                        // A failed capture is only logged; the user can try again.
                        Log.e(AppLog.TAG, "Photo capture failed", exception);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            // The path is read under the key "SAVED_IMAGED_PATH" exactly as spelled; an answer
            // without it is ignored.
            final String path = data.getStringExtra("SAVED_IMAGED_PATH");
            if (path != null) {
                savedImages.add(path);
                if (singleShot) {
                    finishWithResult();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always finishes with the images saved so far, without going through the default
        // back handling.
        finishWithResult();
    }

    private void finishWithResult() {
        if (savedImages.isEmpty()) {
            // With no saved path the result is cancelled and carries no data.
            setResult(RESULT_CANCELED);
        } else {
            final Intent result = new Intent();
            result.putStringArrayListExtra("ALL_SAVED_IMAGES_PATH", savedImages);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(STATE_SAVED_IMAGES, savedImages);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers go to RuntimePermissions, the helper that made the camera request in
        // onCreate.
        RuntimePermissions.instance().handleRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
