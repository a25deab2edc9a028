/*
 * Builds a new map on each call: four app and device fields always, and three driver fields only
 * when a driver is given.
 */
package com.didi.map.sug.business.data;

import android.content.Context;

import com.didi.map.sug.util.ChannelUtil;
import com.didi.map.sug.util.DeviceUtil;

import java.util.HashMap;
import java.util.Locale;

/**
 * The parameters that every home-and-company address request sends.
 */
public final class CommonAddressParams {
    private CommonAddressParams() {
    }

    public static HashMap<String, Object> buildParams(Context context, SugDriverInfo driverInfo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("channel", ChannelUtil.getChannel());
        params.put("app_version", DeviceUtil.getAppVersion(context));
        params.put("platform", String.valueOf(2));
        // The default locale's text form, for example "en_AU".
        params.put("lang", Locale.getDefault().toString());
        // With a null driver, the map holds only channel, app_version, platform and lang.
        if (driverInfo != null) {
            // The int product id is sent as text; token and phone go in as they are, null
            // included, which HashMap accepts.
            params.put("product_id", String.valueOf(driverInfo.productId));
            params.put("token", driverInfo.token);
            params.put("phone", driverInfo.phone);
        }
        return params;
    }
}
