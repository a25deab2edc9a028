package com.didiglobal.sdk.hummer.cache;

import android.content.ComponentCallbacks2;
import android.util.LruCache;

import com.didi.mait.sdk.bean.BundleResult;

/**
 * Entries are weighed by estimated byte size, so maxSize is a byte budget, not an entry count.
 */
class LruBundleCache extends LruCache<CacheKey, BundleResult> implements BundleCache {

    /**
     * Byte length of "A" in the platform default charset, used as the cost of every char.
     */
    static final int BYTES_PER_CHAR = "A".getBytes().length;

    /**
     * @param maxSize max size of the in memory cache in bytes
     */
    LruBundleCache(int maxSize) {
        super(maxSize);
    }

    /**
     * LruCache requires an entry's size to stay the same while it is cached, so the result strings
     * must not change after put.
     */
    @Override
    protected int sizeOf(CacheKey key, BundleResult result) {
        return entrySize(key, result);
    }

    /**
     * Get the size in bytes of an item in memory cache.
     * Override this method to customize the {@code weight}
     * of each item in memory.
     */
    protected int entrySize(CacheKey key, BundleResult result) {
        return estimateSize(result);
    }

    public void trimMemory(int level) {
        // Levels from TRIM_MEMORY_BACKGROUND (40) up drop everything. UI_HIDDEN (20) up to 39, or
        // exactly RUNNING_CRITICAL, halves the budget. RUNNING_LOW and RUNNING_MODERATE change
        // nothing.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            evictAll();
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
                || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) { // 15
            // clear 50% of the cache
            trimToSize(maxSize() / 2);
        }
    }

    /**
     * Estimates the size in bytes of a result from the lengths of its strings
     */
    private int estimateSize(BundleResult result) {
        if (result == null) {
            return 0;
        }
        // Counts chars, not their encoded bytes, and null fields count as zero. For example 1000 +
        // 40 + 5 chars gives 1045 when BYTES_PER_CHAR is 1.
        return ((result.jsContent == null ? 0 : result.jsContent.length())
                + (result.jsFilePath == null ? 0 : result.jsFilePath.length())
                + (result.jsVersion == null ? 0 : result.jsVersion.length()))
                * BYTES_PER_CHAR;
    }

}
