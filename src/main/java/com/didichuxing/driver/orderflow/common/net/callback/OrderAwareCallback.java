/*
 * Base response listener that captures the current order's id when the listener is constructed,
 * not when a response arrives.
 */
package com.didichuxing.driver.orderflow.common.net.callback;

import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.garvidor.didi.tnet.ResponseListener;

public abstract class OrderAwareCallback<T> implements ResponseListener<T> {

    protected String orderId;

    public OrderAwareCallback() {
        NOrderInfo currentOrder = OrderManager.getInstance().getCurrentOrder();
        // orderId stays null when no order is current.
        if (currentOrder != null) {
            orderId = currentOrder.mOrderId;
        }
    }

}
