/*
 * Wraps an image SDK processing instance behind the old document API. Each instance method
 * forwards to that instance and wraps returned images in the legacy image type. Either constructor
 * sets the shared processing field once; the Application constructor selects SDK 1 and the
 * no-argument one does not. Corner detection sends the two thresholds in an options bundle and
 * copies the four result points back into the caller's object in upper-left, upper-right,
 * bottom-left, bottom-right order.
 */
package com.alvizo.docimageproc;

import android.app.Application;
import android.graphics.Point;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alvizo.imagesdk.ImageProcessing;
import com.alvizo.imagesdk.ImageSdkLibrary;

/**
 * @see com.alvizo.imagesdk.ImageProcessing
 * @see ImageSdkLibrary
 */
@Deprecated
public class DocImageProc {
    public DocImageProc() {
        processing = new ImageSdkLibrary().newProcessingInstance();
    }

    /**
     * Rejects a null Application before handing it to the library loader, and returns whatever the
     * loader returns.
     */
    public static boolean load(Application app)
    {
        if (app == null) {
            throw new IllegalArgumentException("app can't be null");
        }

        // load ImageSdkLibrary library
        return ImageSdkLibrary.load(app);
    }

    /*
     * @see ImageProcessing.destroy()
     */
    public void close() { this.processing.destroy(); }
    /**
     * A null result from the SDK comes back as null, because fromMetaImage maps null to null.
     */
    public Metaimage correctDocument(@NonNull Metaimage metaimage, @NonNull Corners corners)
    {
        return Metaimage.fromMetaImage(this.processing.correctDocument(metaimage, corners));
    }
    /**
     * Fills docCornersIO in place and returns whether corners were found. On false its four points
     * are left as they were, but isSmartCropMode is still overwritten.
     */
    public boolean detectDocumentCorners(@NonNull Metaimage metaimage, boolean preview, @NonNull PxDocCorners docCornersIO) {
        // Only still-image detection is accepted; preview set to true throws before any work is
        // done.
        if (preview) {
            throw new IllegalArgumentException("preview is not supported yet");
        }
        final Bundle options = new Bundle();
        options.putInt("lowT", docCornersIO.lowT);
        options.putInt("hiT", docCornersIO.hiT);
        com.alvizo.imagesdk.Corners corners = this.processing.detectDocumentCorners(metaimage, options);
        // Reads the flag back from the same bundle after the call, so it becomes false if the SDK
        // did not put the key.
        docCornersIO.isSmartCropMode = options.getBoolean("isSmartCropMode");
        if (corners != null) {
            // SDK indices map as 0 to upper-left, 1 to upper-right, 2 to bottom-left and 3 to
            // bottom-right. Each is copied into a new Point.
            docCornersIO.ptUL = new Point(corners.points[0].x, corners.points[0].y);
            docCornersIO.ptUR = new Point(corners.points[1].x, corners.points[1].y);
            docCornersIO.ptBL = new Point(corners.points[2].x, corners.points[2].y);
            docCornersIO.ptBR = new Point(corners.points[3].x, corners.points[3].y);
            return true;
        } else {
            return false;
        }
    }

    public Metaimage imageBWBinarization(@NonNull Metaimage image)
    {
        return Metaimage.fromMetaImage(this.processing.imageBWBinarization(image));
    }

    public Metaimage imageColorBinarization(@NonNull Metaimage image)
    {
        return Metaimage.fromMetaImage(this.processing.imageColorBinarization(image));
    }
    public Metaimage imageGrayBinarization(@NonNull Metaimage image)
    {
        return Metaimage.fromMetaImage(this.processing.imageGrayBinarization(image));
    }
    public Metaimage imageOriginal(@NonNull Metaimage image)
    {
        return Metaimage.fromMetaImage(this.processing.imageOriginal(image));
    }
    public Metaimage imageWithoutRotation(@NonNull Metaimage image)
    {
        return Metaimage.fromMetaImage(this.processing.imageWithoutRotation(image));
    }

    public Point supportImageSize(@NonNull Point fromSize) {
        return this.processing.supportImageSize(fromSize);
    }

    public boolean validate() {
        return this.processing.validate();
    }
    /**
     * Delegates to the static SDK check, so the result does not depend on this instance's
     * processing object.
     */
    public boolean validateDocumentCorners(@NonNull Corners corners, @NonNull Point imageSize) {
        return ImageProcessing.validateDocumentCorners(corners, imageSize);
    }

    /**
     * Throws IllegalStateException, whereas load throws IllegalArgumentException for the same null
     * case.
     */
    public DocImageProc(Application app) {
        if (app == null) {
            throw new IllegalStateException("We must specified Application object." +
                    "May be DocScanningSDK.load() was not called.");
        }

        processing = new ImageSdkLibrary(app).usingSdk(1).newProcessingInstance();
    }
    /**
     * Public and final, assigned once in either constructor. close calls destroy on it but leaves
     * the reference in place.
     */
    public final ImageProcessing processing;
}
