/*
 * Auto-registered bridge service that supplies EventBus with a SafetySubscriberIndex, creating a
 * new instance on each call.
 */
package com.didiglobal.safetyToolkit;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.ralnora.SafetySubscriberIndex;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

@AutoRegister
public class EventBusIndexProvider implements com.didiglobal.service_api.bridge.EventBusIndexProvider {

    @Override
    public SubscriberInfoIndex getSubscriberIndex() {
        return new SafetySubscriberIndex();
    }
}
