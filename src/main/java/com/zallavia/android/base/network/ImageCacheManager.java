/*
 * A process-wide singleton that, once init has run, supplies an ImageLoaderManager backed by a
 * two-level cache keyed by URL. A lookup tries the in-memory LruCache first, then a file named
 * from the URL's hash; a file hit is decoded and put back in memory. Each bitmap the loader hands
 * to putBitmap is kept in memory and written compressed to the folder. getImageLoader returns null
 * until init is called, and a repeated init replaces the loader, its queue and its memory cache.
 */
package com.zallavia.android.base.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.zallavia.common.Mlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Holds the image loader of NetworkImageLoader and its two-level cache: decoded bitmaps in memory
 * (up to the given size in bytes) and their compressed copies in a cache folder, so an image is
 * downloaded once.
 */
class ImageCacheManager {

    private static final String TAG = ImageCacheManager.class.getSimpleName();

    private static ImageCacheManager sInstance;

    private ImageLoaderManager mImageLoader;

    /**
     * Synchronized so two threads asking at once cannot each create an instance.
     */
    static synchronized ImageCacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new ImageCacheManager();
        }
        return sInstance;
    }

    /**
     * @param uniqueName names the cache folder
     * @param cacheSize bytes of decoded bitmaps kept in memory
     */
    void init(Context context, String uniqueName, int cacheSize, Bitmap.CompressFormat compressFormat, int quality) {
        // Folder is the app cache dir plus the hex hash of uniqueName; a name whose hashCode is
        // 255 gives "images_ff".
        File folder = new File(context.getCacheDir(), "images_" + Integer.toHexString(uniqueName.hashCode()));
        // Each init builds a new Volley request queue for the loader.
        mImageLoader = new ImageLoaderManager(Volley.newRequestQueue(context),
                new BitmapCache(cacheSize, folder, compressFormat, quality));
    }

    ImageLoaderManager getImageLoader() {
        return mImageLoader;
    }

    private static class BitmapCache implements ImageLoader.ImageCache {
        private final LruCache<String, Bitmap> mMemory;
        private final File mFolder;
        private final Bitmap.CompressFormat mCompressFormat;
        private final int mQuality;

        BitmapCache(int cacheSize, File folder, Bitmap.CompressFormat compressFormat, int quality) {
            // sizeOf counts bytes, so cacheSize is a byte budget. For example, 8,000,000 holds two
            // 1000x1000 ARGB_8888 bitmaps of 4,000,000 bytes each, and a third evicts the least
            // recently used one.
            mMemory = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount();
                }
            };
            mFolder = folder;
            mCompressFormat = compressFormat;
            mQuality = quality;
        }

        @Override
        public Bitmap getBitmap(String url) {
            Bitmap bitmap = mMemory.get(url);
            // On a memory miss the disk copy is tried; a missing or undecodable file leaves null,
            // which makes the loader fetch the image.
            if (bitmap == null) {
                File file = fileOf(url);
                if (file.exists()) {
                    bitmap = BitmapFactory.decodeFile(file.getPath());
                    if (bitmap != null) {
                        mMemory.put(url, bitmap);
                    }
                }
            }
            return bitmap;
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            // The memory copy is stored before any disk work, so it is kept even if the folder or
            // the write fails.
            mMemory.put(url, bitmap);
            // If the folder is absent and cannot be created, only the memory copy remains.
            if (!mFolder.exists() && !mFolder.mkdirs()) {
                return;
            }
            // The stream is closed by try-with-resources; a failed write is logged and not
            // rethrown, so the load still completes.
            try (OutputStream out = new FileOutputStream(fileOf(url))) {
                bitmap.compress(mCompressFormat, mQuality, out);
            } catch (Exception e) {
                Mlog.e(TAG, "image not cached: " + url, e);
            }
        }

        private File fileOf(String url) {
            // The file name is the hex of the URL's hashCode; a hash of -1 gives "ffffffff".
            return new File(mFolder, Integer.toHexString(url.hashCode()));
        }
    }
}
