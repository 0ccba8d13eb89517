/*
 * Keeps image bytes in one process-wide LRU cache keyed by URL. getImage and setImage ignore a
 * null URL, and setImage also ignores a null image.
 */
package com.lv.imanara.core.base.manager;

import android.util.LruCache;

/**
 * Downloaded common-coupon images kept in memory by URL.
 */
public class CommonCouponImageCacheManager {

    /**
     * sizeOf returns the byte length, so the 8 * 1024 * 1024 limit counts image bytes. Once the
     * total passes 8,388,608, the least recently used images are evicted.
     */
    private static final LruCache<String, byte[]> cache = new LruCache<String, byte[]>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, byte[] value) {
            return value.length;
        }
    };

    private CommonCouponImageCacheManager() {
    }

    public static byte[] getImage(String url) {
        return url == null ? null : cache.get(url);
    }

    public static void setImage(String url, byte[] image) {
        if (url != null && image != null) {
            cache.put(url, image);
        }
    }
}
