package com.alvizo.imagesdk;

import android.graphics.Point;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Image processing. Processing options and result images passes through
 * MetaImage for better image managing and not worry about internal resources creation
 */
public class ImageProcessing extends Anchor {
    /**
     * Public flag that is not read by any of the methods here.
     */
    public boolean recycle = true;

    public ImageProcessing() {
        // Takes a copy of the library anchor, so each instance owns its own native handle.
        super(ImageSdkLibrary.getAnchor());
    }

    /** @see DocumentCutout#validateCorners(Corners, Point)*/
    @Deprecated
    public static boolean validateDocumentCorners(@NonNull Corners corners, @NonNull Point imageGeometry) {
        return DocumentCutout.validateCorners(corners, imageGeometry);
    }

    /** Does nothing. */
    @Deprecated
    public void destroy(){
    }

    /** @return always {@code true}. */
    @Deprecated
    public boolean validate() {
        return true;
    }

    /** @return point. */
    @Deprecated
    public Point supportImageSize(Point imageGeometry) {
        return imageGeometry;
    }

    /**
     * Deprecated color binarization.
     * @return processed image or {@code null} on failure.
     */
    @Deprecated
    public MetaImage imageColorBinarization(MetaImage image) {
        try {
            // The options value is passed to native code as it stands.
            return nRefine(image, 1073741827, null);
        } catch (ImageSdkException | NullPointerException e) {
            return null;
        }
    }
    /**
     * Deprecated gray binarization.
     * @return processed image or {@code null} on failure.
     */
    @Deprecated
    public MetaImage imageGrayBinarization(MetaImage image) {
        try {
            return nRefine(image, 1073741826, null);
        } catch (ImageSdkException | NullPointerException e) {
            return null;
        }
    }
    /**
     * Deprecated black and white binarization.
     * @return processed image or {@code null} on failure.
     */
    @Deprecated
    public MetaImage imageBWBinarization(MetaImage image) {
        try {
            return nRefine(image, 1073741825, null);
        } catch (ImageSdkException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Perform document processing using the given corners
     *
     * @param image    Image to process.
     * @param corners Corners in  normalized format (Must be equal to the size of the source image).
     * @return MetaImage with refined document image, or {@code null} on failure.
     */
    public MetaImage correctDocument(MetaImage image, Corners corners) {
        try {
            // Corners are swapped from normalized to native order before refining.
            return nRefine(image, 1073741824, ImageSdkLibrary.swapCorners(corners.points));
        } catch (ImageSdkException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Image processing without document corners
     * @param image raw image
     * @return MetaImage with processed image, or {@code null} on failure.
     */
    public MetaImage imageOriginal(MetaImage image) {
        try {
            return nRefine(image, 1073741824, null);
        } catch (ImageSdkException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Alias for {@link #imageOriginal(MetaImage)}.
     */
    @Deprecated
    public MetaImage imageWithoutRotation(MetaImage image) {
        return imageOriginal(image);
    }

    /**
     * Detect vector mask boundaries for the image
     * Mask boundaries are stored in corners
     * @param image Image to be processed.
     * @param hints Detection parameters.
     * @return Detected corners points in normalized format (clockwise, first point is in upper-left corner).
     */
    public Corners detectDocumentCorners(MetaImage image, @NonNull Bundle hints) {

        try {
            // Get points in raw format of the orig image
            Point[] rawPoints = nDetect(image, hints);
            // Convert it to normalized format
            Corners corners = new Corners(ImageSdkLibrary.swapCorners(rawPoints));
            // Only when requested, the corners are checked against the image bounds and the
            // results are written back into the same hints bundle.
            if (hints.getBoolean("check-geometry")) {
                DocumentCutout boundsCutout = new DocumentCutout();
                // The hints bundle is also passed to native code as the info bundle.
                boundsCutout.updateGeometry(corners, nBounds(image), hints);
                hints.putBoolean("fullness-checked", boundsCutout.isFullnessChecked());
                hints.putBoolean("distortion-checked", boundsCutout.isDistortionChecked());
            }
            return corners;
        } catch (ImageSdkException | NullPointerException e) {
            return null;
        }
    }

    public final native Point[] nDetect(MetaImage image, @NonNull Bundle hints);

    public final native MetaImage nRefine(MetaImage image, int options, Point[] outline);

    public final native Point nBounds(MetaImage image);
}
