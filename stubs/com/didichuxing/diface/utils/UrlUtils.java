/*
 * Stand-in for the face SDK's url helper (the maker's library, not served): an API's url on the
 * app's configured server (R.string.driver_server_url, this machine by default).
 */
package com.didichuxing.diface.utils;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didiglobal.driver.au.R;

public final class UrlUtils {

    private UrlUtils() {
    }

    public static String getApiUrl(String api) {
        return DriverApplication.getInstance().getString(R.string.driver_server_url) + "/" + api;
    }
}
