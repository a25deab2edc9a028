/*
 * Singleton that exposes DeviceInfo2 through the implementation ServiceFactory returned at first
 * use. Each of the three getters returns null rather than throwing when that implementation is
 * absent.
 */
package com.didiglobal.service_api.bridge;

import com.didichuxing.foundation.services.ServiceFactory;

public final class DeviceInfoWrapper implements DeviceInfo2 {

    private final DeviceInfo2 delegate;

    private DeviceInfoWrapper() {
        // This is resolved once, so a null here makes all three getters return null for the life
        // of the process.
        delegate = ServiceFactory.load(DeviceInfo2.class).get();
    }

    public static final DeviceInfoWrapper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public final String getDeviceId() {
        DeviceInfo2 delegate = this.delegate;
        return delegate != null ? delegate.getDeviceId() : null;
    }

    @Override
    public final String getDeviceModel() {
        DeviceInfo2 delegate = this.delegate;
        return delegate != null ? delegate.getDeviceModel() : null;
    }

    @Override
    public final String getOsVersion() {
        DeviceInfo2 delegate = this.delegate;
        return delegate != null ? delegate.getOsVersion() : null;
    }

    private static final class InstanceHolder {
        static final DeviceInfoWrapper INSTANCE = new DeviceInfoWrapper();
    }
}
