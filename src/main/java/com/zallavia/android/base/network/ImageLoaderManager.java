package com.zallavia.android.base.network;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

/**
 * The app's Volley image loader: requests go through ImageCacheManager's queue and cache.
 */
class ImageLoaderManager extends ImageLoader {

    ImageLoaderManager(RequestQueue queue, ImageCache imageCache) {
        super(queue, imageCache);
    }
}
