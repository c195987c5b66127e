package com.alvizo.imagesdk;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.exifinterface.media.ExifInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Entry point of the SDK: loads the native "scanning" library once per class load and keeps the
 * license anchor used by the processing objects it creates.
 */
public class ImageSdkLibrary {
    public static final String TAG = "ScanningSDK";

    /**
     * Extended PNG format
     */
    public static final int IMAGE_WRITER_PNG_EXT = 0x103;

    /**
     * Image Writer file format
     */
    @IntDef({IMAGE_WRITER_JPEG, IMAGE_WRITER_PNG, IMAGE_WRITER_WEBM,
            IMAGE_WRITER_TIFF, IMAGE_WRITER_PDF, IMAGE_WRITER_PNG_EXT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ImageWriterType {
    }

    public static final String version = "2.3.6";

    /**
     * Enum singleton that holds process-wide state; every load() call replaces its anchor and
     * application reference, so the last call wins.
     */
    public enum LibraryHolder {
        INSTANCE;

        public Anchor anchor = null;

        @Deprecated
        public WeakReference<Application> applicationRef = null;

        LibraryHolder() {
            // Starts with a default Anchor, so getAnchor() never returns null once the native
            // library is loaded, even before load() runs.
            this.anchor = new Anchor();
        }
    }

    /**
     * Set only by the static initializer; load() returns it, so a missing native library shows up
     * as false rather than as an exception.
     */
    private static boolean loaded = false;

    /**
     * Regular Expressions pattern of Image id
     */
    private static Pattern imageIdPattern = Pattern.compile("^image:(\\S+)$");

    public static final String SDK_CHECK_DOCUMENT_GEOMETRY = "check-geometry";

    public static final String SDK_DOCUMENT_FULLNESS_CHECKED = "fullness-checked";
    public static final String SDK_DOCUMENT_FULLNESS_RATE = "fullness-threshold";

    public static final String SDK_DOCUMENT_DISTORTION_CHECKED = "distortion-checked";
    @Deprecated
    public static final String SDK_DOCUMENT_DISTORTION_RATE = "distortion-threshold";

    public static final String SDK_IS_SMART_CROP = "isSmartCropMode";

    public static final int IMAGE_WRITER_UNKNOWN = -1;
    public static final int IMAGE_WRITER_JPEG = 0;
    public static final int IMAGE_WRITER_PNG = 1;
    public static final int IMAGE_WRITER_WEBM = 2;
    public static final int IMAGE_WRITER_TIFF = ImageWriterNative.Type.TIFF;
    public static final int IMAGE_WRITER_PDF = ImageWriterNative.Type.PDF;

    static {
        // A failed native load is logged and kept as loaded = false, so the class can still be
        // used and getAnchor() reports the failure.
        try {
            System.loadLibrary("scanning");
            loaded = true;

        } catch (UnsatisfiedLinkError e) {
            Log.d(TAG, "Cannot load native library", e);
            loaded = false;
        }
    }

    /**
     * @param context    Activity or Application {@link Context} for {@link ContentResolver} service
     * @param contentUri Image {@link Uri} in remote file system
     * @return Local image {@link File} if image was detected otherwise {@code null}
     */
    @Nullable
    public static File getImageFile(@NonNull Context context, @NonNull Uri contentUri) {
        File result = null;
        // The DATA column may be null or absent for some providers; a null value gives null, and a
        // returned File may not exist.
        Cursor cursor = queryImageColumns(context, contentUri, new String[]{MediaStore.Images.Media.DATA});
        if (cursor != null) {
            try {
                // Only a single matching row yields a file; zero or several rows give null.
                if (cursor.getCount() == 1) {
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        result = new File(cursor.getString(0));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * @param context  Activity or Application {@link Context} for {@link ContentResolver} service
     * @param imageUri Image {@link Uri} in remote file system
     * @return {@link Cursor} with the requested image columns
     */
    @Nullable
    public static Cursor queryImageColumns(@NonNull Context context, @NonNull Uri imageUri,
            @NonNull String[] imageColumns) {
        // Document URIs from the media documents provider carry the MediaStore id inside the
        // document id, so they are resolved against the external images table instead of being
        // queried directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && DocumentsContract.isDocumentUri(context, imageUri)) {
            String docId = DocumentsContract.getDocumentId(imageUri);
            Matcher ids = imageIdPattern.matcher(docId);
            // groupCount() is always 1 for this pattern; the check only guards against a changed
            // pattern.
            if (ids.matches() && ids.groupCount() == 1) {
                String idValue = ids.group(1);
                return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        imageColumns, MediaStore.Images.Media._ID + "=?", new String[]{idValue}, null
                );
            }
        }
        // Any other URI, including a document URI whose id does not match, is queried as is; the
        // resolver may return null.
        return context.getContentResolver().query(imageUri, imageColumns, null, null, null);
    }

    /**
     * @param context  Activity or Application {@link Context} for {@link ContentResolver} service
     * @param imageUri {@link Uri} with data in remote file system
     * @return A {@link Bundle} with source, orientation, ISO and flash metadata of image
     */
    public static Bundle readImageMetaData(@NonNull Context context, @NonNull Uri imageUri) throws ImageSdkException {
        Bundle metadata = new Bundle();
        metadata.putString("SOURCE", imageUri.toString());

        // Stays UNDEFINED unless MediaStore gives one of exactly 0, 90, 180 or 270 degrees, so
        // readExifInto can fall back to the EXIF tag.
        int exifOrientation = ExifInterface.ORIENTATION_UNDEFINED;

        Cursor cursor = queryImageColumns(context, imageUri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION});
        if (cursor != null) {
            try {
                // Requires exactly one row and one non-null column; anything else leaves the
                // orientation undefined.
                if (cursor.getCount() == 1 && cursor.moveToFirst()
                        && cursor.getColumnCount() == 1 && !cursor.isNull(0)) {
                    int orientation = cursor.getInt(0);
                    switch (orientation) {
                        case 0:
                            exifOrientation = ExifInterface.ORIENTATION_NORMAL;
                            break;
                        case 90:
                            exifOrientation = ExifInterface.ORIENTATION_ROTATE_90;
                            break;
                        case 180:
                            exifOrientation = ExifInterface.ORIENTATION_ROTATE_180;
                            break;
                        case 270:
                            exifOrientation = ExifInterface.ORIENTATION_ROTATE_270;
                            break;
                    }
                }
            } finally {
                cursor.close();
            }
        }

        // Always written, even as UNDEFINED, because readExifInto reads this key to decide whether
        // to use the EXIF orientation.
        metadata.putInt("ORIENTATION", exifOrientation);

        // openInputStream may return null; the resulting NullPointerException inside readExifInto
        // is caught and rethrown with the other stream failures.
        try (InputStream sourceStream = context.getContentResolver().openInputStream(imageUri)) {
            readExifInto(metadata, sourceStream);
        } catch (NullPointerException | IOException | SecurityException e) {
            throw new ImageSdkException("Cannot open image stream $contentUri", e);
        }
        return metadata;
    }

    /**
     * @param imageFile Image {@link File}
     * @return A {@link Bundle} with source, orientation, ISO and flash metadata of image
     */
    public static Bundle readImageMetaData(@NonNull File imageFile) throws ImageSdkException {
        // Unlike the Uri overload, SOURCE is stored as a Parcelable Uri, not a String, so readers
        // must handle both types.
        Bundle metadata = new Bundle();
        metadata.putParcelable("SOURCE", Uri.fromFile(imageFile));

        try (InputStream sourceStream = new FileInputStream(imageFile)) {
            readExifInto(metadata, sourceStream);
        } catch (IOException | SecurityException e) {
            throw new ImageSdkException("Cannot open image file $file", e);
        }
        return metadata;
    }

    private static final String SDK_ISO = "ISO";
    private static final String SDK_ORIENTATION = "ORIENTATION";
    private static final String SDK_FLASH = "FLASH";

    /**
     * Reads orientation, ISO and flash from an EXIF stream into the bundle under the ORIENTATION,
     * ISO and FLASH keys. An orientation already in the bundle takes precedence over the EXIF one.
     */
    public static void readExifInto(@NonNull Bundle metadata, @NonNull InputStream exifStream) throws IOException {
        ExifInterface exifInterface = new ExifInterface(exifStream);

        int orientation = metadata.getInt(SDK_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        if (orientation == ExifInterface.ORIENTATION_UNDEFINED) {
            // Fall back to the EXIF orientation
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
        }
        // An UNDEFINED result is not written, so a bundle lacking this key stays without it.
        if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
            metadata.putInt(SDK_ORIENTATION, orientation);
        }

        int sensitivityType = exifInterface.getAttributeInt(ExifInterface.TAG_SENSITIVITY_TYPE,
                ExifInterface.SENSITIVITY_TYPE_UNKNOWN);
        // ISO is taken only when the sensitivity type is unknown or ISO speed, so other
        // sensitivity kinds are not reported as ISO. A zero or absent value leaves the key out.
        if ((sensitivityType == ExifInterface.SENSITIVITY_TYPE_UNKNOWN)
                || sensitivityType == ExifInterface.SENSITIVITY_TYPE_ISO_SPEED) {
            int iso = exifInterface.getAttributeInt(ExifInterface.TAG_PHOTOGRAPHIC_SENSITIVITY, 0);
            if (iso != 0) {
                metadata.putInt(SDK_ISO, iso);
            }
        }

        // 2 if the flash fired, 1 if it did not, 0 if the value is not recognized
        int flashState = 0;
        final int flashTag = exifInterface.getAttributeInt(ExifInterface.TAG_FLASH, 0);
        // The EXIF flash tag is a bit field; the cases listed are the combinations treated as
        // fired or not fired, and any other value leaves the state at 0.
        switch (flashTag) {
            case 1:
            case 5:
            case 7:
            case 9:
            case 13:
            case 15:
            case 25:
            case 29:
            case 31:
            case 65:
            case 69:
            case 71:
            case 73:
            case 77:
            case 79:
            case 89:
            case 93:
            case 95:
                // Flash was fired
                flashState = 2;
                break;
            case 0:
            case 8:
            case 16:
            case 20:
            case 24:
            case 32:
            case 48:
            case 80:
            case 88:
                // Flash was not fired
                flashState = 1;
                break;
        }

        // FLASH is always written, unlike ISO and ORIENTATION, so readers may rely on its
        // presence.
        metadata.putInt(SDK_FLASH, flashState);
    }

    /**
     * Instantiates {@link AutoShotDetector} object.
     * All {@link AutoShotDetector auto shot} instances have to be instantiated by this method
     *
     * @return Instance of {@link AutoShotDetector}
     */
    public AutoShotDetector newAutoShotDetectorInstance() {
        return new AutoShotDetector();
    }

    /**
     * Instantiates {@link ImageWriter} object.
     * All {@link ImageWriter} instances have to be instantiated by this method.
     *
     * @param type Writer type
     * @return Instance of {@link ImageWriter}
     */
    public ImageWriter newImageWriterInstance(@ImageWriterType int type) throws ImageWriterException {
        return new ImageWriter(type);
    }

    /**
     * Instantiate common {@link ImageProcessing} object.
     * All {@link ImageProcessing} instances have to be instantiated by this method.
     *
     * @return Instance of {@link ImageProcessing}
     */
    public ImageProcessing newProcessingInstance() {
        return new ImageProcessing();
    }

    /**
     * Instantiate {@link DocumentCutout} object.
     * All {@link DocumentCutout} instances have to be instantiated by this method.
     *
     * @return Instance of {@link DocumentCutout}
     */
    public DocumentCutout newDocumentCutoutInstance() {
        return new DocumentCutout();
    }

    /**
     * Instantiates {@link CutoutAverageF} object.
     *
     * @param number Number of reference frames
     * @return Instance of {@link CutoutAverageF}
     */
    public CutoutAverageF newCutoutAverageInstance(int number) {
        // The first argument is fixed at 1; only the number of reference frames is taken from the
        // caller.
        return new CutoutAverageF(1, number);
    }

    /**
     * Use load method to initialize library.
     */
    public ImageSdkLibrary() {
    }

    public ImageSdkLibrary(@NonNull Application application) {
        this();

        load(application);
    }

    public ImageSdkLibrary(@NonNull Application application, @Nullable String key) {
        this();

        load(application, key);
    }

    @Deprecated
    public ImageSdkLibrary(@NonNull Application application, @StringRes int keyResId) {
        this();

        load(application, keyResId);
    }

    @Deprecated
    public ImageSdkLibrary usingSdk(int flags) {
        return this;
    }

    /**
     * Swap right bottom and left bottom corners to have clockwise corners
     *
     * @return New array with swapped corners
     */
    public static Point[] swapCorners(Point[] corners) {
        // Exactly four corners are required; null or any other count is rejected.
        if (corners == null || corners.length != 4) {
            throw new IllegalArgumentException("Invalid corners");
        }

        final List<Point> swappedCorners = new ArrayList<>(corners.length);

        // TopLeft, TopRight, Bottom
        // 0        1         2, 3
        swappedCorners.addAll(Arrays.asList(corners));
        Collections.swap(swappedCorners, 2, 3); // Bottom Left and Right corners
        // Returns a new array and leaves the input untouched; the Point objects themselves are
        // shared, not copied.
        return swappedCorners.toArray(new Point[0]);
    }

    /**
     * @param context  Activity or Application {@link Context} for internal components
     * @param keyResId {@link StringRes} license key from string resources
     * @return True if library was successful loaded
     */
    public static boolean load(@NonNull Application context, @StringRes int keyResId) {
        return load(context, context.getString(keyResId));
    }

    /**
     * @param context  Activity or Application {@link Context} for internal components
     * @param licenseKey {@link String} license key
     * @return True if library was successful loaded
     */
    public static boolean load(@NonNull Application context, @Nullable String licenseKey) {
        // Replaces the anchor even when the native library failed to load; the return value tells
        // the caller whether the SDK is usable.
        LibraryHolder.INSTANCE.anchor = new Anchor(context, licenseKey);
        LibraryHolder.INSTANCE.applicationRef = new WeakReference<>(context);
        return loaded;
    }

    /**
     * @param context Activity or Application {@link Context} for internal components
     * @return True if library was successful loaded
     */
    public static boolean load(@NonNull Application context) {
        final AssetManager assets = context.getAssets();
        String licenseKey = null;
        boolean keyFileRead = false;

        // Candidate asset names under alvizo/scanning/, tried in this order; only the first
        // line of the first readable file is used.
        for (String name : new String[]{
                context.getPackageName() + ".key",
                context.getPackageName(),
                "license.key",
                "license",
                "key"
        }) {
            String line;
            try (final InputStream stream = assets.open("alvizo/scanning/" + name);
                    final BufferedReader reader = new BufferedReader(
                            new InputStreamReader(stream, StandardCharsets.US_ASCII))) {
                line = reader.readLine();

            } catch (IOException ignore) {
                continue;
            }

            // The first license file that could be read is used, even if it is empty
            licenseKey = line;
            keyFileRead = true;
            break;
        }

        if (!keyFileRead) {
            Log.e(TAG, "Cannot read license file from assets");
        }
        // A file that is empty or has an empty first line still stops the search; loading proceeds
        // with a null or empty key, which is only logged.
        if (TextUtils.isEmpty(licenseKey)) {
            Log.e(TAG, "Licence key file wasn't read");
        }
        return load(context, licenseKey);
    }

    /**
     * @return Context from application object
     * @deprecated {@link Anchor} Instead
     */
    @Deprecated
    public static Context getContext() {
        // Throws NullPointerException rather than the IllegalStateException below if load() has
        // never been called, because applicationRef starts as null.
        Context context = LibraryHolder.INSTANCE.applicationRef.get();
        if (context != null) {
            return context;
        }
        throw new IllegalStateException("ScanningSdkLibrary.load() was not called!");
    }

    @NonNull
    public static Anchor getAnchor() throws ImageSdkException {
        // Checks native loading first, so a failed native load is reported even if load() was
        // called.
        if (loaded) {
            if (LibraryHolder.INSTANCE.anchor != null) {
                return LibraryHolder.INSTANCE.anchor;
            }
            throw new ImageSdkException("ScanningSdkLibrary.load() must be called before");
        }
        throw new ImageSdkException("Scanning SDK library wasn't loaded");
    }
}
