/*
 * Forwards an event to NewTracker.cacheEvent; EventRouter calls this only for sync events.
 */
package com.didichuxing.omega.sdk.corelink.track;

import com.didichuxing.omega.sdk.analysis.NewTracker;
import com.didichuxing.omega.sdk.common.base.OmegaEvent;

public class EventCacheWriter {
    public static void cacheEvent(OmegaEvent event) {
        NewTracker.cacheEvent(event);
    }

}
