package com.didi.map.nav.analytics;

import android.app.Activity;

import com.didi.map.common.EventTracker;
import com.didi.map.navitem.BaseNavItem;

import java.util.List;

/** Stand-in for the map analytics library (outside code that no registry serves): navigation app events. */
public class NavAnalytics {
    /** A choice on the settings page; a null item turns remembering off. */
    public static void trackNavSelection(boolean remember, BaseNavItem item, boolean gray) {
        EventTracker.event("map_setting_nav_select_ck").put("remember", remember ? 1 : 0)
                .put("navi_type", item == null ? "" : item.getNavType()).put("gray", gray ? 1 : 0).report();
    }

    /** A choice in the navigation list. */
    public static void trackNavSelected(boolean remember, BaseNavItem item, boolean gray) {
        EventTracker.event("map_navlist_select_ck").put("remember", remember ? 1 : 0)
                .put("navi_type", item == null ? "" : item.getNavType()).put("gray", gray ? 1 : 0).report();
    }

    public static void trackNavListShown(Activity activity, List<BaseNavItem> items, int navType) {
        EventTracker.event("map_navlist_sw").put("count", items == null ? 0 : items.size())
                .put("nav_type", navType).report();
    }
}
