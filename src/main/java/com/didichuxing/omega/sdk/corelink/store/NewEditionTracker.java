package com.didichuxing.omega.sdk.corelink.store;

import com.didichuxing.omega.sdk.common.base.OmegaEvent;

/**
 * 新版埋点: events are batched into MMKV caches, which are flushed for upload when full.
 */
public class NewEditionTracker {
    private static final EventBatchBuffer buffer = new EventBatchBuffer("e");

    public static void track(OmegaEvent event) {
        buffer.addToBatch(null, event);
    }

    public static void flush() {
        buffer.flush();
    }
}
