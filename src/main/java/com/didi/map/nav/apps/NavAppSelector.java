/*
 * Turns the registry's app codes into navigation items in numeric code order, puts installed apps
 * ahead of the rest, and matches the settings' remembered package name against the list.
 * loadNavItems builds the items through createItem. findSelectedItem, or selectNavApp, which
 * returns the same thing, picks one from the result.
 */
package com.didi.map.nav.apps;

import android.content.Context;
import android.text.TextUtils;

import com.didi.map.nav.NavAppRegistry;
import com.didi.map.navitem.BaseNavItem;
import com.didi.map.navitem.BuiltInNavItem;
import com.didi.map.navitem.GoogleMapsNavItem;
import com.didi.map.navitem.HuaweiMapsNavItem;
import com.didi.map.navitem.TwoGisNavItem;
import com.didi.map.navitem.WazeNavItem;
import com.didi.map.navitem.YandexMapNavItem;
import com.didi.map.navitem.YandexNaviNavItem;
import com.didi.map.setting.common.AppSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the navigation apps that the driver may pick from the registry's codes, installed apps
 * first, and finds the one that the settings remember.
 */
public class NavAppSelector {

    /** In efficient mode only the installed apps are offered. */
    public static List<BaseNavItem> loadNavItems(Context context, boolean efficient) {
        // This is a copy, so sorting leaves the registry's own list as it was.
        List<String> codes = new ArrayList<>(NavAppRegistry.getAppCodes());
        // Codes are compared as integers, so "2" comes before "10", where string order would put
        // "10" first. A code that is not a number throws NumberFormatException.
        Collections.sort(codes, (a, b) -> Integer.compare(Integer.parseInt(a), Integer.parseInt(b)));
        List<BaseNavItem> installed = new ArrayList<>();
        List<BaseNavItem> others = new ArrayList<>();
        for (String code : codes) {
            BaseNavItem item = createItem(context, code);
            // Codes with no known item are skipped.
            if (item == null) {
                continue;
            }
            if (item.isInstalled()) {
                installed.add(item);
            } else if (!efficient) {
                others.add(item);
            }
        }
        // Installed apps come first, and each group keeps the numeric order. With codes 1 (not
        // installed) and 3 (installed), the result is 3 then 1.
        installed.addAll(others);
        return installed;
    }

    /** The apps of the navigation list. */
    public static List<BaseNavItem> getNavApps(Context context, boolean isSwitch) {
        // Always the full list, uninstalled apps included.
        return loadNavItems(context, false);
    }

    /** The item whose package the settings remember, or null. */
    public static BaseNavItem findSelectedItem(List<BaseNavItem> items, AppSettings settings) {
        if (items == null || settings == null) {
            return null;
        }
        String remembered = settings.getRememberedApp();
        if (TextUtils.isEmpty(remembered)) {
            return null;
        }
        for (BaseNavItem item : items) {
            // The first item whose package name equals the remembered one wins.
            if (remembered.equals(item.getPkgName())) {
                return item;
            }
        }
        return null;
    }

    public static BaseNavItem selectNavApp(List<BaseNavItem> items, AppSettings settings) {
        return findSelectedItem(items, settings);
    }

    private static BaseNavItem createItem(Context context, String code) {
        // Local Google codes are matched before the switch and become a built-in item that keeps
        // its code as its custom type.
        if (NavAppRegistry.isLocalGoogleCode(code)) {
            BuiltInNavItem item = new BuiltInNavItem(context);
            item.setCustomType(code);
            return item;
        }
        switch (code) {
            case NavAppRegistry.GoogleMapCode:
                return new GoogleMapsNavItem(context);
            case NavAppRegistry.WazeMapCode:
                return new WazeNavItem(context);
            case NavAppRegistry.YandexMapCode:
                return new YandexMapNavItem(context);
            case NavAppRegistry.YandexNavigatorCode:
                return new YandexNaviNavItem(context);
            case NavAppRegistry.Map2GisCode:
                return new TwoGisNavItem(context);
            case NavAppRegistry.HuaweiMapCode:
                return new HuaweiMapsNavItem(context);
            default:
                return null;
        }
    }
}
