package com.didi;

import com.didiglobal.service_api.bridge.EventBusIndexProvider;
import com.ralnora.OrderFlowSubscriberIndex;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * Hands EventBusInitializer the subscriber index of the app's order flow screens.
 */
public class AppEventBusIndex implements EventBusIndexProvider {
    @Override
    public SubscriberInfoIndex getSubscriberIndex() {
        return new OrderFlowSubscriberIndex();
    }
}
