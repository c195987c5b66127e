/*
 * Keeps the legacy image type working on top of the SDK image class. It translates between its
 * eight-value orientation enum and the EXIF orientation code held by the base class. Reads go
 * through getExifOrientation and writes through setExifOrientation, so the enum keeps no state of
 * its own.
 */
package com.alvizo.docimageproc;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvizo.imagesdk.MetaImage;

@Deprecated
public class Metaimage extends MetaImage {
    @Deprecated
    public Metaimage(Bitmap bitmap) { super(bitmap); }
    @Deprecated
    public Metaimage(Bitmap bitmap, String filename) {
        super(bitmap, filename);
    }

    @Deprecated
    public Metaimage(Bitmap bitmap, ContentResolver contentResolver, Uri sourceUri) {
        super(bitmap, contentResolver, sourceUri);
    }

    @Deprecated
    public Metaimage(@NonNull MetaImage other) {
        super(other);
    }

    /**
     * Returns null for null input, so SDK results that may be absent can be wrapped without a
     * separate check.
     */
    @Deprecated
    @Nullable
    public static Metaimage fromMetaImage(@Nullable MetaImage other) {
        return other != null ? new Metaimage(other) : null;
    }

    @Deprecated
    public enum ImageOrientation {
        @Deprecated
        IO_Up,
        @Deprecated
        IO_Down,
        @Deprecated
        IO_Left,
        @Deprecated
        IO_Right,
        @Deprecated
        IO_UpMirrored,
        @Deprecated
        IO_DownMirrored,
        @Deprecated
        IO_LeftMirrored,
        @Deprecated
        IO_RightMirrored,
    }

    /**
     * Maps the stored EXIF code to an enum value. 0, ExifInterface's undefined value, is treated
     * as upright along with ORIENTATION_NORMAL, and any code outside the nine handled values
     * throws. For example, a stored ROTATE_90 yields IO_Right.
     */
    @Deprecated
    public ImageOrientation getOrientation() {
        int angle = getExifOrientation();
        switch(angle) {
            case 0:
            case ExifInterface.ORIENTATION_NORMAL: return ImageOrientation.IO_Up;
            case ExifInterface.ORIENTATION_ROTATE_90: return ImageOrientation.IO_Right;
            case ExifInterface.ORIENTATION_ROTATE_180: return ImageOrientation.IO_Down;
            case ExifInterface.ORIENTATION_ROTATE_270: return ImageOrientation.IO_Left;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: return ImageOrientation.IO_UpMirrored;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL: return ImageOrientation.IO_DownMirrored;
            case ExifInterface.ORIENTATION_TRANSPOSE: return ImageOrientation.IO_LeftMirrored;
            case ExifInterface.ORIENTATION_TRANSVERSE: return ImageOrientation.IO_RightMirrored;
            default:
                throw new IllegalStateException("Unknown EXIF orientation " + angle);
        }
    }
    /**
     * Inverse of getOrientation for each enum value, so a set followed by a get returns the same
     * value. Null throws instead of falling back to a default.
     */
    @Deprecated
    public void setOrientation(ImageOrientation value) {
        if (value == null) {
            throw new IllegalArgumentException("image orientation is null");
        }
        int angle;
        switch(value) {
            case IO_Up: angle = ExifInterface.ORIENTATION_NORMAL; break;
            case IO_Left: angle = ExifInterface.ORIENTATION_ROTATE_270; break;
            case IO_Right: angle = ExifInterface.ORIENTATION_ROTATE_90; break;
            case IO_Down: angle = ExifInterface.ORIENTATION_ROTATE_180; break;
            case IO_DownMirrored: angle = ExifInterface.ORIENTATION_FLIP_VERTICAL; break;
            case IO_LeftMirrored: angle = ExifInterface.ORIENTATION_TRANSPOSE; break;
            case IO_RightMirrored: angle = ExifInterface.ORIENTATION_TRANSVERSE; break;
            case IO_UpMirrored: angle = ExifInterface.ORIENTATION_FLIP_HORIZONTAL; break;
            // Not reached with the current eight constants, since each has a case. Such a value
            // would be stored as 0 and read back as IO_Up.
            default: angle = ExifInterface.ORIENTATION_UNDEFINED; break;
        }
        setExifOrientation(angle);
    }

}
