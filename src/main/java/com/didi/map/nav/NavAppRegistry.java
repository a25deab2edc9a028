/*
 * Maps numeric string codes of navigation apps to Android package names. A static registry is
 * filled on first use from the router config, a feature flag, the driver's country and the map
 * type. Lookups by code, lookups by package and the cached list of codes all go through
 * buildAppMap, so the first call fixes which entries exist, except the Huawei entry, which is
 * rechecked on every call. The three local codes all map to the same "local_google" value rather
 * than to a real package. findAppCode resolves a package through a list of nav items that the
 * caller supplies.
 */
package com.didi.map.nav;

import com.didi.map.common.apollo.NavReplaceApollo;
import com.didi.map.navitem.BaseNavItem;
import com.didi.map.sdk.maprouter.MapRouterConfig;
import com.didi.map.sdk.maprouter.MapType;
import com.didi.map.sdk.maprouter.info.DriverInfoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NavAppRegistry {
    private static final Map<String, String> appsByCode = new HashMap<>();
    private static final List<String> appCodes = new ArrayList<>();

    /**
     * Fills the map only while it is empty, adding at most one extra local code: the picker code
     * when the router config is enabled, otherwise the visible code when isApolloEnabled holds.
     */
    private static Map<String, String> buildAppMap() {
        if(appsByCode.size() == 0) {
            appsByCode.put(NavAppRegistry.LocalGoogleCode, "local_google");
            if (MapRouterConfig.isEnabled()) {
                appsByCode.put(NavAppRegistry.LocalPickerCode, "local_google");
            } else if(isApolloEnabled()) {
                appsByCode.put(NavAppRegistry.LocalVisibleCode, "local_google");
            }
            appsByCode.put(NavAppRegistry.GoogleMapCode, "com.google.android.apps.maps");
            appsByCode.put(NavAppRegistry.WazeMapCode, "com.waze");

            // Regional navigation apps depend on the driver's country
            String country = DriverInfoManager.getInstance().getCountryCode();
            // KZ and RU get both Yandex apps plus 2GIS, UA gets only 2GIS, and any other country
            // adds nothing here.
            switch (country) {
                case "KZ":
                case "RU":
                    appsByCode.put(NavAppRegistry.YandexNavigatorCode, "ru.yandex.yandexnavi");
                    appsByCode.put(NavAppRegistry.YandexMapCode, "ru.yandex.yandexmaps");
                    appsByCode.put(NavAppRegistry.Map2GisCode, "ru.dublgis.dgismobile");
                    break;
                case "UA":
                    appsByCode.put(NavAppRegistry.Map2GisCode, "ru.dublgis.dgismobile");
                    break;
            }

            if(DriverInfoManager.getInstance().getMapType() == MapType.huawei) {
                appsByCode.put(NavAppRegistry.HuaweiMapCode, "com.huawei.maps.app");
            }
        }

        // Runs on every call, so a driver whose map type becomes huawei after the first fill still
        // gets code "9"; a repeated put with the same key just overwrites it.
        if(DriverInfoManager.getInstance().getMapType() == MapType.huawei && !appsByCode.containsKey("com.huawei.maps.app")) {
            appsByCode.put(NavAppRegistry.HuaweiMapCode, "com.huawei.maps.app");
        }
        return appsByCode;
    }

    /**
     * Matches against values, so "local_google" counts as a contained app alongside real package
     * names.
     */
    public static boolean containsApp(String packageName) {
        return buildAppMap().containsValue(packageName);
    }

    /**
     * Copies the map's keys into the shared list once, in HashMap iteration order, which is
     * unspecified; callers receive that same mutable list.
     */
    public static List<String> getAppCodes() {
        if(appCodes.size() == 0) {
            Map<String, String> map =buildAppMap();
            Set<String> keys = map.keySet();
            appCodes.addAll(keys);
        }

        // Same late check as in buildAppMap, so "9" is appended even when the list was built
        // before the map type changed.
        if(DriverInfoManager.getInstance().getMapType() == MapType.huawei && !appCodes.contains(NavAppRegistry.HuaweiMapCode)) {
            appCodes.add(NavAppRegistry.HuaweiMapCode);
        }

        return appCodes;
    }

    public static boolean isLocalGoogleCode(String code) {
        return (NavAppRegistry.LocalGoogleCode.equals(code) || NavAppRegistry.LocalVisibleCode.equals(code) || NavAppRegistry.LocalPickerCode.equals(code));
    }

    public static boolean isApolloEnabled() {
        return NavReplaceApollo.isEnabled() && !DriverInfoManager.getInstance().isRestricted();
    }

    public static String getAppPackage(String code) {
        return buildAppMap().get(code);
    }

    /**
     * Returns the nav type of the first item whose package equals packageName; a null list or no
     * match gives "999".
     */
    public static String findAppCode(List<BaseNavItem> apps, String packageName) {
        if(apps == null) {
            return NavAppRegistry.UnknownAppCode;
        }
        for(BaseNavItem navItem : apps) {
            if(navItem.getPkgName().equals(packageName)) {
                return navItem.getNavType();
            }
        }
        
        return NavAppRegistry.UnknownAppCode;
    }

    public final static String LocalVisibleCode = "16";
    public final static String LocalGoogleCode = "0";
    public final static String LocalPickerCode = "6";
    public final static String GoogleMapCode = "1";
    public final static String WazeMapCode = "2";
    public final static String YandexMapCode = "3";
    public final static String YandexNavigatorCode = "4";
    public final static String Map2GisCode = "5";
    public final static String HuaweiMapCode = "9";
    public final static String UnknownAppCode = "999";
}
