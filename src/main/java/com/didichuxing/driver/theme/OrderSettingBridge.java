/*
 * Exposes OrderSetting through OrderSettingService by forwarding each call to the OrderSetting
 * singleton, with no state of its own. Several methods map to differently named settings:
 * getSessionId returns the receive levels, getCount returns the home government dialog value,
 * getSize returns the auto grab flag, and submit stores the car level mode list.
 */
package com.didichuxing.driver.theme;

import com.didiglobal.driver.order.setting.OrderSetting;
import com.didiglobal.service_api.proxy.OrderSettingService;
import com.didichuxing.foundation.services.annotation.AutoRegister;

import java.util.List;

@AutoRegister
public class OrderSettingBridge implements OrderSettingService {
    @Override
    public void putOrderBillFee(final String s, final double v) {
        OrderSetting.getInstance().putOrderBillFee(s, v);
    }

    @Override
    public String getSessionId() {
        return OrderSetting.getInstance().getReceiveLevels();
    }

    @Override
    public void setLevel(int level) {
        OrderSetting.getInstance().setReceiveLevelsType(level);
    }

    @Override
    public void setTag(String signTag) {
        OrderSetting.getInstance().setReceiveLevels(signTag);
    }

    @Override
    public int getCount() {
        return OrderSetting.getInstance().getHomeGovernmentDialog();
    }

    @Override
    public void submit(final List carLevelModeList) {
        OrderSetting.getInstance().setCarLevelModeList(carLevelModeList);
    }

    @Override
    public int getSize() {
        return OrderSetting.getInstance().getAutoGrabFlag();
    }
}
