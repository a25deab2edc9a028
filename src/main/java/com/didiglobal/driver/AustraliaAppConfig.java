package com.didiglobal.driver;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.AppInfoService;
import com.didichuxing.driver.sdk.lang.LanguageManager;
import com.didiglobal.driver.au.R;

/**
 * The app's own facts: its package, version and build from the installed package, debug from its
 * flags, key and channel from the configuration, the device's brand, ABIs and language.
 */
public class AustraliaAppConfig implements AppInfoService {

    /** The platform code the servers give Android. */
    private static final int PLATFORM_ANDROID = 2;

    private static DriverApplication app() {
        return DriverApplication.getInstance();
    }

    private static PackageInfo packageInfo() {
        try {
            return app().getPackageManager().getPackageInfo(app().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    @Override public String getAppKey() { return app().getString(R.string.driver_app_key); }
    /** The language set-up asks while the application is being attached, before it has a base: a release build then. */
    @Override public boolean isDebug() { return app().getBaseContext() != null && (app().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0; }
    @Override public String getAppVersionName() { return packageInfo().versionName; }
    @Override public String getChannelId() { return app().getString(R.string.driver_channel); }
    @Override public String getBuildNumber() { return String.valueOf(getVersionCode()); }
    @Override public String getPackageName() { return app().getPackageName(); }
    @Override public String getSdkVersion() { return String.valueOf(Build.VERSION.SDK_INT); }
    @Override public int getVersionCode() { return packageInfo().versionCode; }
    @Override public int getPlatformType() { return PLATFORM_ANDROID; }
    @Override public String getBrand() { return Build.BRAND; }
    /** LanguageManager reads these as the language tags the app supports. */
    @Override public String[] getSupportedAbis() { return app().getResources().getStringArray(R.array.driver_supported_languages); }
    @Override public String getBuildType() { return isDebug() ? "debug" : "release"; }
    @Override public String getLanguage() { return LanguageManager.getInstance().getCurrentLanguage(); }
    @Override public Boolean isTestMode() { return false; }
    @Override public boolean isPreLegalProtocol() { return app().getResources().getBoolean(R.bool.driver_pre_legal_protocol); }
}
