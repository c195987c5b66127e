/*
 * Part of the PHONE STAND-IN (stubs/device): the phone's back camera, as the app's camera library (CameraX,
 * androidx.camera) reaches it. CameraX's own camera implementation (camera-camera2) is not in the build and there is
 * no camera hardware behind Robolectric's Camera2, so the phone answers at CameraX's provider: ProcessCameraProvider
 * finds the camera and binds the app's use cases to it, and an ImageCapture that is bound takes a picture, a plain
 * image (a sheet of paper with lines of text on a dark desk), written as a JPEG where the app asks for it. Nothing else
 * of CameraX is changed (the preview shows nothing). Robolectric shadows, named in src/test/resources/robolectric.properties.
 */
package com.zallavia.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.lifecycle.LifecycleCameraProviderImpl;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.LifecycleOwner;
import com.google.common.util.concurrent.ListenableFuture;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.Executor;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

public class PhoneCamera {

    /** The use cases bound to the camera. */
    private static final Set<UseCase> bound = Collections.newSetFromMap(new IdentityHashMap<>());

    /** CameraX's provider: the phone has one camera, and binding a use case to it keeps the use case bound. */
    @Implements(ProcessCameraProvider.class)
    public static class Provider {

        @Implementation
        protected static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
            return Futures.immediateFuture(Shadow.newInstance(ProcessCameraProvider.class,
                    new Class<?>[] {LifecycleCameraProviderImpl.class}, new Object[] {new LifecycleCameraProviderImpl()}));
        }

        @Implementation
        protected Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
            bound.addAll(Arrays.asList(useCases));
            System.out.println("phone: camera on, " + useCases.length + " use cases bound");
            return null;
        }

        @Implementation
        protected void unbindAll() {
            bound.clear();
        }
    }

    /** A picture taken by a bound ImageCapture: the phone's camera writes it to the file and tells the app. */
    @Implements(ImageCapture.class)
    public static class Capture {
        @RealObject
        private ImageCapture self;

        @Implementation
        protected void takePicture(ImageCapture.OutputFileOptions options, Executor executor, ImageCapture.OnImageSavedCallback callback) {
            if (!bound.contains(self)) {
                executor.execute(() -> callback.onError(new ImageCaptureException(ImageCapture.ERROR_INVALID_CAMERA, "Not bound to a valid Camera", null)));
                return;
            }
            File file = options.getFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture().compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                executor.execute(() -> callback.onError(new ImageCaptureException(ImageCapture.ERROR_FILE_IO, e.getMessage(), e)));
                return;
            }
            System.out.println("phone: camera took a picture, " + file);
            executor.execute(() -> callback.onImageSaved(new ImageCapture.OutputFileResults(Uri.fromFile(file))));
        }
    }

    /** What the camera sees: a sheet of paper with lines of text, on a dark desk. */
    private static Bitmap picture() {
        Bitmap b = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(60, 50, 40));
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        c.drawRect(60, 60, 420, 580, p);
        p.setColor(Color.DKGRAY);
        for (int y = 110; y < 540; y += 30) c.drawRect(90, y, y % 90 == 20 ? 300 : 390, y + 8, p);
        return b;
    }
}
