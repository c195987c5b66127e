/*
 * Writes one page, given its number and the total page count, into a file.
 */
package app.imagewriter;

import androidx.annotation.NonNull;

import com.alvizo.imagesdk.ImageWriterException;

import java.io.File;

public interface PageFileWriter {
    File writeFile(@NonNull File file, int pageNumber, int pageCount) throws ImageWriterException;
}
