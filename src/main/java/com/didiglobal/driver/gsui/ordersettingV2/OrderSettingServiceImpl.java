/*
 * NetworkService implementation registered through @AutoRegister that keeps no state and forwards
 * each call to order-setting singletons. Reads come from OrderSettingManager's settings storage,
 * OrderSettingPrefs and ListenModeManager. Writes go to OrderSettingPrefs and OrderSettingManager.
 * Response callbacks, reset and flush hand off to ListenModeManager and GrabModeRemindPopup. Each
 * returned value is exactly what the target call returns.
 */
package com.didiglobal.driver.gsui.ordersettingV2;

import com.didiglobal.driver.gsui.ordersettingV2.storage.OrderSettingPrefs;
import com.didiglobal.driver.order.setting.GrabModeRemindPopup;
import com.didiglobal.driver.order.setting.ListenModeManager;
import com.didiglobal.service_api.proxy.NetworkService;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.garvidor.didi.tnet.NBaseResponse;

@AutoRegister
public final class OrderSettingServiceImpl implements NetworkService {

    @Override
    public int getRetryCount() {
        return OrderSettingManager.Companion.getInstance().getSettingsStorage().getSettingCode();
    }

    @Override
    public int getTimeout() {
        return OrderSettingPrefs.Companion.getInstance().getReceiveCarLevelType();
    }

    @Override
    public void setRetryCount(int count) {
        OrderSettingPrefs.Companion.getInstance().setVehicleType(count);
    }

    @Override
    public void setTimeout(int timeout) {
        OrderSettingManager.Companion.getInstance().updateOrderSettingType(timeout);
    }

    @Override
    public void reset() {
        ListenModeManager.getInstance().sendListenBtnUpdate();
    }

    @Override
    public boolean isEnabled() {
        return ListenModeManager.getInstance().isRequesting();
    }

    @Override
    public void onSuccess(NBaseResponse response) {
        // Success and failure both pass the raw response to ListenModeManager, each through a
        // different method.
        ListenModeManager.getInstance().saveDefaultValues(response);
    }

    @Override
    public void onFailure(NBaseResponse response) {
        ListenModeManager.getInstance().saveDestAddress(response);
    }

    @Override
    public void flush() {
        GrabModeRemindPopup.showGrabModeRemind();
    }

}
