/*
 * Writes the given images to new JPEG files in one folder on a background thread and then reports
 * them to the listener on the main thread. The task makes the folder if needed, then opens, writes
 * and closes one writer per image. The first failure ends the whole run with a single error code:
 * 6 when the folder or a file cannot be written, 1 when memory runs out, 3 for anything else.
 */
package com.alvizo.easyscan;

import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.alvizo.imagesdk.ImageSdkLibrary;
import com.alvizo.imagesdk.ImageWriter;
import com.alvizo.imagesdk.ImageWriterException;
import com.alvizo.imagesdk.MetaImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Writes each processed image to its own JPEG file in the given folder off the main thread, and
 * hands the listener either the written files or an error code (1, 3 or 6).
 */
class SaveImageTask extends AsyncTask<MetaImage, Void, SaveImageTask.SaveImageResult> {
    /**
     * Holds the path returned by the writer, which the caller saves or passes on.
     */
    static class ImageFile {
        @NonNull
        final String filePath;

        ImageFile(@NonNull String filePath) {
            this.filePath = filePath;
        }
    }

    static class SaveImageResult extends TaskResult {
        @NonNull
        final List<ImageFile> files;

        SaveImageResult(@NonNull List<ImageFile> files) {
            this.files = files;
        }

        /**
         * An error result always has an empty file list, so callers never see null files.
         */
        SaveImageResult(final int errCode) {
            super(errCode);
            this.files = Collections.emptyList();
        }
    }

    interface Listener {
        void onImageSaved(SaveImageTask task, SaveImageResult result);
    }

    @NonNull
    private final ImageSdkLibrary library;
    @NonNull
    private final File folder;
    @NonNull
    private final Listener listener;

    SaveImageTask(@NonNull ImageSdkLibrary library, @NonNull File folder, @NonNull Listener listener) {
        this.library = library;
        this.folder = folder;
        this.listener = listener;
    }

    @Override
    protected SaveImageResult doInBackground(MetaImage... images) {
        try {
            // A folder that exists, or is created here, is needed before any file is opened.
            if (!folder.isDirectory() && !folder.mkdirs()) {
                return new SaveImageResult(6);
            }
            final List<ImageFile> files = new ArrayList<>(images.length);
            for (MetaImage image : images) {
                // One writer per image, so every image gets a file of its own.
                final File file = new File(folder, "scan-" + System.currentTimeMillis() + "-" + files.size() + ".jpg");
                try (ImageWriter writer = library.newImageWriterInstance(ImageSdkLibrary.IMAGE_WRITER_JPEG)) {
                    writer.open(file.getPath());
                    files.add(new ImageFile(writer.write(image)));
                }
            }
            return new SaveImageResult(files);

        } catch (final ImageWriterException errWrite) {
            // A write failure ends the run; files written before it are not reported.
            return new SaveImageResult(6);
        } catch (final OutOfMemoryError errOOM) {
            return new SaveImageResult(1);
        } catch (final Throwable err) {
            return new SaveImageResult(3);
        }
    }

    @Override
    protected void onPostExecute(final SaveImageResult result) {
        // onPostExecute runs on the main thread, so the listener may change live data directly.
        listener.onImageSaved(this, result);
    }
}
