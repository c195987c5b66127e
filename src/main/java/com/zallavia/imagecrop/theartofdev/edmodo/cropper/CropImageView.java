package com.zallavia.imagecrop.theartofdev.edmodo.cropper;

import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * The crop options and the crop result. The cropping itself is done on the crop screen by
 * {@link com.zallavia.android.base.addmed.templates.crop_image.CropImageView}.
 */
public final class CropImageView {

    private CropImageView() {
    }

    /**
     * The shape of the crop window drawn over the image; the result is always the rectangle
     * around it.
     */
    public enum CropShape {
        RECTANGLE, OVAL
    }

    /**
     * When the rule-of-thirds lines are drawn inside the crop window.
     */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(@Nullable Uri uri, @Nullable Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /**
         * The file holding the cropped image.
         */
        @Nullable
        public Uri getUri() {
            return uri;
        }

        @Nullable
        public Exception getError() {
            return error;
        }
    }
}
