/*
 * Drives the two grab-result parsers with hand-built input and checks the result objects they
 * return. parseStriveHttpResponse takes JSON text built by reply, and the errno inside its
 * strive_info object picks the result code. parseBroadPush takes a BinaryMsg built by push: the
 * frame's type picks the result, and its payload is a serialized cancellation message. Expected
 * reasons and titles are read from the app's string resources, so the tests follow whatever text
 * the current locale gives.
 */
package com.didi.gsui.economy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.didi.gsui.economy.common.model.AbsStriveResult;
import com.didi.gsui.economy.common.model.AbsStriveResult.StriveOrderResultCode;
import com.didi.gsui.economy.common.model.EconomyResult;
import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.didichuxing.driver.sdk.push.protobuf.DriverOrderCancelledReq;
import com.didichuxing.driver.sdk.push.protobuf.PushMessageType;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okio.ByteString;

/**
 * The grab results that the trip picker and the order pushes rest on: the grab reply's errno and the
 * push types decide the result code, with local reasons where the server sends none.
 */
@RunWith(RobolectricTestRunner.class)
public class EconomyParseUtilTest {

    /**
     * Wraps a strive_info fragment in the data envelope the parser reads; the argument is pasted
     * in as is, so it must itself be valid JSON, e.g. reply("{}") gives
     * {"data":{"strive_info":{}}}.
     */
    private static String reply(String striveInfo) {
        return "{\"data\":{\"strive_info\":" + striveInfo + "}}";
    }

    @Test
    public void theGrabReplysErrnoPicksTheResult() {
        // Errno 0 maps to SUCCESS, copies oid into mOid and sets mIsHttpResult on the result from
        // this parser.
        EconomyResult success = EconomyParseUtil.parseStriveHttpResponse(reply("{\"errno\":0,\"oid\":\"o-1\",\"title\":\"Done\"}"));
        assertEquals(StriveOrderResultCode.SUCCESS, success.mResultCode);
        assertEquals("o-1", success.mOid);
        assertTrue(success.mIsHttpResult);

        // Errno 22130 maps to WAIT; note that the JSON key multiple_pick_freq lands in the
        // differently named field multiple_pick_query_freq.
        EconomyResult waiting = EconomyParseUtil.parseStriveHttpResponse(reply("{\"errno\":22130,\"multiple_pick_freq\":4}"));
        assertEquals(StriveOrderResultCode.WAIT, waiting.mResultCode);
        assertEquals(4, waiting.multiple_pick_query_freq);

        // Errno 2002 maps to STRIVED_ORDER and, with no errmsg in the reply, the reason falls back
        // to a local string resource.
        EconomyResult taken = EconomyParseUtil.parseStriveHttpResponse(reply("{\"errno\":2002}"));
        assertEquals(StriveOrderResultCode.STRIVED_ORDER, taken.mResultCode);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.GDriver_car_Sorry_order_CoZO), taken.mReason);

        // An errno matched by none of the cases above, such as -7, maps to OTHER, and the server's
        // errmsg becomes the reason.
        EconomyResult other = EconomyParseUtil.parseStriveHttpResponse(reply("{\"errno\":-7,\"errmsg\":\"busy\"}"));
        assertEquals(StriveOrderResultCode.OTHER, other.mResultCode);
        assertEquals("busy", other.mReason);
    }

    @Test
    public void aReplyWithoutStriveInfoIsAFailedGrab() {
        // With strive_info absent there is no errno to read, so the result is OTHER and the title
        // is the local grab-failure string.
        EconomyResult result = EconomyParseUtil.parseStriveHttpResponse("{\"data\":{}}");
        assertEquals(StriveOrderResultCode.OTHER, result.mResultCode);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.driver_sdk_grab_order_failure), result.mTitle);
    }

    @Test
    public void aWonGrabStaysWonWhenItsEmbeddedOrderCannotBeRead() {
        // The order field is a plain string, not an order object; the grab outcome is still
        // decided from strive_info alone, so an unreadable order does not turn a won grab into a
        // failure.
        EconomyResult result = EconomyParseUtil.parseStriveHttpResponse(
                "{\"data\":{\"strive_info\":{\"errno\":0,\"oid\":\"o-4\"},\"order\":\"not an order\"}}");
        assertEquals(StriveOrderResultCode.SUCCESS, result.mResultCode);
        assertEquals("o-4", result.mOid);
    }

    /**
     * Builds a push frame in which type takes the enum's wire value and payload the raw bytes, so
     * one payload can be sent under several types.
     */
    private static BinaryMsg push(PushMessageType type, byte[] payload) {
        BinaryMsg.Builder builder = new BinaryMsg.Builder();
        builder.type = type.getValue();
        builder.payload = ByteString.of(payload);
        return builder.build();
    }

    @Test
    public void aRejectedBargainPushIsACancellationUnderItsOwnCode() {
        DriverOrderCancelledReq.Builder cancelled = new DriverOrderCancelledReq.Builder();
        cancelled.oid = "o-2";
        // The same serialized cancellation body is reused for all three pushes below, so only the
        // frame type changes the outcome.
        byte[] body = cancelled.build().toByteArray();

        // Under the reject-bargain type, the oid comes from the payload, the reason from a local
        // string, and mOmgErrno records the push type's value.
        AbsStriveResult rejected = EconomyParseUtil.parseBroadPush(push(PushMessageType.kPushMessageTypePassengerRejectBargainReq, body));
        assertEquals(StriveOrderResultCode.PASSENGER_REJECTED, rejected.mResultCode);
        assertEquals("o-2", rejected.mOid);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.GDriver_add_SJie_ZjLn), rejected.mReason);
        assertEquals(PushMessageType.kPushMessageTypePassengerRejectBargainReq.getValue(), rejected.mOmgErrno);

        // The driver-order-cancelled type with the identical body yields ORDER_CANCEL instead.
        AbsStriveResult byPassenger = EconomyParseUtil.parseBroadPush(push(PushMessageType.kPushMessageTypeDriverOrderCancelledReq, body));
        assertEquals(StriveOrderResultCode.ORDER_CANCEL, byPassenger.mResultCode);

        // A push type that the parser does not treat as a grab outcome yields null rather than a
        // result.
        assertNull(EconomyParseUtil.parseBroadPush(push(PushMessageType.kPushMessageTypeCommonMsgReq, body)));
    }
}
