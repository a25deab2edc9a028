package com.didiglobal.driver.core.service.impl;

import android.content.pm.PackageManager;
import android.os.Build;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.DeviceInfoService;
import com.didiglobal.driver.au.R;

/**
 * The device and the installed app: model and system version from the system, the app's version
 * from its package, the channel from the configuration.
 */
public class AppInfoProvider implements DeviceInfoService {

    @Override
    public String getDeviceModel() {
        return Build.MODEL;
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getAppVersion() {
        DriverApplication app = DriverApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public String getChannel() {
        return DriverApplication.getInstance().getString(R.string.driver_channel);
    }
}
