/*
 * Exposes one process-wide serving flag by delegating to the OrderServingStatusSource that the
 * service factory loads when the holder class is first touched.
 */
package com.didi.gsui.main.singlemap.orderserving;

import com.didichuxing.foundation.services.ServiceFactory;

public final class OrderServingStatus implements OrderServingStatusSource {
    private final OrderServingStatusSource statusSource;

    private OrderServingStatus() {
        statusSource = ServiceFactory.load(OrderServingStatusSource.class).get();
    }

    public static final OrderServingStatus getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {

        static final OrderServingStatus INSTANCE = new OrderServingStatus();
    }

    @Override
    public final boolean isOrderServing() {
        // Reports not serving when no source was loaded.
        return null != statusSource && statusSource.isOrderServing();
    }
}
