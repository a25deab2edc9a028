package com.didichuxing.map.maprouter.sdk.autoback;

/**
 * Selects which check in AutoBackController handles an eda update; NOT_NAVIGATING turns them all
 * off.
 */
public enum AutoBackNavType {
    NOT_NAVIGATING,// 未打开任何第三方地图

    GOOGLE_MAP,// google map
    WAZE,// waze

    INNER_GOOGLE, // 使用内置Google地图导航
    INNER_NAVIGATION, // 使用新版亮屏导航

    YANDEX_NAV,// yandex 导航
    YANDEX_MAP,// yandex map
    TWO_GIS,// 2gis
}
