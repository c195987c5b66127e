/*
 * Checked IOException subtype that ImageWriter throws, wrapping open, configure, write and close
 * failures.
 */
package com.alvizo.imagesdk;

import java.io.IOException;

public class ImageWriterException extends IOException {
    public ImageWriterException(String message) {
        super(message);
    }

    public ImageWriterException(String message, Throwable cause) {
        super(message, cause);
    }
}
