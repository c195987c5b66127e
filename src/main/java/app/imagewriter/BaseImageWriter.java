/*
 * Common base for writers that save a MetaImage to a file: the constructor ties the writer to the
 * image SDK's library anchor, callers set options through configure and then call write, and close
 * does nothing unless overridden.
 */
package app.imagewriter;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alvizo.imagesdk.Anchor;
import com.alvizo.imagesdk.ImageSdkException;
import com.alvizo.imagesdk.ImageSdkLibrary;
import com.alvizo.imagesdk.MetaImage;

import java.io.File;

public abstract class BaseImageWriter extends Anchor implements AutoCloseable {
    @NonNull
    public final File file;

    public BaseImageWriter(@NonNull File file) throws ImageSdkException {
        super(ImageSdkLibrary.getAnchor());
        this.file = file;
    }

    public String getFilePath() { return file.getPath(); }

    public abstract void configure(@NonNull Bundle bundle) throws ImageSdkException;
    public abstract File write(@NonNull MetaImage image) throws ImageSdkException;

    @Override
    public void close() throws ImageSdkException {
    }
}
