/*
 * Defines the unchecked exception raised by the image library: the public constructors build the
 * message with String.format and log it at debug level under the "ScanningSDK" tag, while the
 * private one does neither.
 */
package com.alvizo.imagesdk;

import android.util.Log;

import androidx.annotation.Keep;

/** Base class for all custom exceptions in the image processing library. */
@Keep
public class ImageSdkException extends RuntimeException {

    @Keep
    private ImageSdkException(String message){
        super(message);
    }

    public ImageSdkException(String format, Object... args) {
        // If the format has more specifiers than the arguments supplied, String.format throws
        // before the message is set or logged.
        super(String.format(format, args));
        Log.d("ScanningSDK", "ImageSdkException " + getMessage());
    }

    public ImageSdkException(Throwable tr, String format, Object... args) {
        super(String.format(format, args), tr);
        Log.d("ScanningSDK", "ImageSdkException " + getMessage());
    }
}
