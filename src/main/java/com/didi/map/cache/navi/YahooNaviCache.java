/*
 * Supplies InstalledAppNavItem with one fixed Android package name for an installed navigation
 * app.
 */
package com.didi.map.cache.navi;

import android.content.Context;

import com.didi.map.navitem.InstalledAppNavItem;

public class YahooNaviCache extends InstalledAppNavItem {
    public YahooNaviCache(Context context) {
        super(context, "jp.co.yahoo.android.apps.navi");
    }
}
