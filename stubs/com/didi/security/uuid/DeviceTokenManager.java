/*
 * Stand-in for the maker's security SDK's device token (not served): a plain stand-in, as the
 * security service is not rebuilt; this device has no token.
 */
package com.didi.security.uuid;

public final class DeviceTokenManager {

    private static final DeviceTokenManager INSTANCE = new DeviceTokenManager();

    private DeviceTokenManager() {
    }

    public static DeviceTokenManager getInstance() {
        return INSTANCE;
    }

    public String getDeviceToken() {
        return "";
    }
}
