/*
 * Tests BroadOrderUtil's parsers. They turn the protobuf bytes of a new-order push into a
 * BroadOrder and a JSON grab reply into a StriveOrderResult. They also turn a BinaryMsg push into
 * either a grab result or a cancel notice, chosen by its message type. The Wire builders are
 * filled through their public fields and then built, as the push side would send them.
 */
package com.didiglobal.biz.broadorder.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.didichuxing.driver.broadorder.model.OrderCancelled;
import com.didichuxing.driver.broadorder.orderpage.pojo.StriveOrderResult;
import com.didichuxing.driver.sdk.push.protobuf.DriverNewOrderComingReq;
import com.didichuxing.driver.sdk.push.protobuf.DriverOrderCancelledReq;
import com.didichuxing.driver.sdk.push.protobuf.OspreyDriverDiffInfo;
import com.didichuxing.driver.sdk.push.protobuf.OspreyOrderStriveFailReq;
import com.didichuxing.driver.sdk.push.protobuf.PushMessageType;
import com.didiglobal.driver.order.broad.model.BroadOrder;
import com.squareup.wire.Message;

import okio.ByteString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The order pushes as the order page reads them. */
@RunWith(RobolectricTestRunner.class)
public class BroadOrderUtilTest {

    @Test
    public void newOrderPushBecomesTheBroadOrderWithDefaultsForWhatItLacks() {
        // Only some fields are set. History count and receive level are left out to check the
        // defaults the parser fills in.
        DriverNewOrderComingReq.Builder req = new DriverNewOrderComingReq.Builder();
        req.oid = "o-9";
        req.token = "push-9";
        req.is_zhipai_order = 1;
        req.combo_type = 4;
        req.is_serial = 1;

        // The parser reads the raw encoded bytes of the message, not the message object.
        BroadOrder order = BroadOrderUtil.parseBroadOrder(req.build().toByteArray());

        assertEquals("o-9", order.mOid);
        assertEquals("push-9", order.mPushToken);
        assertEquals(1, order.mIsZhipaiOrder);
        assertEquals(4, order.mComboType);
        assertEquals(1, order.mSerialOrder);
        // Fields missing from the push come out as 0 and an empty string rather than null.
        assertEquals(0, order.mHistoryNum);
        assertEquals("", order.mReceiveLevel);
    }

    @Test
    public void aWonGrabStaysWonWhenItsEmbeddedOrderCannotBeRead() {
        // Both errno values are 0 and strive_info carries the oid, but "order" holds a plain
        // string instead of an order object. The result must still be SUCCESS with the oid from
        // strive_info.
        StriveOrderResult result = BroadOrderUtil.parseStriveResult(
                "{\"errno\":0,\"data\":{\"strive_info\":{\"errno\":0,\"oid\":\"o-5\"},\"order\":\"not an order\"}}");
        assertEquals(StriveOrderResult.StriveOrderResultCode.SUCCESS, result.getStriveOrderResultCode());
        assertEquals("o-5", result.getOrderID());
    }

    @Test
    public void lostGrabPushCarriesBothDriversStandings() {
        // The standings map name to the tenderer id and multi to the rank. "me" with multi 2, for
        // example, reads back as id "me" and rank 2.
        OspreyDriverDiffInfo.Builder self = new OspreyDriverDiffInfo.Builder();
        self.name = "me";
        self.multi = 2;
        OspreyDriverDiffInfo.Builder other = new OspreyDriverDiffInfo.Builder();
        other.name = "winner";
        other.multi = 1;
        OspreyOrderStriveFailReq.Builder req = new OspreyOrderStriveFailReq.Builder();
        req.oid = "o-3";
        req.rst_tts = "Another driver was closer";
        req.self_info = self.build();
        req.other_info = other.build();

        // The strive-fail push type makes the parser return a StriveOrderResult with code
        // STRIVED_ORDER, the reason taken from rst_tts, and both drivers' standings.
        StriveOrderResult result = (StriveOrderResult) BroadOrderUtil.parseStriveResultPush(
                push(PushMessageType.kPushMessageTypeOspreyOrderStriveFailReq.getValue(), req.build()));

        assertEquals(StriveOrderResult.StriveOrderResultCode.STRIVED_ORDER, result.getStriveOrderResultCode());
        assertEquals("o-3", result.getOrderID());
        assertEquals("Another driver was closer", result.getReason());
        assertEquals("me", result.getMyTendererInfo().getTendererId());
        assertEquals(2, result.getMyTendererInfo().getRank());
        assertEquals("winner", result.getCompareTendererInfo().getTendererId());
    }

    @Test
    public void cancelPushIsNotAGrabResultWithoutAGrabInFlight() {
        // The cancel push type makes the parser return an OrderCancelled instead of a grab result.
        DriverOrderCancelledReq.Builder req = new DriverOrderCancelledReq.Builder();
        req.oid = "o-4";
        req.msg = "The passenger canceled";

        OrderCancelled cancelled = (OrderCancelled) BroadOrderUtil.parseStriveResultPush(
                push(PushMessageType.kPushMessageTypeDriverOrderCancelledReq.getValue(), req.build()));

        assertEquals("o-4", cancelled.mOrderId);
        assertEquals("The passenger canceled", cancelled.mMsg);
        // No grab is set up in this test, so the notice is not marked as a grab result.
        assertTrue(!cancelled.mIsStriveResult);
    }

    /**
     * Wraps a message's encoded bytes as the payload of a BinaryMsg with the given type, the shape
     * in which pushes reach the parser.
     */
    private static BinaryMsg push(int type, Message payload) {
        BinaryMsg.Builder msg = new BinaryMsg.Builder();
        msg.type = type;
        msg.payload = ByteString.of(payload.toByteArray());
        return msg.build();
    }
}
