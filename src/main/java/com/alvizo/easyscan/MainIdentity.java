/*
 * Holds the crop screen's state and drives the scanning jobs. Opening an image runs LoadImageTask,
 * and its result starts a detect-only pass that looks for document corners. Cropping, detection or
 * a settings change queues a process job on a single background thread. That job works only on
 * values captured beforehand and posts its outcome to onProcessed, which drops outcomes for an
 * image that is no longer current and otherwise updates the corners, the processed image and crop
 * mode. runningTasks counts the loads, process jobs and saves in flight, and each change is
 * announced through the live data fields.
 */
package com.alvizo.easyscan;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.alvizo.imagesdk.Corners;
import com.alvizo.imagesdk.ImageProcessing;
import com.alvizo.imagesdk.MetaImage;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * State of the crop screen: the opened image, its document corners, the processed result and the
 * processing settings. Work runs off the main thread; the outcome arrives through the three live
 * data fields.
 */
public class MainIdentity extends AndroidViewModel implements LoadImageTask.Listener, SaveImageTask.Listener {
    /**
     * Settings live in a private preferences file of this name under the two keys below.
     */
    private static final String PREFERENCES_NAME = "crop-prefs";
    private static final String KEY_PROCESSING_PROFILE = "processing-profile";
    private static final String KEY_STRONG_SHADOWS = "strong-shadows";

    /**
     * Named after its type because the activity hands it on to its CropImageView.
     */
    public final AppSdkFactory SdkFactory;

    /**
     * The value is true when the screen switched between crop and processed image.
     */
    final MutableLiveData<Boolean> onUpdateUI = new MutableLiveData<>();
    final MutableLiveData<TaskResult> onErrorMessage = new MutableLiveData<>();
    final MutableLiveData<List<SaveImageTask.ImageFile>> onSaveComplete = new MutableLiveData<>();

    /**
     * A single thread runs process jobs one at a time, in the order they were queued.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 0 no binarization, 1 black and white, 2 gray, 3 color. */
    private int processingProfile;
    private boolean strongShadows;

    @Nullable
    private MetaImage sourceImage;
    @Nullable
    private MetaImage processedImage;
    @Nullable
    private Corners corners;
    /**
     * Quarter turns belonging to corners; they are applied as the EXIF rotation of the processed
     * result.
     */
    private int quarterTurns;
    /** Crop mode shows the source image with its frame; otherwise the processed image shows. */
    private boolean cropMode = true;
    /**
     * Raised when a load, process job or save starts and lowered in its callback; isWaitState
     * reports it. It is only touched on the main thread.
     */
    private int runningTasks;

    public MainIdentity(@NonNull Application application) {
        super(application);
        // The factory is one per process, so every view model shares the same scanning library.
        SdkFactory = AppSdkFactory.getInstance(application);
    }

    public void loadSettings() {
        final SharedPreferences prefs = getApplication().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        processingProfile = prefs.getInt(KEY_PROCESSING_PROFILE, 0);
        // Defaults are profile 0 and no strong shadows. Nothing is reprocessed here, unlike the
        // setters.
        strongShadows = prefs.getBoolean(KEY_STRONG_SHADOWS, false);
    }

    private void saveSettings() {
        // apply stores the values in the background, so the setters do not block on disk.
        getApplication().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putInt(KEY_PROCESSING_PROFILE, processingProfile)
                .putBoolean(KEY_STRONG_SHADOWS, strongShadows)
                .apply();
    }

    public void reset() {
        // Jobs still running keep the old image and are dropped by onProcessed, because it no
        // longer matches sourceImage.
        sourceImage = null;
        processedImage = null;
        corners = null;
        quarterTurns = 0;
        cropMode = true;
    }

    public void openImage(@Nullable Uri uri) {
        if (uri == null) {
            // Code 2 is the TaskResult code for a file that cannot be opened.
            onErrorMessage.setValue(new LoadImageTask.LoadImageResult(2, null));
            return;
        }
        runningTasks++;
        new LoadImageTask(SdkFactory, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uri);
        // false marks a refresh for the wait state, not a switch between crop and processed image.
        onUpdateUI.setValue(false);
    }

    @Override
    public void onImageLoaded(LoadImageTask task, LoadImageTask.LoadImageResult result) {
        runningTasks--;
        // A load without an image counts as an error even when its code is 0.
        if (result.error != 0 || result.loadedImage == null) {
            onErrorMessage.setValue(result);
            return;
        }
        sourceImage = result.loadedImage;
        cropMode = true;
        onUpdateUI.setValue(true);
        // The frame is shown once the corners are found; without them the image shows unframed.
        process(null, true);
    }

    public boolean hasSourceImage() {
        return sourceImage != null;
    }

    public boolean hasCorners() {
        return corners != null;
    }

    public boolean isWaitState() {
        return runningTasks > 0;
    }

    public boolean canPerformManualCrop() {
        // Offered only while the processed image is shown, to return to the frame.
        return sourceImage != null && !cropMode;
    }

    public void manualCrop() {
        if (sourceImage != null) {
            cropMode = true;
            onUpdateUI.setValue(true);
        }
    }

    public boolean isStrongShadows() {
        return strongShadows;
    }

    public void setStrongShadows(boolean strongShadows) {
        this.strongShadows = strongShadows;
        saveSettings();
        reprocess();
    }

    public int getProcessingProfile() {
        return processingProfile;
    }

    public void setProcessingProfile(int processingProfile) {
        this.processingProfile = processingProfile;
        saveSettings();
        reprocess();
    }

    /**
     * Changes the profile for the next processing only: nothing is stored or reprocessed.
     */
    public void setProcessingProfileValue(int processingProfile) {
        this.processingProfile = processingProfile;
    }

    /**
     * A processed image shown now is made again with the current settings.
     */
    private void reprocess() {
        // The stored corners and turns are reused, so the user does not have to crop again.
        if (!cropMode && sourceImage != null && corners != null) {
            process(new CropImageView.CropData(new Corners(corners), quarterTurns), false);
        }
    }

    public void cropImage(@Nullable CropImageView.CropData cropData) {
        if (cropData == null) {
            // No frame to crop with, so the corners are detected and the document processed in one
            // go.
            detectDocument();
        } else {
            process(cropData, false);
        }
    }

    public void detectDocument() {
        process(null, false);
    }

    /**
     * Without crop data the corners are detected first. detectOnly stops there and reports no
     * error, so an image without a found document simply shows no frame.
     */
    private void process(@Nullable final CropImageView.CropData cropData, final boolean detectOnly) {
        // The image is captured before the job starts; onProcessed compares it with sourceImage to
        // spot stale outcomes.
        final MetaImage image = sourceImage;
        if (image == null) {
            return;
        }
        // Settings are read now, so changes made while the job runs wait for the next run.
        final int profile = processingProfile;
        final boolean shadows = strongShadows;
        runningTasks++;
        onUpdateUI.setValue(false);
        executor.execute(() -> {
            int error = 0;
            Corners found = cropData != null ? cropData.corners : null;
            MetaImage result = null;
            // The type is written out in full because the field named SdkFactory hides the class
            // name, and Java resolves a bare SdkFactory to the field.
            try (com.alvizo.easyscan.SdkFactory.Routine routine = SdkFactory.createRoutine()) {
                final ImageProcessing sdk = routine.sdk;
                if (sdk == null) {
                    // Code 3 also covers a library that is not loaded.
                    error = 3;
                } else {
                    if (found == null) {
                        found = sdk.detectDocumentCorners(image, new Bundle());
                    }
                    final Bitmap bitmap = image.getBitmap();
                    if (found == null) {
                        error = 4;
                    } else if (bitmap != null && !ImageProcessing.validateDocumentCorners(found,
                            new Point(bitmap.getWidth(), bitmap.getHeight()))) {
                        // The rejected corners are still passed on, and onProcessed keeps them so
                        // the user can correct the frame.
                        error = 5;
                    } else if (!detectOnly) {
                        final MetaImage work = new MetaImage(image);
                        // The flag is set on a new MetaImage built from the source, not on the
                        // source object itself.
                        work.setStrongShadows(shadows);
                        final MetaImage cropped = sdk.correctDocument(work, found);
                        result = cropped != null ? applyProfile(sdk, cropped, profile) : null;
                        if (result == null) {
                            error = 3;
                        } else {
                            // The user's quarter turns go into the EXIF orientation instead of
                            // turning the pixels. After detection without crop data they are 0.
                            result.setExifOrientation(rotateExif(result.getExifOrientation(),
                                    cropData != null ? cropData.quarterTurns : 0));
                        }
                    }
                }
            } catch (OutOfMemoryError errOOM) {
                // This catch must come before Throwable, which also covers OutOfMemoryError, so
                // memory failures get code 1.
                error = 1;
            } catch (Throwable err) {
                error = 3;
            }
            final int outcome = error;
            final Corners outCorners = found;
            final MetaImage outImage = result;
            // The outcome goes back to the main thread, where the fields and live data are
            // changed.
            mainHandler.post(() -> onProcessed(image, cropData, detectOnly, outcome, outCorners, outImage));
        });
    }

    private void onProcessed(@NonNull MetaImage image, @Nullable CropImageView.CropData cropData, boolean detectOnly,
                             int error, @Nullable Corners found, @Nullable MetaImage result) {
        // The count drops even for a stale outcome, so the wait state still ends.
        runningTasks--;
        // A reset or another image while this ran makes the outcome stale.
        if (image != sourceImage) {
            return;
        }
        // Corners are kept on success and on code 5, but not on code 4 or after a failure.
        if (found != null && (error == 0 || error == 5)) {
            corners = found;
            quarterTurns = cropData != null ? cropData.quarterTurns : quarterTurns;
        }
        if (detectOnly) {
            // A detect-only pass reports no error; this refresh shows the frame, or the image
            // without one.
            onUpdateUI.setValue(false);
            return;
        }
        // On failure processedImage and cropMode keep their values, so the previous view stays.
        if (error != 0) {
            onErrorMessage.setValue(new TaskResult(error));
            return;
        }
        processedImage = result;
        cropMode = false;
        onUpdateUI.setValue(true);
    }

    private static MetaImage applyProfile(@NonNull ImageProcessing sdk, @NonNull MetaImage cropped, int profile) {
        // Profiles 1 to 3 select a binarization; 0 and any other value return the corrected image
        // unchanged.
        switch (profile) {
            case 1:
                return sdk.imageBWBinarization(cropped);
            case 2:
                return sdk.imageGrayBinarization(cropped);
            case 3:
                return sdk.imageColorBinarization(cropped);
            default:
                return cropped;
        }
    }

    /**
     * Turns an EXIF orientation clockwise by quarter turns; mirrored orientations stay as they are.
     */
    private static int rotateExif(int exifOrientation, int turns) {
        final int[] cycle = {MetaImage.ExifNormal, MetaImage.ExifRotate90, MetaImage.ExifRotate180, MetaImage.ExifRotate270};
        // Undefined counts as normal, so it can be turned. Any other value not in the cycle, such
        // as a mirrored one, stays at -1.
        int index = exifOrientation == MetaImage.ExifUndefined ? 0 : -1;
        for (int i = 0; i < cycle.length; i++) {
            if (cycle[i] == exifOrientation) {
                index = i;
            }
        }
        // Example: ExifRotate270 turned by 1 gives index (3 + 1) % 4 = 0, ExifNormal. The turns
        // must not be negative, which quarter turns from CropImageView never are.
        return index < 0 ? exifOrientation : cycle[(index + turns) % cycle.length];
    }

    @Nullable
    private MetaImage displayImage() {
        // The processed image is shown only outside crop mode and only when one exists; otherwise
        // the source image is shown.
        return cropMode || processedImage == null ? sourceImage : processedImage;
    }

    @Nullable
    public Bitmap queryDisplayBitmap() {
        final MetaImage image = displayImage();
        return image != null ? image.getBitmap() : null;
    }

    /**
     * Rotation that shows the displayed image upright, from its EXIF orientation.
     */
    @NonNull
    public Matrix getImageMatrix() {
        final Matrix matrix = new Matrix();
        final MetaImage image = displayImage();
        if (image != null) {
            // The rotation is about the origin; CropImageView moves the turned image back into
            // view. Normal, undefined and mirrored orientations give the identity.
            switch (image.getExifOrientation()) {
                case MetaImage.ExifRotate90:
                    matrix.postRotate(90);
                    break;
                case MetaImage.ExifRotate180:
                    matrix.postRotate(180);
                    break;
                case MetaImage.ExifRotate270:
                    matrix.postRotate(270);
                    break;
            }
        }
        return matrix;
    }

    @Nullable
    public CropImageView.CropData getCropData() {
        // Outside crop mode no crop data is returned, so the view shows no frame over the
        // processed image.
        return cropMode && corners != null ? new CropImageView.CropData(new Corners(corners), quarterTurns) : null;
    }

    /**
     * Saves the processed image, or the source image when nothing was processed, to the cache
     * folder "doc_ex". Nothing to save completes with no files.
     */
    public void saveImage(@NonNull Context context) {
        // A processed image is saved first, even while the screen is back in crop mode.
        final MetaImage image = processedImage != null ? processedImage : sourceImage;
        if (image == null) {
            onSaveComplete.setValue(Collections.emptyList());
            return;
        }
        runningTasks++;
        // If the library is not loaded, the failure comes back from the task as an error code.
        new SaveImageTask(SdkFactory.getLibrary(), new File(context.getCacheDir(), "doc_ex"), this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, image);
        onUpdateUI.setValue(false);
    }

    @Override
    public void onImageSaved(SaveImageTask task, SaveImageTask.SaveImageResult result) {
        runningTasks--;
        if (result.error != 0) {
            onErrorMessage.setValue(result);
        } else {
            // Success hands on the file list, which can hold more than one entry.
            onSaveComplete.setValue(result.files);
        }
    }

    @Override
    protected void onCleared() {
        // shutdown lets queued process jobs finish but takes no new ones.
        executor.shutdown();
        super.onCleared();
    }
}
