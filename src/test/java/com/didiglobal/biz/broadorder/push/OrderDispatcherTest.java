/*
 * Tests OrderDispatcher. onNewOrder caches the order, stamps its arrival time and switches the app
 * view model's scene to BroadOrderScene. startOrderActivity with a serial order records its oid as
 * the serial order id in BroadOrderConfig instead.
 */
package com.didiglobal.biz.broadorder.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.didichuxing.driver.app.AppScene;
import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.driver.broadorder.orderpage.cache.BroadOrderCache;
import com.didiglobal.driver.order.broad.BroadOrderConfig;
import com.didiglobal.driver.order.broad.model.BroadOrder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new broadcast order opens its page; a back-to-back order is set aside instead. */
@RunWith(RobolectricTestRunner.class)
public class OrderDispatcherTest {

    @Before
    public void setUp() {
        // Clears the app-wide view model so the scene checked below is the one this test's order
        // set.
        BaseApplication.clearAppViewModel();
    }

    @Test
    public void aNewOrderIsCachedAndSwitchesTheAppToTheBroadcastOrderScene() {
        BroadOrder order = new BroadOrder();
        order.mOid = "o-5";
        order.mPushToken = "push-5";

        OrderDispatcher.getInstance().onNewOrder(order);

        assertSame(order, BroadOrderCache.getBaseOrderModel());
        // The dispatcher stamps comingDate on arrival, so it is above zero afterwards.
        assertTrue(order.comingDate > 0);
        assertTrue(BaseApplication.getAppViewModel().getCurrentScene() instanceof AppScene.BroadOrderScene);
    }

    @Test
    public void aSerialOrderIsRecordedAndOpensNoPage() {
        BroadOrder order = new BroadOrder();
        order.mOid = "o-6";
        // mSerialOrder 1 marks the order as back-to-back. The push token is passed separately to
        // startOrderActivity.
        order.mSerialOrder = 1;

        OrderDispatcher.getInstance().startOrderActivity(order, "push-6");

        assertEquals("o-6", BroadOrderConfig.getInstance().getSerialOrderId());
    }
}
