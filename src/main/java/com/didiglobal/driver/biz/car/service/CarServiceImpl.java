/*
 * Implements SettingsService by mapping its methods onto CarStatusManager, FlagHolder and the
 * default EventBus; it holds no state of its own.
 */
package com.didiglobal.driver.biz.car.service;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.biz.car.CarStatusEvent;
import com.didiglobal.driver.biz.car.CarStatusManager;
import com.didiglobal.driver.biz.car.FlagHolder;
import com.didiglobal.kotlinext.StringExt;
import com.didiglobal.service_api.proxy.SettingsService;

import org.greenrobot.eventbus.EventBus;

@AutoRegister
public final class CarServiceImpl implements SettingsService {

    @Override
    public boolean isEnabled() {
        // The enabled state is read from FlagHolder on every call and is not cached.
        return FlagHolder.getInstance().getFlag();
    }

    @Override
    public void setLabel(String label) {
        // A null label posts an event whose status is null, replacing the empty-string default;
        // any other label goes through StringExt.convert first.
        CarStatusEvent event = new CarStatusEvent();
        event.status = label != null ? StringExt.convert(label) : null;
        EventBus.getDefault().post(event);
    }

    @Override
    public boolean hasFlag(int flag) {
        return CarStatusManager.getInstance().endOff(flag);
    }

    @Override
    public void setFlag(int flag) {
        CarStatusManager.getInstance().setOffType(flag);
    }

    @Override
    public void reset() {
        CarStatusManager.getInstance().startOff();
    }

    @Override
    public boolean isLocked() {
        return CarStatusManager.getInstance().isEndingOff();
    }
}
