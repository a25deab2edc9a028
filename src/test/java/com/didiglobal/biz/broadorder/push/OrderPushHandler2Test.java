/*
 * Tests two push handlers against the shared PendingOrderStore. OrderPushHandler2.onSuccess gets a
 * new-order BinaryMsg, and OrderPushHandler.handleResponse gets a grab success result. A new order
 * that the filters hold back leaves the store empty and OrderPullingFilter.enabled true. A success
 * for the pending order clears it and stamps the success time. The store and the filter flag are
 * statics, so they are reset after each test.
 */
package com.didiglobal.biz.broadorder.push;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.didichuxing.driver.broadorder.orderpage.pojo.StriveOrderResult;
import com.didichuxing.driver.sdk.push.protobuf.DriverNewOrderComingReq;
import com.didichuxing.driver.sdk.push.protobuf.PushMessageType;
import com.didiglobal.driver.filter.OrderPullingFilter;
import com.didiglobal.driver.order.broad.BroadOrderConfig;
import com.didiglobal.driver.order.broad.model.BroadOrder;

import okio.ByteString;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The broad order pushes as the push receivers hand them on: a new order passes the filters, a grab success ends it. */
@RunWith(RobolectricTestRunner.class)
public class OrderPushHandler2Test {

    /**
     * comingType is the wire value of the new-order push type. It serves both as the BinaryMsg
     * type and as the type argument to onSuccess.
     */
    private final OrderPushHandler2 handler = new OrderPushHandler2();
    private final int comingType = PushMessageType.kPushMessageTypeDriverNewOrderComingReq.getValue();

    @After
    public void tearDown() {
        // The static store and filter flag are reset so one test's outcome cannot depend on
        // another's.
        PendingOrderStore.getInstance().setCurrentOrder(null);
        OrderPullingFilter.enabled = true;
    }

    @Test
    public void newOrderForADriverWhoIsNotOnlineIsFilteredAndNotPulled() {
        // No switch controller says the driver is online, so the car status filter keeps the order back.
        handler.onSuccess(newOrder("o-1"), comingType);

        // An empty store means the filtered order never became the pending order.
        assertNull(PendingOrderStore.getInstance().getCurrentOrder());
        // The flag stays true, so nothing turned order pulling off.
        assertTrue(OrderPullingFilter.enabled);
    }

    @Test
    public void grabSuccessPushEndsThePendingOrder() {
        BroadOrder pending = new BroadOrder();
        pending.mOid = "o-3";
        PendingOrderStore.getInstance().setCurrentOrder(pending);
        StriveOrderResult result = new StriveOrderResult();
        result.setOrderID("o-3");
        result.strive_type = 1;

        // The success push goes through OrderPushHandler, with the success push type's wire value.
        new OrderPushHandler().handleResponse(result, PushMessageType.kPushMessageTypeOspreyOrderStriveSuccReq.getValue());

        // The result's order id matches the pending "o-3", so the pending order is cleared.
        assertNull(PendingOrderStore.getInstance().getCurrentOrder());
        assertTrue(BroadOrderConfig.getInstance().getStriveOrderSuccessTime() > 0);
    }

    /**
     * Builds a new-order push whose token is "push-" plus the id, for example "push-o-1".
     */
    private BinaryMsg newOrder(String oid) {
        DriverNewOrderComingReq.Builder req = new DriverNewOrderComingReq.Builder();
        req.oid = oid;
        req.token = "push-" + oid;
        BinaryMsg.Builder msg = new BinaryMsg.Builder();
        msg.type = comingType;
        msg.payload = ByteString.of(req.build().toByteArray());
        return msg.build();
    }
}
