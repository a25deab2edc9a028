/*
 * Passes non-debug events unchanged to TrackerDispatcher, which picks the tracker and the thread.
 */
package com.didichuxing.omega.sdk.corelink.track;

import com.didichuxing.omega.sdk.common.base.OmegaEvent;
import com.didichuxing.omega.sdk.corelink.store.TrackerDispatcher;

/**
 * 事件转发
 */
public class EventForwarder {
    public static void forward(OmegaEvent event, boolean sync) {
        TrackerDispatcher.dispatch(event, sync);
    }
}
