/*
 * Implements EventBusIndexProvider by returning a new DriverSubscriberIndex, an EventBus
 * SubscriberInfoIndex, on every call to getSubscriberIndex.
 */
package com.didiglobal.driver.comp.driverinfo;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.service_api.bridge.EventBusIndexProvider;
import com.ralnora.DriverSubscriberIndex;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

@AutoRegister
public class DriverInfoEventIndex implements EventBusIndexProvider {
    @Override
    public SubscriberInfoIndex getSubscriberIndex() {
        return new DriverSubscriberIndex();
    }
}
