/*
 * Both ends of the crop screen's protocol live here: ActivityBuilder collects the source Uri and
 * options and packs them into an intent under the EXTRA_ keys, and getActivityResult unpacks the
 * result intent that CropImageActivity fills under the same keys. Callers chain the setters, call
 * start, and pass the returned data to getActivityResult once their onActivityResult sees the
 * request code.
 */
package com.zallavia.imagecrop.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * Opens the crop screen ({@link CropImageActivity}) for a result and reads that result back. With
 * no source image the screen first lets the user pick one.
 */
public final class CropImage {

    /**
     * The caller must check requestCode against this value before treating the data as a crop
     * result.
     */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    /**
     * CropImageActivity reads the options and writes its result under these keys, so a key changed
     * on one side only leaves the other side reading its defaults (false, 0 or null).
     */
    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_CROP_SHAPE = "CROP_IMAGE_EXTRA_CROP_SHAPE";
    static final String EXTRA_FIX_ASPECT_RATIO = "CROP_IMAGE_EXTRA_FIX_ASPECT_RATIO";
    static final String EXTRA_MIN_RESULT_WIDTH = "CROP_IMAGE_EXTRA_MIN_RESULT_WIDTH";
    static final String EXTRA_MIN_RESULT_HEIGHT = "CROP_IMAGE_EXTRA_MIN_RESULT_HEIGHT";
    static final String EXTRA_GUIDELINES = "CROP_IMAGE_EXTRA_GUIDELINES";
    static final String EXTRA_RESULT_URI = "CROP_IMAGE_EXTRA_RESULT_URI";
    static final String EXTRA_RESULT_ERROR = "CROP_IMAGE_EXTRA_RESULT_ERROR";

    private CropImage() {
    }

    /**
     * A null uri makes the screen open an image picker first.
     */
    public static ActivityBuilder activity(@Nullable Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * The crop result carried by the crop screen's result intent, or null without one.
     */
    @Nullable
    public static CropImageView.CropResult getActivityResult(@Nullable Intent data) {
        if (data == null) {
            return null;
        }
        // At most one of the two is set: success puts only the Uri, finishWithError only the
        // error. The cancel button and a cancelled picker send no intent, so data is null and this
        // method returns null.
        Uri uri = data.getParcelableExtra(EXTRA_RESULT_URI);
        // The exception was stored through the Serializable overload of putExtra, so it comes back
        // through getSerializableExtra.
        Exception error = (Exception) data.getSerializableExtra(EXTRA_RESULT_ERROR);
        return new CropImageView.CropResult(uri, error);
    }

    public static final class ActivityBuilder {
        private final Uri source;
        /**
         * Defaults: rectangle window, free aspect ratio, minimum size 0 (no enlarging) and
         * guidelines shown only while touching.
         */
        private CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;
        private boolean fixAspectRatio;
        private int minResultWidth;
        private int minResultHeight;
        private CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;

        private ActivityBuilder(@Nullable Uri source) {
            this.source = source;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            this.cropShape = cropShape;
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            this.fixAspectRatio = fixAspectRatio;
            return this;
        }

        /**
         * A zero in either dimension puts no lower bound on that side; a crop below either bound
         * is scaled up, keeping its aspect ratio.
         */
        public ActivityBuilder setMinCropResultSize(int width, int height) {
            minResultWidth = width;
            minResultHeight = height;
            return this;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        private Intent getIntent(Context context) {
            // The enums travel as Serializable extras and are cast back on the other side.
            return new Intent(context, CropImageActivity.class)
                    .putExtra(EXTRA_SOURCE, source)
                    .putExtra(EXTRA_CROP_SHAPE, cropShape)
                    .putExtra(EXTRA_FIX_ASPECT_RATIO, fixAspectRatio)
                    .putExtra(EXTRA_MIN_RESULT_WIDTH, minResultWidth)
                    .putExtra(EXTRA_MIN_RESULT_HEIGHT, minResultHeight)
                    .putExtra(EXTRA_GUIDELINES, guidelines);
        }

        /**
         * The result comes back to the activity's onActivityResult with
         * {@link #CROP_IMAGE_ACTIVITY_REQUEST_CODE}.
         */
        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
