package com.didiglobal.driver.gsui.order.finish;

import static org.junit.Assert.assertEquals;

import com.didiglobal.driver.order.setting.OrderSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The trip-end finish hook: a finish reported for an order the app no longer holds still
 * completes the flow.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFinishHandlerTest {

    @Test
    public void finishForAnOrderNoLongerHeldStillStoresTheRemainingDestinations() {
        int before = OrderSetting.getInstance().getDestRemainingNum();
        try {
            new OrderFinishHandler().finishOrderSuccess("order-not-held", 2L);
            assertEquals(2, OrderSetting.getInstance().getDestRemainingNum());
        } finally {
            OrderSetting.getInstance().persistDestRemainingNum(before);
        }
    }
}
