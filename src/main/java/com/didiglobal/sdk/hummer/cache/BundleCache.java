package com.didiglobal.sdk.hummer.cache;

import com.didi.mait.sdk.bean.BundleResult;

/**
 * Memory cache of bundle results keyed by module name, module version and page path.
 */
interface BundleCache  {

    BundleResult get(CacheKey key);

    /**
     * @return the replaced item, or null
     */
    BundleResult put(CacheKey key, BundleResult result);

    void evictAll();

    /**
     * Clears the whole cache or half of it, depending on the level.
     *
     * @param level The context's onTrimMemory() level.
     */
    void trimMemory(int level);
}
