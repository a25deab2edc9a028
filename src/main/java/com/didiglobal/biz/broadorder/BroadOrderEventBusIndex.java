package com.didiglobal.biz.broadorder;

import com.didiglobal.service_api.bridge.EventBusIndexProvider;
import com.ralnora.OrderSubscriberIndex;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * Hands EventBusInitializer the subscriber index of the broad order screens.
 */
public class BroadOrderEventBusIndex implements EventBusIndexProvider {
    @Override
    public SubscriberInfoIndex getSubscriberIndex() {
        return new OrderSubscriberIndex();
    }
}
