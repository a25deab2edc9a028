package com.didiglobal.driver;

import com.didi.gsui.main.singlemap.orderserving.OrderServingStatusSource;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.model.NOrderInfo;

/**
 * Whether an order is being served: the current order is there and has not ended.
 */
public class NavInnerGoogleChecker implements OrderServingStatusSource {

    @Override
    public boolean isOrderServing() {
        NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
        return order != null && order.isActive();
    }
}
