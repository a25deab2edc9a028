/*
 * Wraps a BundleCache and shrinks it in answer to the system's memory callbacks. Builder.build
 * sizes an LruBundleCache from the device's memory class on first use and reuses it on later
 * builds, so every wrapper from one builder shares one cache. The constructor registers the
 * wrapper for component callbacks, and build installs the cache only afterwards. put and get
 * return null while no cache is set. Low-memory and trim callbacks must arrive on the main thread
 * or they throw.
 */
package com.didiglobal.sdk.hummer.cache;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Looper;

import com.didi.mait.sdk.bean.BundleResult;

public class TrimmableMemoryCache implements ComponentCallbacks2 {

    private BundleCache cache;

    /**
     * Registration happens here, so each instance stays registered with the context it got;
     * Builder passes the application context.
     */
    TrimmableMemoryCache(Context context) {
        // just pass Application Context
        context.registerComponentCallbacks(this);
    }

    private void setCache(BundleCache cache) {
        this.cache = cache;
    }

    @Override
    public void onTrimMemory(int level) {
        trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        clearAll();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * Returns the entry previously stored under the key, or null when there was none or no cache
     * is set.
     */
    public BundleResult put(CacheKey key, BundleResult result) {
        if (cache == null) {
            return null;
        }

       return  cache.put(key, result);
    }

    public BundleResult get(CacheKey key) {
        if (cache == null) {
            return null;
        }

        return cache.get(key);
    }

    /**
     * Remove all items from the cache.
     */
    private void clearAll() {
        checkMainThread();

        if (cache != null) {
            cache.evictAll();
        }
    }

    private void trimMemory(int level) {
        checkMainThread();

        if (cache != null) {
            cache.trimMemory(level);
        }
    }

    private static void checkMainThread() {
        if (!isMainThread()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static class Builder {
        private Context context;
        private BundleCache memoryCache;
        private float normalPercent; // memory percent
        private float lowRamPercent;

        public Builder(Context context) {
            // Only the application context is kept, and build hands that one to the constructor
            // for callback registration.
            this.context = context.getApplicationContext();
            this.normalPercent = 0.4F;
            this.lowRamPercent = 0.33F;
        }

        /**
         * build TrimmableMemoryCache object
         */
        public TrimmableMemoryCache build() {
            if (memoryCache == null) {
                // Example: a 256 MB memory class on a device that is not low-RAM gives about 0.4 ×
                // 256 MiB, roughly 102 MiB of estimated string bytes.
                int memoryCacheSize = computeCacheSize((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE), normalPercent, lowRamPercent);
                memoryCache = new LruBundleCache(memoryCacheSize);
            }

            // The cache is set after the constructor has registered callbacks, so a trim arriving
            // in between finds a null cache and does nothing.
            TrimmableMemoryCache trimmableMemoryCache = new TrimmableMemoryCache(context);
            trimmableMemoryCache.setCache(memoryCache);

            return trimmableMemoryCache;
        }

        /**
         * @return bytes
         */
        private static int computeCacheSize(ActivityManager am, float normalPercent, float lowRamPercent) {
            int memoryClass = am.getMemoryClass();
            // Below API 19 isLowRam reports true, so older devices always take lowRamPercent.
            float percent = isLowRam(am) ? lowRamPercent : normalPercent;

            return Math.round(1024 * 1024 * memoryClass * percent);
        }

        private static boolean isLowRam(ActivityManager am) {
            // isLowRamDevice api 19
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    ? am.isLowRamDevice() : true;
        }
    }
}
