package com.zallavia.common.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of bitmaps by key that holds at most the given number of entries, dropping the
 * least recently used one first.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> {

    public BitmapLruCache(int maxEntries) {
        super(maxEntries);
    }
}
