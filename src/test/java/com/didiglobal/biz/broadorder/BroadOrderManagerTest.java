/*
 * Walks the grab store through one sequence. A first order is taken, and a second is refused while
 * the first is being grabbed. The second is accepted once the first's countdown is reset, and
 * finally the store is cleared.
 */
package com.didiglobal.biz.broadorder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.didiglobal.biz.broadorder.model.OrderGrabModel;
import com.didiglobal.driver.order.broad.model.BroadOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The grab store: a new order takes the page unless a grab of the shown one waits for its answer. */
@RunWith(RobolectricTestRunner.class)
public class BroadOrderManagerTest {

    private static OrderGrabModel model(String oid) {
        BroadOrder order = new BroadOrder();
        order.mOid = oid;
        order.mTWait = 10;
        return new OrderGrabModel(order, null);
    }

    @Test
    public void aNewOrderWaitsWhileTheShownOrderIsBeingGrabbed() {
        // The store is a single instance, so every step acts on the same state.
        BroadOrderManager manager = BroadOrderManager.getInstance();
        OrderGrabModel first = model("o-1");
        assertTrue(manager.updateOrderModel(first, null));
        // The id is matched regardless of case: o-1 was stored, and O-1 is found.
        assertTrue(manager.containsOrder("O-1"));

        first.startGrab();
        // The second argument is the model now shown. While it is grabbing, the update returns
        // false and the shown model stays current.
        assertFalse(manager.updateOrderModel(model("o-2"), first));
        assertSame(first, manager.getCurrentOrderModel());

        // resetCountdown ends the grab, so the next update replaces the order.
        first.resetCountdown();
        OrderGrabModel second = model("o-2");
        assertTrue(manager.updateOrderModel(second, first));
        assertTrue(manager.containsOrder("o-2"));

        manager.clearCurrentOrder();
        assertFalse(manager.hasOrderInWindow());
    }
}
