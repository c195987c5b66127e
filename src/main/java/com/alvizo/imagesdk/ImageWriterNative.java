/*
 * Passes page writing to native code: the constructor hands the image type and the base class's
 * file path to native open and keeps the returned value. ImageWriter creates it for TIFF, PDF and
 * extended PNG.
 */
package com.alvizo.imagesdk;

import app.imagewriter.BaseImageWriter;
import app.imagewriter.PageFileWriter;

import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.File;

public class ImageWriterNative extends BaseImageWriter implements PageFileWriter {

    @Keep
    private final long _writer;

    public ImageWriterNative(int imageType, @NonNull File outFile)
            throws ImageSdkException {
        super(outFile);
        _writer = open(imageType, getFilePath());
    }

    /**
     * Releases native state through destroy when the object is collected, and super.finalize still
     * runs in the finally block if destroy throws.
     */
    @Override
    public void finalize() throws Throwable {
        try {
            destroy();
        } finally {
            super.finalize();
        }
    }

    @Override
    public native void configure(@NonNull Bundle config);

    @Override
    public native File write(@NonNull MetaImage metaImage);

    @Override
    public native File writeFile(@NonNull File outFile, int outUnits, int outPaper);

    @Override
    public native void close();

    public final native long open(int imageType, String filePath);

    public final native void destroy();

    /**
     * ImageWriter.open sends codes 0 to 2 to the compressed Java writer and 0x101 to 0x103 to this
     * class.
     */
    @Keep
    public static class Type {
        public static final int UNKNOWN = -1;
        public static final int JPEG = 0;
        public static final int PNG = 1;
        public static final int WEBM = 2;
        public static final int TIFF = 0x101;
        public static final int PDF = 0x102;
        public static final int PNG_EXT = 0x103; // Extended PNG

        private Type() {
        }
    }
}
