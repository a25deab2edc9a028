package com.didi.map.nav.apps;

import com.didi.map.navitem.BaseNavItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Collects the nav types of the leading installed items, stopping at the first one not installed.
public class InstalledNavApps {
    public static List<String> getInstalledNavNames(List<BaseNavItem> items) {
        // Null or empty input returns an immutable empty list, not a new ArrayList.
        if (items == null || items.isEmpty()) {
            return Collections.emptyList();
        }
        List<String> navTypes = new ArrayList<>();
        for (BaseNavItem item : items) {
            // Break, not continue: installed items after the first non-installed one are dropped.
            if (!item.isInstalled()) {
                break;
            }
            navTypes.add(item.getNavType());
        }
        return navTypes;
    }

}
