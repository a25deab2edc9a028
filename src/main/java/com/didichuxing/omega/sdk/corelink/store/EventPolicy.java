package com.didichuxing.omega.sdk.corelink.store;

import com.didichuxing.omega.sdk.common.base.OmegaEvent;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 事件策略: the event ids that the configuration blocks, and those that are sent at once (and
 * cached besides) instead of batched; every event that passes gets the time it was tracked.
 */
public class EventPolicy {
    private static volatile Set<String> blocked = Collections.emptySet();
    private static volatile Set<String> sync = Collections.emptySet();

    public static void setBlockedEvents(Collection<String> ids) {
        blocked = new HashSet<>(ids);
    }

    public static void setSyncEvents(Collection<String> ids) {
        sync = new HashSet<>(ids);
    }

    public static boolean isBlocked(OmegaEvent event) {
        return blocked.contains(event.getEventId());
    }

    public static boolean isSyncEvent(OmegaEvent event) {
        return sync.contains(event.getEventId());
    }

    public static void check(OmegaEvent event) {
        if (event.getAttr("ts") == null) {
            event.putAttr("ts", System.currentTimeMillis());
        }
    }
}
