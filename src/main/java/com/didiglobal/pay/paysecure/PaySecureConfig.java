/*
 * Settings the host app provides to the pay-secure code: app identity, channel, device and
 * location data, signing parameters and a token.
 */
package com.didiglobal.pay.paysecure;

import android.content.Context;

import java.util.Map;

public interface PaySecureConfig {
    int getSdkVersionCode(Context context);

    String getAppId();

    String getChannel();

    Map<String, Object> getExtraParams();

    String getDeviceModel();

    double getLatitude();

    double getLongitude();

    String getCityName();

    Map<String, Object> getSignParams();

    String getToken();

}
