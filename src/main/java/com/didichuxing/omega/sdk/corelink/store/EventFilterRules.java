/*
 * Decides whether an event id is dropped before tracking. It uses a remotely supplied list of ids
 * and, for native events, a BloomFilter of allowed ids. The state lives in static fields shared by
 * all callers.
 */
package com.didichuxing.omega.sdk.corelink.store;

import com.didichuxing.omega.sdk.common.base.OmegaEvent;
import com.didichuxing.omega.sdk.common.utils.BloomFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件打点过滤类
 */
public class EventFilterRules {
    /**
     * Only String elements are matched; other entries are skipped.
     */
    private static List<Object> eventFilterList;
    /**
     * Used as a set: every key maps to 1.
     */
    private static Map<String, Object> keyFilterMap;

    public static void setEventFilterList(List<Object> filterList) {
        // Replaces the list reference, so later checks read the caller's list directly.
        EventFilterRules.eventFilterList = filterList;
    }

    public static void addKeyFilters(List<String> keyFilters) {
        if (keyFilters != null && keyFilters.size() > 0) {
            if (keyFilterMap == null) {
                keyFilterMap = new HashMap<String, Object>();
            }

            for (String key : keyFilters) {
                keyFilterMap.put(key, 1);
            }
        }
    }

    /**
     * 是否应该过滤该事件
     * （1）非 H5 事件：BloomFilter 就绪且不包含该事件时过滤
     * （2）事件在 eventFilterList 中时过滤
     *
     * @param event 事件
     * @param isWeb 是否为 H5 事件，此时只按 eventFilterList 过滤
     * @return 需要过滤时返回 true
     */
    public static boolean shouldFilter(OmegaEvent event, boolean isWeb) {
        // Callers must pass a non-null event with a non-null id, since equals is called on the id.
        String eventId = event.getEventId();

        if (isWeb) {
            if (eventFilterList != null) {
                for (Object o : eventFilterList) {
                    if (o instanceof String) {
                        if (eventId.equals(o)) {
                            return true;
                        }
                    }

                }
            }
            return false;
        }

        if (BloomFilter.getInstance() != null && BloomFilter.getInstance().isReady()) {
            // A BloomFilter has no false negatives, so a false result here means the id is surely
            // not in the allowed set.
            if (!BloomFilter.getInstance().mightContain(eventId)) {
                return true;
            }
        }

        if (eventFilterList != null) {
            for (Object o : eventFilterList) {
                if (o instanceof String) {
                    if (eventId.equals(o)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

}
