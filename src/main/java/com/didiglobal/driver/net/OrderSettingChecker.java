/*
 * Reads the enabled flag from the OrderSettingManager singleton's settings storage on every call,
 * with no caching here.
 */
package com.didiglobal.driver.net;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.gsui.ordersettingV2.OrderSettingManager;
import com.didiglobal.service_api.proxy.SupportService;

@AutoRegister
public class OrderSettingChecker implements SupportService {

    /**
     * Supported exactly when the stored order settings report themselves enabled.
     */
    @Override
    public boolean isSupported() {
        return OrderSettingManager.Companion.getInstance().getSettingsStorage().isEnabled();
    }
}
