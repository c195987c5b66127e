package com.alvizo.imagesdk;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MetaImage extends Anchor {

    @Deprecated
    public static MetaImage safeRecycleBitmap(@Nullable MetaImage temp, @Nullable MetaImage orig) {
        // Safe recycle for not replaced instance
        if (temp != null && temp != orig) {
            temp.recycleBitmap();
        }
        return orig;
    }

    public static Bitmap safeGetBitmap(@Nullable MetaImage metaImage) {
        return (metaImage != null)?metaImage.getBitmap():null;
    }

    /**
     * Retrieves real path of file by uri
     */
    public static String getRealPathFromURI(@NonNull final ContentResolver resolver, @NonNull final Uri uri) {
        // The resolver argument is ignored and the library context is used instead. Returns null
        // when the URI cannot be mapped to a file.
        final File file = ImageSdkLibrary.getImageFile(ImageSdkLibrary.getContext(), uri);
        return (file != null)?file.getPath():null;
    }

    public String getMetadataPath(@NonNull Context context) {
        final Uri metadata = getMetadataUri();
        // Returns null when no metadata URI has been set, and also when that URI does not resolve
        // to a file.
        if (metadata == null) {
            return null;
        }
        final File file = ImageSdkLibrary.getImageFile(context, metadata);
        return (file != null)?file.getPath():null;
    }

    public enum DevicePlatform {
        DevicePlatformUnknown,
        DevicePlatformPhone4,
        DevicePlatformPhone4S,
        DevicePlatformPhone5,
        DevicePlatformPad,

        /// ##Android SDK specific##
        DevicePlatformAndroid,
    };

    public DevicePlatform getDevicePlatform() {
        // Indexes the enum by ordinal, so the native device value must lie between 0 and the last
        // constant. Any other value throws ArrayIndexOutOfBoundsException. Enum constants must
        // only be appended at the end, or stored values will map to different platforms.
        return DevicePlatform.values()[getDevice()];
    }

    public void setDevicePlatform(DevicePlatform devicePlatform) {
        // Stores the ordinal. Reordering DevicePlatform changes the meaning of values that were
        // already set.
        setDevice(devicePlatform.ordinal());
    }

    public enum FlashMode {
        FM_Undefined,
        FM_NotFired,
        FM_Fired
    };

    public FlashMode getFlashMode() {
        // Same ordinal rule as getDevicePlatform. A native flash value outside 0..2 throws instead
        // of giving FM_Undefined.
        return FlashMode.values()[getFlash()];
    }

    public void setFlashMode(FlashMode flashMode) {
        // Stores the ordinal, so the order of FlashMode constants is part of the stored format.
        setFlash(flashMode.ordinal());
    }

    /// Color scheme
    public static final int COLOR_UNDEFINED = 0;
    /** Line art: 1-bit pixels */
    public static final int COLOR_1BIT = 1;
    /** Grayscale: 8-bit pixels */
    public static final int COLOR_MONO = 2;
    /** Pixels presented in RGB color scheme */
    public static final int COLOR_RGBA = 3;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({COLOR_UNDEFINED, COLOR_1BIT, COLOR_MONO, COLOR_RGBA})
    public @interface ColorHint {}

    /** Client hint for color scheme of Bitmap
     * @see ColorHint
     */
    @ColorHint
    public native int getColorHint();

    public native void setColorHint(@ColorHint int colorHint);

    /**
     * Creates new instance of MetaImage for provided Bitmap
     * Note that use of this contractor is not recommended since it doesn't provide
     * image metadata which is helpful for SDK to preform better image processing.
     * @see MetaImage#MetaImage(Bitmap, String)
     * @see MetaImage#MetaImage(Bitmap, Context, Uri)
     * @see MetaImage#MetaImage(MetaImage)
     * @param bitmap - Scanned image
     */
    public MetaImage(Bitmap bitmap) {
        super(ImageSdkLibrary.getAnchor());
        // An empty Bundle means no EXIF data, so native processing has no orientation, flash or
        // device hints for this image.
        Bundle metadata = new Bundle(); // Create empty metadata
        _picture = create(bitmap, metadata);
    }

    /**
     * Creates new instance of MetaImage for provided Bitmap
     * @see MetaImage#MetaImage(Bitmap, String)
     * @see MetaImage#MetaImage(Bitmap, Context, Uri)
     * @see MetaImage#MetaImage(MetaImage)
     * @param bitmap - Scanned image
     * @param resolver - Unused; the library context is used to read metadata
     * @param uri - An Android object representing a file path to scanned image
     *            which is used to retrieve saved image metadata
     */
    @Deprecated
    public MetaImage(Bitmap bitmap, ContentResolver resolver, Uri uri) {
        super(ImageSdkLibrary.getAnchor());
        try {
            final Bundle metadata = ImageSdkLibrary.readImageMetaData(ImageSdkLibrary.getContext(), uri);
            _picture = create(bitmap, metadata);
        } catch (ImageSdkException e) {
            // The checked SDK exception is wrapped as an unchecked one with its message and cause
            // kept, so a metadata read failure aborts construction.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * Creates new instance of MetaImage for provided Bitmap
     * @param bitmap - Scanned image
     * @param context - An Android object for retrieving image metadata
     * @param uri - An Android object representing a file path to scanned image
     *            which is used to retrieve saved image metadata
     */
    public MetaImage(Bitmap bitmap, Context context, Uri uri) {
        super(ImageSdkLibrary.getAnchor());
        try {
            final Bundle metadata = ImageSdkLibrary.readImageMetaData(context, uri);
            _picture = create(bitmap, metadata);
        } catch (ImageSdkException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * Creates new instance of MetaImage for provided Bitmap
     * @param bitmap - Scanned image
     * @param path - Absolute path for saved image,
     *             which is used to retrieve saved image metadata
     */
    public MetaImage(Bitmap bitmap, String path) {
        super(ImageSdkLibrary.getAnchor());
        try {
            // The path is wrapped in a File without any check, so a null path throws
            // NullPointerException before the metadata is read.
            final Bundle metadata = ImageSdkLibrary.readImageMetaData(new File(path));
            _picture = create(bitmap, metadata);
        } catch (ImageSdkException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * Creates new MetaImage by duplicating existing instance
     * @param src - MetaImage to be copied
     */
    public MetaImage(@NonNull MetaImage src) {
        super(src);
        try {
            // Makes an independent native copy, so the source and the copy can each be destroyed
            // on their own schedule.
            _picture = duplicate(src._picture);
        } catch (ImageSdkException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * Creates MetaImage instance from JNI result.
     * Keeps reference to native picture instance.
     */
    @Keep
    private MetaImage(long picture) {
        super(ImageSdkLibrary.getAnchor());
        _picture = picture;
    }

    @Override
    public void finalize() throws Throwable {
        try {
            // Runs when the collector reclaims this object and frees the native instance. Every
            // constructor assigns _picture exactly once, because the field is final. The
            // duplicating constructor creates a new native instance, so each MetaImage releases
            // only its own handle.
            destroy(_picture);
        } finally {
            super.finalize();
        }
    }

    /**
     * Original Bitmap contained in MetaImage.
     * @return original Bitmap of MetaImage
     */
    public native Bitmap createBitmap();

    /**
     * Bitmap associated with MetaImage. Maybe original or any other.
     * @return current Bitmap instance
     * @see ImagePicture#getBitmap()
     */
    public Bitmap getBitmap() {
        try {
            // The bitmap is fetched from native code once and cached. Later calls return the same
            // instance until setBitmap or recycleBitmap clears the cache.
            if (_bitmap == null) {
                _bitmap = createBitmap();
            }
        } catch (ImageSdkException e) {
            // On a native failure this returns null rather than throwing, so callers must handle a
            // null result.
            _bitmap = null;
        }
        return _bitmap;
    }

    /**
     * @deprecated Use getBitmap() != null
     */
    @Deprecated
    public boolean isBitmapRecycled() {
        return !hasBitmap();
    }

    /**
     * Recycles Bitmap
     * @see ImagePicture
     * @deprecated Not recommended in Android SDK
     */
    @Deprecated
    public void recycleBitmap() {
        // The native bitmap is dropped before the cache is cleared. After this, getBitmap returns
        // null, because createBitmap has no bitmap to return.
        replaceBitmap(null);
        _bitmap = null;
    }

    /**
     * @deprecated Use safeGetBitmap(mi)
     */
    public @Deprecated
    Point getBitmapBounds() {
        final Bitmap bitmap = getBitmap();
        return bitmap == null?null:new Point(bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * @deprecated Use getBitmap().isMutable()
     */
    public @Deprecated void ensureBitmapMutable() {
        Bitmap bitmap = getBitmap();
        if (bitmap != null && !bitmap.isMutable()) {
            // Only the cached Java bitmap is replaced by the mutable copy, and the native side
            // still holds the original. If setBitmap or recycleBitmap clears the cache, the next
            // getBitmap fetches from native code again, so the mutable copy is lost.
            _bitmap = bitmap.copy(bitmap.getConfig(), true);
        }
    }

    /**
     * Replaces current bitmap with provided one.
     * @see ImagePicture
     * @param bitmap
     */
    public void setBitmap(@NonNull Bitmap bitmap) {
        // If exists, then DELETE IT!
        if (_bitmap != null) {
            // Clears the cache so the next getBitmap call fetches the newly set bitmap from native
            // code instead of returning the old one.
            _bitmap = null;
        }
        replaceBitmap(bitmap);
    }

    /// EXIF orientation values
    public static final int ExifUndefined = 0;
    /** Normal orientation */
    public static final int ExifNormal = 1;
    /** Image is flipped horizontally */
    public static final int ExifFlipHorizontal = 2;
    /** Rotate 180° */
    public static final int ExifRotate180 = 3;
    /** Image is flipped vertically */
    public static final int ExifFlipVertical = 4;
    /**
     * EXIF orientation codes are not in rotation order: 5 is transpose, 6 is 90° CW, 7 is
     * transverse and 8 is 270° CW. The constants carry the EXIF numeric values, not a sequence.
     */
    public static final int ExifTransverse = 7;  // Flip image around the Top-Right -> Bottom-Left axis
    /** Rotated 90° CW */
    public static final int ExifRotate90 = 6;
    public static final int ExifTranspose = 5;  // Flip image around the Top-Left -> Bottom-Right axis
    /** Rotate 270° CW  */
    public static final int ExifRotate270 = 8;
    /** Invalid orientation */
    public static final int ExifInvalid = -1;


    /**
     * The annotation has source retention, so it only guides lint checks. Native setters still
     * accept any int.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ExifUndefined, ExifNormal,
            ExifFlipHorizontal, ExifFlipVertical, ExifTranspose, ExifTransverse,
            ExifRotate90, ExifRotate180, ExifRotate270, ExifInvalid})
    public @interface ExifOrientation {}

    /** EXIF orientation hint @see ExifOrientation */
        @ExifOrientation
    public native int getExifOrientation();

    public native void setExifOrientation(@ExifOrientation int exifOrientation);

    public native int getPageNumber();

    public native void setPageNumber(int pageNumber);

    public native int getIso();

    public native void setIso(int iso);

    public native Bitmap displayBitmap();
    public native void setStrongShadows(boolean strongShadows);
    public native boolean getStrongShadows();

    public native Uri getMetadataUri();
    public native void setMetadataUri(Uri metadataUri);

    public final native int getDevice();
    /**
     * Set device platform identifier.
     * @see DevicePlatform
     * @param device
     */
    public final native void setDevice(int device);

    public final native int getFlash();
    /**
     * Set flash mode identifier.
     * @see FlashMode
     * @param flash
     */
    public final native void setFlash(int flash);

    public final native boolean hasBitmap();

    /// Bitmap associated with native MetaImage.
    @Keep
    private Bitmap _bitmap;

    /// Native MetaImage instance.
    @Keep
    private final long _picture;

    // Create native instance
    public final native long create(@NonNull final Bitmap bitmap, @NonNull final Bundle exifMetadata);
    // Duplicate native instance
    public static native long duplicate(long picture);
    // Destroy native instance
    public static native void destroy(long picture);
    // Replace Bitmap
    public final native void replaceBitmap(Bitmap bitmap);
}
