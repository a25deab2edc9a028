package com.didi.map.sdk.sharetrack.net;

import android.content.Context;

/**
 * The share-track service's addresses on the map service's host: the driver's route request and
 * the periodic upload of the driver's position.
 */
final class DefaultMapPresenter {
    private static final String HOST = "https://api.example";

    private DefaultMapPresenter() {
    }

    static String getServerUrl(Context context) {
        return HOST + "/navi/v1/driver/orderroute/";
    }

    static String getPushUrl(Context context) {
        return HOST + "/navi/v1/driver/pushdata/";
    }
}
