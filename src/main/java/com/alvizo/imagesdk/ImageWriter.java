package com.alvizo.imagesdk;

import app.imagewriter.BaseImageWriter;
import app.imagewriter.CompressedImageWriter;
import app.imagewriter.PageFileWriter;

import android.os.Bundle;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.io.Closeable;
import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Facade that picks a Java or native writer by file type at open(). open() must be called before
 * any other method, otherwise they fail with an ImageWriterException caused by a null writer.
 */
public class ImageWriter implements Closeable, ImageFileWriter {

    /**
     * Dimension units for a {@link #configure(Bundle) multi-page} configuration
     */
    public static final int Millimeters = 0;
    public static final int Inches = 1;

    @IntDef({Millimeters, Inches})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Units {
    }

    /**
     * Size marker intended for a page dimension.
     */
    public static final float Extensible = -1.0f;

    /**
     * Page Paper Sizes for a {@link #configure(Bundle) multi-page} configuration
     */
    public static final int PAPER_A4 = 1;
    public static final int PAPER_A5 = 2;
    public static final int PAPER_A6 = 3;
    public static final int PAPER_HALF_LETTER = 4;
    public static final int PAPER_LETTER = 5;
    public static final int PAPER_LEGAL = 6;
    public static final int PAPER_JUNIOR_LEGAL = 7;
    public static final int PAPER_LEGER = 8;
    public static final int PAPER_BUSINESS_CARD = 9;
    public static final int PAPER_BUSINESS_CARD2 = 10;
    public static final int PAPER_RECEIPT_MOBILE = 11;
    public static final int PAPER_RECEIPT_STATION = 12;
    public static final int PAPER_RECEIPT_KITCHEN = 13;

    @IntDef({PAPER_A4, PAPER_A5, PAPER_A6, PAPER_HALF_LETTER, PAPER_LETTER, PAPER_LEGAL, PAPER_JUNIOR_LEGAL, PAPER_LEGER, PAPER_BUSINESS_CARD, PAPER_BUSINESS_CARD2, PAPER_RECEIPT_MOBILE, PAPER_RECEIPT_STATION, PAPER_RECEIPT_KITCHEN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Paper {
    }

    public final int type;
    public BaseImageWriter writer;

    /**
     * Only stores the type; an invalid type is reported by open(), not here.
     */
    public ImageWriter(@ImageSdkLibrary.ImageWriterType int imageType) throws ImageWriterException {
        this.type = imageType;
    }

    /**
     * Opens a file with specified name for a single image or multi-page writing
     *
     * @param filePath {@link String} file name
     * @throws ImageWriterException if something was wrong
     */
    public void open(@NonNull String filePath) throws ImageWriterException {
        try {
            // JPEG, PNG and WEBM are written by a Java compressor; TIFF, PDF and extended PNG go
            // to the native writer, which supports pages.
            switch (type) {
                case ImageSdkLibrary.IMAGE_WRITER_JPEG:
                case ImageSdkLibrary.IMAGE_WRITER_PNG:
                case ImageSdkLibrary.IMAGE_WRITER_WEBM:
                    // Allocate writer on Java side
                    writer = new CompressedImageWriter(type, new File(filePath), null);
                    break;

                case ImageWriterNative.Type.TIFF:
                case ImageWriterNative.Type.PDF:
                case ImageWriterNative.Type.PNG_EXT:
                    // Allocate writer on Native side
                    writer = new ImageWriterNative(type, new File(filePath));
                    break;

                case ImageSdkLibrary.IMAGE_WRITER_UNKNOWN:
                default:
                    // The "%d" form suggests ImageSdkException formats the message with the type,
                    // but this relies on that constructor.
                    throw new ImageSdkException("Invalid ImageWriter type %d", type);
            }

        } catch (ImageSdkException e) {
            throw new ImageWriterException(e.getMessage(), e);
        }
    }

    /**
     * Configure {@link ImageWriter}
     *
     * @param metadata Metadata for tiff/pdf pages with additional config
     * @throws ImageWriterException if something was wrong
     */
    @SuppressWarnings("unused") // Public API
    public void configure(@NonNull Bundle metadata) throws ImageWriterException {
        try {
            writer.configure(metadata);

        } catch (ImageSdkException | NullPointerException e) {
            throw new ImageWriterException(e.getMessage(), e);
        }
    }

    /**
     * For JPEG, WEBM and PNG image types writes into single file, to any other appends one page and return current filename
     *
     * @param metaImage {@link MetaImage} for writing all data sequences
     * @return Result page file name
     */
    @NonNull
    public String write(@NonNull MetaImage metaImage) throws ImageWriterException {
        try {
            return writer.write(metaImage).getPath();

        } catch (ImageSdkException | NullPointerException e) {
            throw new ImageWriterException(e.getMessage(), e);
        }
    }

    @Override
    public void close() throws ImageWriterException {
        try {
            writer.close();
        } catch (ImageSdkException | NullPointerException e) {
            throw new ImageWriterException(e.getMessage(), e);
        }
    }

    /**
     * Configuration keys are used for multi-page files
     */
    public static final String CONFIG_PAGE_WIDTH = "page-width";
    public static final String CONFIG_PAGE_HEIGHT = "page-height";
    public static final String CONFIG_PAGE_UNITS = "page-units";
    public static final String CONFIG_PAGE_PAPER = "page-paper";

    public static final String CONFIG_COMPRESSION = "config-compression";

    @Override
    public String writeFile(@NonNull String filePath, @Units int outUnits, @Paper int outPaper)
            throws ImageWriterException {
        try {
            // Only the native writer implements PageFileWriter; for JPEG, PNG or WEBM the cast
            // fails and is rethrown as ImageWriterException.
            return ((PageFileWriter) writer).writeFile(new File(filePath), outUnits, outPaper).getPath();

        } catch (ImageSdkException | NullPointerException | ClassCastException e) {
            throw new ImageWriterException(e.getMessage(), e);
        }
    }

    @Deprecated
    public void destroy() throws ImageWriterException {
    }

}
