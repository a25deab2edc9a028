/*
 * Supplies the device model, OS version, app version and channel by forwarding to a
 * DeviceInfoService implementation loaded once through ServiceFactory. All four return null when
 * none was loaded. One instance is created lazily through a holder class.
 */
package com.didichuxing.driver.sdk.app;

import com.didichuxing.foundation.services.ServiceFactory;

public final class DeviceInfo2 implements DeviceInfoService {

    private final DeviceInfoService delegate;

    private DeviceInfo2() {
        // A null result from the factory is kept for the life of the process.
        this.delegate = ServiceFactory.load(DeviceInfoService.class).get();
    }

    public static final DeviceInfo2 getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public final String getDeviceModel() {
        return delegate != null ? delegate.getDeviceModel() : null;
    }

    @Override
    public final String getOsVersion() {
        return delegate != null ? delegate.getOsVersion() : null;
    }

    @Override
    public final String getAppVersion() {
        return delegate != null ? delegate.getAppVersion() : null;
    }

    @Override
    public final String getChannel() {
        return delegate != null ? delegate.getChannel() : null;
    }

    private static final class SingletonHolder {
        static final DeviceInfo2 instance = new DeviceInfo2();
    }
}
