/*
 * Stand-in for the maker's wrapper around the AppsFlyer attribution SDK (not served). It hands
 * each call on to the served AppsFlyer SDK.
 */
package com.didichuxing.ms.appflyer;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;

public final class DDAppFlyerLib {

    private DDAppFlyerLib() {
    }

    public static void delayInit(Application application, String appId) {
        AppsFlyerLib.getInstance().init(appId, null, application);
    }

    public static void setDebuggable(boolean debuggable) {
        AppsFlyerLib.getInstance().setDebugLog(debuggable);
    }

    public static void delayUploadCustomerId(Application application, String customerUserId) {
        AppsFlyerLib.getInstance().setCustomerUserId(customerUserId);
    }
}
