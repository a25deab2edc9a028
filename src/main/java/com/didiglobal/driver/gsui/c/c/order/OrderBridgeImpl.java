/*
 * Forwards charge-service events to order handling: starting a charge marks the current order
 * started, ending marks it ended, and manual upload goes to the charge manager.
 */
package com.didiglobal.driver.gsui.c.c.order;

import com.didichuxing.driver.charge.ChargeManager;
import com.didichuxing.driver.orderflow.common.finish.OrderStatusHelper;
import com.didiglobal.driver.driver_uni_business.chargeservice.ChargeServiceUniHandler;
import com.didiglobal.driver.order.OrderManager;

public final class OrderBridgeImpl implements ChargeServiceUniHandler {
    @Override
    public void beginCharge() {
        OrderStatusHelper.onOrderStarted(OrderManager.getInstance().getCurrentOrder());
    }

    /**
     * Carpool charge start does nothing here, and the order list argument is ignored.
     */
    @Override
    public void carpoolBeginCharge(String orderslist) {
    }

    @Override
    public void endCharge() {
        OrderStatusHelper.onOrderEnded();
    }

    @Override
    public void uploadManual() {
        ChargeManager.getInstance().uploadManual();
    }
}
