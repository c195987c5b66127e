package com.alvizo.imagesdk;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stores image to a FS.
 */
public interface ImageFileWriter {
    /**
     * Marks an unknown file type, outside the valid range of JPEG and PNG.
     */
    int IMAGE_FILE_UNKNOWN = -1;
    int IMAGE_FILE_JPEG = 0;
    int IMAGE_FILE_PNG = 1;

    /** Supported image file types */
    @Retention(RetentionPolicy.SOURCE)
    @interface ImageFileType{}

    /**
     * Stores image into specified file.
     * @param path Destination path; note the file name can be changed by the implementation.
     * @param fileType Required file type (file name extension is ignored).
     * @param quality Image quality for JPEG type. Ignored for others types.
     * @return Returns stored file name or {@code null} if failed.
     * @throws ImageWriterException if the image can't be written
     */
    String writeFile(@NonNull String path, @ImageFileType int fileType, int quality) throws ImageWriterException;
}
