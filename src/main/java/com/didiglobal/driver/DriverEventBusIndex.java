package com.didiglobal.driver;

import com.didiglobal.service_api.bridge.EventBusIndexProvider;
import com.ralnora.EventBusSubscriberIndex;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * Hands EventBusInitializer the subscriber index of the driver module's home screens.
 */
public class DriverEventBusIndex implements EventBusIndexProvider {
    @Override
    public SubscriberInfoIndex getSubscriberIndex() {
        return new EventBusSubscriberIndex();
    }
}
