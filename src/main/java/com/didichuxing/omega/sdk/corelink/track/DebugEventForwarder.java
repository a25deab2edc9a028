/*
 * Passes debug-mode events unchanged to TrackerDispatcher, keeping the caller's sync flag.
 */
package com.didichuxing.omega.sdk.corelink.track;

import com.didichuxing.omega.sdk.common.base.OmegaEvent;
import com.didichuxing.omega.sdk.corelink.store.TrackerDispatcher;

public class DebugEventForwarder {

    public static void forward(OmegaEvent event, boolean sync) {
        TrackerDispatcher.dispatch(event, sync);
    }
}
