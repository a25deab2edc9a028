/*
 * Supplies InstalledAppNavItem with one fixed Android package name for an installed navigation
 * app.
 */
package com.didi.map.cache.navi;

import android.content.Context;

import com.didi.map.navitem.InstalledAppNavItem;

public class NavitimeCache extends InstalledAppNavItem {
    public NavitimeCache(Context context) {
        super(context, "com.navitime.local.carnavitime");
    }
}
