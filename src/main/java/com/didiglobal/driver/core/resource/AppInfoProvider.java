/*
 * Provides device-info values by reading locale and city utilities: the country code, the calling
 * code, a city id that falls back to the time-zone offset, and the current locale. It keeps no
 * state, and every call reads the current values.
 */
package com.didiglobal.driver.core.resource;

import android.text.TextUtils;

import com.didichuxing.driver.sdk.app.DeviceInfoService;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didiglobal.driver.core.support.locale.CountryLocaleManager;
import com.didiglobal.driver.core.support.util.CityIdUtil;
import com.didichuxing.foundation.services.annotation.AutoRegister;

@AutoRegister
public final class AppInfoProvider implements DeviceInfoService {

    @Override
    public String getDeviceModel() {
        return CountryLocaleManager.getCountryCode();
    }

    @Override
    public String getOsVersion() {
        return CountryLocaleManager.getCallingCode();
    }

    @Override
    public String getAppVersion() {
        String cityId = CityIdUtil.getInstance().getLocationCityId();
        // TextUtils.isEmpty is true for both null and "", so either case returns the TimeUtils
        // offset string instead of a blank city id.
        if (TextUtils.isEmpty(cityId)) {
            cityId = TimeUtils.getTimeZoneOffsetMinutes();
        }
        return cityId;
    }

    @Override
    public String getChannel() {
        return CountryLocaleManager.getInstance().getLocale();
    }
}
