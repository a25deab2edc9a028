package com.didichuxing.map.maprouter.sdk.navi;

import android.content.Context;

import com.didi.map.common.EventTracker;

/**
 * Reports the outside-navigation events (start, failure, a Yandex start, a start refused near the
 * destination, the length check of a spot name) to the map analytics, with the navigation type
 * that the caller set last.
 */
public class NaviNotifier {
    private static final NaviNotifier INSTANCE = new NaviNotifier();
    private volatile int navType;

    public static NaviNotifier getInstance() {
        return INSTANCE;
    }

    public void setNavType(int navType) {
        this.navType = navType;
    }

    public void notifyStart() {
        EventTracker.create("map_out_navi_start").add("navi_type", navType).send();
    }

    public void notifyFail(String reason, double lat, double lng) {
        EventTracker.create("map_out_navi_fail").add("navi_type", navType).add("reason", reason)
                .add("lat", lat).add("lng", lng).send();
    }

    public void onYandexNavStart(Context context, boolean auto) {
        EventTracker.create("map_yandex_navi_start").add("navi_type", navType).add("auto", auto ? 1 : 0).send();
    }

    public void reportNearbyRejected(String pkgName, double lat, double lng) {
        EventTracker.create("map_out_navi_nearby").add("pkg", pkgName).add("lat", lat).add("lng", lng).send();
    }

    public void reportNameStatus(int status, int spotType) {
        EventTracker.create("map_spot_name_status").add("status", status).add("spot_type", spotType).send();
    }
}
