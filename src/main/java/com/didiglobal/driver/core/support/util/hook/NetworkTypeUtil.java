package com.didiglobal.driver.core.support.util.hook;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.didichuxing.driver.sdk.DriverApplication;

/**
 * The kind of network the app is on, as requests report it: "WIFI", "MOBILE"..., or "NONE".
 */
public final class NetworkTypeUtil {

    private NetworkTypeUtil() {
    }

    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) DriverApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getTypeName() : "NONE";
    }
}
