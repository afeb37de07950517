/*
 * Keeps a process-wide in-memory bitmap cache keyed by string. The instance is created once, on
 * the first getInstance call, through the holder class. The cache is bounded at half the runtime's
 * maximum heap, measured in bytes, and LruCache evicts the least recently used entries once the
 * total exceeds that budget.
 */
package com.mm.main.app.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public final class ImageCache {

    private final LruCache<String, Bitmap> cache;

    private ImageCache() {
        int maxMemorySize = (int) (Runtime.getRuntime().maxMemory() / 2);
        cache = new LruCache(maxMemorySize) {

            @Override
            protected int sizeOf(Object _key, Object _value) {
                return calculateSize((String) _key, (Bitmap) _value);
            }

            // Example: a 100×100 ARGB_8888 bitmap has 400 row bytes, so it counts as 40,000 bytes.
            protected int calculateSize(String _key, Bitmap _bitmap) {
                // The cache size will be measured in bytes rather than number of items.
                return _bitmap.getRowBytes() * _bitmap.getHeight();
            }
        };
    }

    /**
     * @return singleton instance of the cache
     *
     */
    public static ImageCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public Bitmap put(String _key, Bitmap _bitmap) {
        // A null key or bitmap is not stored and returns null; otherwise the bitmap previously
        // held under that key, if any, is returned.
        if (_key == null || _bitmap == null) return null;
        return cache.put(_key, _bitmap);
    }

    public Bitmap get(String _key) {
        return cache.get(_key);
    }

    public void clear() {
        cache.evictAll();
    }

    private static class SingletonHolder {
        private static final ImageCache INSTANCE = new ImageCache();
    }

}
