/*
 * Saves a MetaImage as a compressed bitmap in the Bitmap.CompressFormat picked by ordinal, adding
 * a zero-padded page suffix to the file name for any page but zero. JPEG output gets the image's
 * orientation in its EXIF tag, and a supplied context lets the media scanner index the file.
 */
package app.imagewriter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;

import com.alvizo.imagesdk.ImageSdkException;
import com.alvizo.imagesdk.MetaImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressedImageWriter extends BaseImageWriter {
    public final Context context;
    public Bitmap.CompressFormat format;
    public int      quality; // configure according to format
    public boolean skipOrientation;

    public CompressedImageWriter(int format, @NonNull File file, @Nullable Context context) throws ImageSdkException {
        super(file);
        this.context = context;
        // The int is an ordinal into CompressFormat.values(), so its meaning follows that enum's
        // declaration order; an index outside it throws ArrayIndexOutOfBoundsException.
        this.format = Bitmap.CompressFormat.values()[format];
        this.quality = 100;
        this.skipOrientation = false;
    }

    @Override
    public void configure(@NonNull Bundle bundle) throws ImageSdkException {
        // A missing key keeps the current quality, 100 unless set earlier; only 1 to 100 is
        // accepted, and the check runs before the field changes.
        final int quality = bundle.getInt("config-compression", this.quality);
        if (quality <= 0 || quality > 100)
            throw new ImageSdkException("Invalid JPEG quality value %d", quality);
        this.quality = quality;
        // Without the key this resets to false.
        this.skipOrientation = bundle.getBoolean("skip-orientation");
    }

    @Override
    public File write(@NonNull MetaImage image) throws ImageSdkException {
        final File file;
        if (image.getPageNumber() == 0) {
            file = this.file;
        } else {
            final int pageNumber = image.getPageNumber();
            String path = this.file.getPath();
            String ext = "";
            // The extension only counts if its dot comes after the last separator: page 3 of
            // /x/scan.jpg becomes /x/scan0003.jpg, while /x.d/scan becomes /x.d/scan0003.
            int pos = path.lastIndexOf('.');
            int slash = path.lastIndexOf(File.separator);
            if (pos > slash) {
                ext = path.substring(pos);
                path = path.substring(0, pos);
            }
            file = new File(path + String.format("%04d", pageNumber) + ext);
        }

        try (FileOutputStream stream = new FileOutputStream(file)) {
            Bitmap bitmap;
            if (skipOrientation || (Bitmap.CompressFormat.JPEG == format)) {
                bitmap = image.createBitmap();
            } else {
                bitmap = image.displayBitmap();
            }
            bitmap.compress(format, quality, stream);
            // Closed here so the compressed bytes are on disk before ExifInterface reads and
            // rewrites the file.
            stream.close();
            if ((Bitmap.CompressFormat.JPEG == format) && !skipOrientation) {
                // For JPEG the orientation is stored in EXIF
                final ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(image.getExifOrientation()));
                exif.saveAttributes();
            }

            if (context != null) {
                MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
            }
        } catch (IOException e) {
            // Removes the partial output, including one whose EXIF update failed, before reporting
            // the error.
            file.delete();
            throw new ImageSdkException(e, "Cannot write image %s", file);
        }
        return file;
    }
}
