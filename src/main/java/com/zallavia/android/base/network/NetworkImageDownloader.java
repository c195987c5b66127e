/*
 * Fetches a bitmap for a URL through the given ImageLoaderManager and reports the outcome to an
 * optional OnImageResultListener: a non-null bitmap goes to onSuccess, and a Volley error goes to
 * onFailure and is also logged.
 */
package com.zallavia.android.base.network;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.zallavia.common.Mlog;

class NetworkImageDownloader {
    private static String TAG = NetworkImageDownloader.class.getName();

    static void download(final ImageLoaderManager imageLoader, final String url,
                         final int maxWidth, final int maxHeight, final OnImageResultListener downloadedListener) {
        // An empty or null URL returns before any request is made, so neither listener callback
        // fires.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        imageLoader.get(url, new ImageLoaderManager.ImageListener() {
                    @Override
                    public void onResponse(ImageLoaderManager.ImageContainer response, boolean isImmediate) {
                        // Responses without a bitmap are dropped silently, so only a real bitmap
                        // ever reaches onSuccess.
                        if (response.getBitmap() == null) {
                            return;
                        }

                        if (downloadedListener != null) {
                            downloadedListener.onSuccess(response.getBitmap());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (downloadedListener != null) {
                            downloadedListener.onFailure(error.toString());
                        }
                        Mlog.d(TAG, "download image volley error: " + error);
                    }
                },
                maxWidth, maxHeight, ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * Receives either the downloaded bitmap or the error text produced by VolleyError.toString().
     */
    interface OnImageResultListener {
        void onSuccess(Bitmap bitmap);

        void onFailure(String errorMessage);
    }


}
