/*
 * Forwards filter notifications to a listener looked up once from ServiceFactory, behind a single
 * shared instance.
 */
package com.didiglobal.driver.order.filter;

import com.didichuxing.foundation.services.ServiceFactory;
import com.didiglobal.driver.order.broad.model.BroadOrder;

public final class OrderFilterProxy implements OrderFilterListener {

    private final OrderFilterListener delegate;

    private OrderFilterProxy() {
        // Resolved only when the singleton is built, so a listener registered later is never
        // picked up.
        delegate = ServiceFactory.getService(OrderFilterListener.class).get();
    }

    private static final class SingletonHolder {
        /**
         * Built by class initialization on the first getInstance call.
         */
        static final OrderFilterProxy INSTANCE = new OrderFilterProxy();
    }

    public static final OrderFilterProxy getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public final void onOrderFiltered(BroadOrder order, int filterType) {
        // With no listener found, notifications are dropped.
        if (delegate != null) {
            delegate.onOrderFiltered(order, filterType);
        }
    }
}
