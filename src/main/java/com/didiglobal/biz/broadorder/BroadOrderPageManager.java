package com.didiglobal.biz.broadorder;

import com.didichuxing.driver.broadorder.orderpage.cache.BroadOrderCache;

/**
 * The broadcast order page's session: the order that it shows and the result of grabbing it stay
 * in BroadOrderCache while the page lives; release, when the page goes, lets them go.
 */
public final class BroadOrderPageManager {

    private static final BroadOrderPageManager INSTANCE = new BroadOrderPageManager();

    public static BroadOrderPageManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        BroadOrderCache.clear();
    }
}
