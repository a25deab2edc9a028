/*
 * Plain stand-in for the app settings of the maker's sign-in SDK (not served, not rebuilt): the
 * app id that the sign-in server knows the app by; no sign-in server is set up here, so it is 0.
 */
package com.didi.unifylogin.config;

public final class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private int appId;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public int getAppId() {
        return appId;
    }

    public boolean isLawChecked() {
        return false;
    }

}
