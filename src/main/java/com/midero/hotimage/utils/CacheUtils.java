/*
 * Volley ImageLoader.ImageCache backed by an LruCache. It drops the least recently used bitmaps
 * once their total bytes pass an eighth of the heap limit.
 */
package com.midero.hotimage.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * In-memory bitmap cache shared by every Volley ImageLoader, bounded to an eighth of the heap.
 */
public class CacheUtils implements ImageLoader.ImageCache {
    private final LruCache<String, Bitmap> cache;

    public CacheUtils() {
        // Example: a 256 MB heap limit gives a 32 MB cache.
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Sizes are counted in bytes, matching the byte budget above.
                return bitmap.getByteCount();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
