/*
 * Reports build and app metadata, such as app key, version, channel, ABIs and language, by
 * forwarding to an AppInfoService implementation that ServiceFactory supplies once. The single
 * instance is created lazily through a holder class. CountryUtils relies on getAppKey here for its
 * country checks.
 */
package com.didichuxing.driver.sdk.app;

import com.didichuxing.foundation.services.ServiceFactory;

public final class AppInfo2 implements AppInfoService {

    private final AppInfoService delegate;

    private AppInfo2() {
        // If this lookup yields null, every getter returns null, false or 0 from then on.
        this.delegate = ServiceFactory.load(AppInfoService.class).get();
    }

    public static final AppInfo2 getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public final String getAppKey() {
        // A null key here means CountryUtils matches no country except "latin".
        return delegate != null ? delegate.getAppKey() : null;
    }

    @Override
    public final boolean isDebug() {
        // Reads as a release build when no implementation exists.
        return delegate != null && delegate.isDebug();
    }

    @Override
    public final String getAppVersionName() {
        return delegate != null ? delegate.getAppVersionName() : null;
    }

    @Override
    public final String getChannelId() {
        return delegate != null ? delegate.getChannelId() : null;
    }

    @Override
    public final String getBuildNumber() {
        return delegate != null ? delegate.getBuildNumber() : null;
    }

    @Override
    public final String getPackageName() {
        return delegate != null ? delegate.getPackageName() : null;
    }

    @Override
    public final String getSdkVersion() {
        return delegate != null ? delegate.getSdkVersion() : null;
    }

    @Override
    public final int getVersionCode() {
        // 0 is the fallback for both integer getters.
        return delegate != null ? delegate.getVersionCode() : 0;
    }

    @Override
    public final int getPlatformType() {
        return delegate != null ? delegate.getPlatformType() : 0;
    }

    @Override
    public final String getBrand() {
        return delegate != null ? delegate.getBrand() : null;
    }

    @Override
    public final String[] getSupportedAbis() {
        // Null rather than an empty array without a delegate.
        return delegate != null ? delegate.getSupportedAbis() : null;
    }

    @Override
    public final String getBuildType() {
        return delegate != null ? delegate.getBuildType() : null;
    }

    @Override
    public final String getLanguage() {
        return delegate != null ? delegate.getLanguage() : null;
    }

    @Override
    public final Boolean isTestMode() {
        // This returns a boxed Boolean, so it can be null; assigning it to a boolean without a
        // null check throws.
        return delegate != null ? delegate.isTestMode() : null;
    }

    @Override
    public final boolean isPreLegalProtocol() {
        // False when no implementation is loaded.
        return delegate != null && delegate.isPreLegalProtocol();
    }

    private static final class SingletonHolder {
        /**
         * The JVM initializes this holder on first access, which creates one instance under
         * class-loading locks.
         */
        static final AppInfo2 instance = new AppInfo2();
    }
}
