/*
 * Decodes an image from a content Uri on a background thread, shrinks it when the SDK reports a
 * smaller supported size, wraps it in a MetaImage and hands the result to a listener.
 * doInBackground opens a Routine from the factory and reads the Uri through the routine context's
 * content resolver. Every outcome, including failures, becomes a LoadImageResult carrying the
 * source Uri, with an error code instead of an image on failure.
 */
package com.alvizo.easyscan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alvizo.imagesdk.MetaImage;

import java.io.IOException;
import java.io.InputStream;

class LoadImageTask extends AsyncTask<Uri, Void, LoadImageTask.LoadImageResult> {
    static class LoadImageResult extends TaskResult {
        final Uri sourceUri;
        final MetaImage loadedImage;

        LoadImageResult(@NonNull Uri sourceUri, @NonNull MetaImage loadedImage) {
            this.sourceUri = sourceUri;
            this.loadedImage = loadedImage;
        }

        /**
         * Failure constructor: keeps the Uri so the listener can tell which load failed, and
         * leaves loadedImage null.
         */
        LoadImageResult(final int errCode, final Uri sourceUri) {
            super(errCode);
            this.sourceUri = sourceUri;
            this.loadedImage = null;
        }
    }

    interface Listener {
        void onImageLoaded(LoadImageTask task, LoadImageResult result);
    }

    @NonNull
    private final SdkFactory factory;
    @NonNull
    private final Listener listener;

    LoadImageTask(@NonNull final SdkFactory factory, @NonNull final Listener listener) {
        this.factory = factory;
        this.listener = listener;
    }

    @Override
    protected LoadImageResult doInBackground(final Uri ... params) {

        // Load image from Uri and apply metadata
        final Uri openUri = params[0];

        // Try-with-resources closes the stream and the routine on every return path, including the
        // error returns.
        try (SdkFactory.Routine routine = factory.createRoutine();
             InputStream bitmapStream = routine.context.getContentResolver().openInputStream(openUri)) {

            final Bitmap bitmap = BitmapFactory.decodeStream(bitmapStream);
            // decodeStream gives null for undecodable data, which is reported with code 2, the
            // same as an IOException.
            if (null == bitmap) {
                return new LoadImageResult(2, openUri);
            }

            // Post processing for too large images
            if (null != routine.sdk) {
                final Point originalSize = new Point(bitmap.getWidth(), bitmap.getHeight());
                final Point supportedSize = routine.sdk.supportImageSize(originalSize);
                // A non-positive width or height from supportImageSize means the image cannot be
                // supported, so the result is code 3.
                if (supportedSize.x > 0 && supportedSize.y > 0) {
                    final MetaImage img;
                    // For example, an 8000x6000 image with a supported size of 4000x3000 is
                    // scaled; equal sizes keep the original bitmap.
                    if (!originalSize.equals(supportedSize)) {
                        // Scale image
                        Log.d("ImageSDK", String.format("Image (%d x %d) too large, scale to (%d x %d)", originalSize.x, originalSize.y, supportedSize.x, supportedSize.y));
                        final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, supportedSize.x, supportedSize.y, true);
                        img = new MetaImage(scaledBitmap, routine.context, openUri);
                    } else {
                        img = new MetaImage(bitmap, routine.context, openUri);
                    }
                    img.ensureBitmapMutable();
                    return new LoadImageResult(openUri, img);

                } else {
                    return new LoadImageResult(3, openUri);
                }
            }

            final MetaImage img = new MetaImage(bitmap, routine.context, openUri);
            return new LoadImageResult(openUri, img);

        } catch (final IOException errIO) {
            return new LoadImageResult(2, openUri);
        } catch (final OutOfMemoryError errOOM) {
            return new LoadImageResult(1, openUri);
        } catch (final Throwable err) {
            return new LoadImageResult(3, openUri);
        }
    }

    @Override
    protected void onPostExecute(final LoadImageResult result) {
        // AsyncTask runs this on the main thread, so the listener may update the UI.
        listener.onImageLoaded(this, result);
    }
}
