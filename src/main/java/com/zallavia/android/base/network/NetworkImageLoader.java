/*
 * Loads images from URLs into ImageView instances through one shared instance that wraps the
 * ImageLoaderManager held by ImageCacheManager. The public overloads funnel into a private variant
 * that encodes spaces, validates the URL, shows the placeholder when needed and hands the request
 * to NetworkImageDownloader, whose result is applied to the view and forwarded to the caller's
 * listener.
 */
package com.zallavia.android.base.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Patterns;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NetworkImageLoader {

    public interface OnImageLoaderListener {

        void onSuccess();

        void onFailure(String errorMassage);
    }


    private static NetworkImageLoader sNetworkImageLoader;
    private ImageLoaderManager mImageLoader;
    private static String TAG = NetworkImageLoader.class.getName();


    private NetworkImageLoader(Context context)
    {
        initImageCache(context);
    }

    //accessor to the singleton
    public static NetworkImageLoader getInstance(Context context)
    {
        if (sNetworkImageLoader == null)
        {
            // The application context is used so the cached instance does not hold an Activity;
            // the first caller's context configures the cache for every later call.
            sNetworkImageLoader = new NetworkImageLoader(context.getApplicationContext());
        }
        return sNetworkImageLoader;
    }


    private void initImageCache(Context context) {
        // The cache is configured before its loader is read, so mImageLoader is only taken after
        // init returns.
        ImageCacheManager.getInstance().init(context,
                context.getPackageCodePath(), 1024 * 1024 * 20, Bitmap.CompressFormat.PNG, 100);
        mImageLoader = ImageCacheManager.getInstance().getImageLoader();
    }

    @MainThread
    public void loadIntoImageView(String url, @NonNull final ImageView imageView) {
        loadIntoImageView(url, imageView, 0, 0, 0, null);
    }

    @MainThread
    public void loadIntoImageView(String url, @NonNull final ImageView imageView, @DrawableRes int placeHolderDrawable) {
        loadIntoImageView(url, imageView, placeHolderDrawable, 0, 0, null);
    }

    @MainThread
    public void loadIntoImageView(String url, @NonNull final ImageView imageView, @DrawableRes int placeHolderDrawable,
                                  @Nullable OnImageLoaderListener onImageLoaderListener) {
        loadIntoImageView(url, imageView, placeHolderDrawable, 0, 0, onImageLoaderListener);
    }

    @MainThread
    private void loadIntoImageView(String url, @NonNull final ImageView imageView,
                                   @DrawableRes int placeHolderDrawable, final int maxWidth, final int maxHeight,
                                   @Nullable final OnImageLoaderListener onImageLoaderListener) {

        // replace white spaces with %20 ( for url links contains whitespace )
        final String updatedUrl = url.replaceAll(" ", "%20");
        if (!Patterns.WEB_URL.matcher(updatedUrl).matches()) {
            imageView.setImageResource(placeHolderDrawable);
            return;
        }

        // The lookup uses the same encoded URL and size limits as the download, so a cached bitmap
        // replaces the current image without the placeholder being shown first.
        final boolean isCached = mImageLoader.isCached(updatedUrl, maxWidth, maxHeight);

        if (!isCached) {
            imageView.setImageResource(placeHolderDrawable);
        }

        NetworkImageDownloader.download(mImageLoader,
               updatedUrl, maxWidth, maxHeight,
                new NetworkImageDownloader.OnImageResultListener() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                        if (onImageLoaderListener != null) {
                            onImageLoaderListener.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(String errorMassage) {
                        if (onImageLoaderListener != null) {
                            onImageLoaderListener.onFailure(errorMassage);
                        }
                    }
                });
    }


    /**
     * Starts a fetch with no listener, so neither success nor failure is reported; unlike
     * loadIntoImageView, the URL is not space-encoded or checked against WEB_URL.
     */
    public void download(final String url, final int maxWidth, final int maxHeight) {
        NetworkImageDownloader.download(mImageLoader, url, maxWidth, maxHeight, null);
    }

}
