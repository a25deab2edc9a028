package com.didichuxing.driver.sdk.app;

/**
 * The app build's identity (key, version, channel, brand, languages), found through ServiceFactory
 * and read through AppInfo2.
 */
public interface AppInfoService {

    String getAppKey();

    boolean isDebug();

    String getAppVersionName();

    String getChannelId();

    String getBuildNumber();

    String getPackageName();

    String getSdkVersion();

    int getVersionCode();

    int getPlatformType();

    String getBrand();

    String[] getSupportedAbis();

    String getBuildType();

    String getLanguage();

    Boolean isTestMode();

    /** Whether the app asks for its legal terms before first use (the splash's pre-legal dialog). */
    boolean isPreLegalProtocol();
}
