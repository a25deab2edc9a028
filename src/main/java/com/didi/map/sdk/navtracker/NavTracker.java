package com.didi.map.sdk.navtracker;

import android.content.Context;

/**
 * The navigation usage tracker's common info: the device, the city and the channel that every
 * navigation event is reported with. The home screen sets it once it is up.
 */
public final class NavTracker {
    private static Context context;
    private static String deviceModel;
    private static String deviceId;
    private static String cityId;
    private static String channel;

    private NavTracker() {
    }

    public static synchronized void init(Context appContext, String model, String device, String city, String channelName) {
        context = appContext;
        deviceModel = model;
        deviceId = device;
        cityId = city;
        channel = channelName;
    }
}
