/*
 * Turns incoming binary push messages and the JSON reply of an HTTP grab request into order and
 * strive-result objects. Push messages are dispatched on their type code. One type yields a new
 * broadcast order. Several others yield a cancelled, already-grabbed, failed or successful result,
 * each decoded with Wire and stamped with the push type. Unmatched types and payloads that fail to
 * parse give null. The HTTP path fills a result from the strive_info object, maps its errno to a
 * result code with fallback reasons, and may push the embedded order detail into the order sync
 * manager.
 */
package com.didi.gsui.economy;

import android.text.TextUtils;
import android.util.Log;

import com.didi.gsui.economy.common.model.AbsStriveResult;
import com.didi.gsui.economy.common.model.BroadBargainOrder;
import com.didi.gsui.economy.common.model.EconomyCancelled;
import com.didi.gsui.economy.common.model.EconomyResult;
import com.didi.gsui.economy.common.model.EconomyStrived;
import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.push.protobuf.DriverNewOrderComingReq;
import com.didichuxing.driver.sdk.push.protobuf.DriverOrderCancelledReq;
import com.didichuxing.driver.sdk.push.protobuf.DriverOrderStrivedReq;
import com.didichuxing.driver.sdk.push.protobuf.OspreyOrderStriveFailReq;
import com.didichuxing.driver.sdk.push.protobuf.OspreyOrderStriveSuccReq;
import com.didichuxing.driver.sdk.push.protobuf.OspreyOrderStrivedReq;
import com.didichuxing.driver.sdk.push.protobuf.PushMessageType;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.OrderSyncManager;
import com.didiglobal.driver.order.ServingOrderTracker;
import com.didiglobal.driver.order.model.OrderDetailResponse;
import com.didiglobal.driver.util.TextUtil;
import com.google.gson.Gson;
import com.squareup.wire.Wire;

import java.io.IOException;

import okio.ByteString;

import org.json.JSONObject;

/**
 * 封装推送抢单协议的解析与HTTP抢单协议的解析，设计各种结果的成功与失败
 */
public class EconomyParseUtil {

    /**
     * Decodes only the new-order-coming push type. Any other type, or a payload Wire cannot parse,
     * gives null, so callers must null-check before using the order.
     */
    public static BroadBargainOrder parseBroadOrderPush(BinaryMsg msg) {
        DriverLogger.getInstance().d3("EconomyParseUtil", "parseBroadOrderPushMsg_parsePushMsg" + " type = " + msg.type);
        BroadBargainOrder broadBargainOrder = null;
        ByteString payload = msg.payload;
        if (msg.type == PushMessageType.kPushMessageTypeDriverNewOrderComingReq.getValue()) {
            broadBargainOrder = parseNewOrderComing(payload.toByteArray());
            if (broadBargainOrder != null) {
                // Logged only after a successful decode, together with the raw payload length in
                // bytes.
                DriverLogger.getInstance().logFile2("come order id:" + broadBargainOrder.mOid
                        + " size:" + msg.payload.toByteArray().length);
            }
        }
        return broadBargainOrder;
    }

    /**
     * 关于广播推单逻辑的信息层面的封装
     */
    public static AbsStriveResult parseBroadPush(BinaryMsg binaryMsg) {
        // The push type is later stored in mOmgErrno. HTTP results store the server errno in that
        // same field, so its meaning depends on mIsHttpResult.
        int omgErrno = binaryMsg.type;
        ByteString body = binaryMsg.payload;
        DriverLogger.getInstance().logFile("EconomyParseUtil", "push | parseBroadPushMsg:" + omgErrno);
        AbsStriveResult result = null;
        // Each branch picks a decoder by push type. A type matched by no branch leaves result
        // null, and the method returns null.
        if (omgErrno == PushMessageType.kPushMessageTypeDriverOrderStrivedReq.getValue()) {
            //订单已经被抢
            result = parseAlreadyStrived(body);
        } else if (omgErrno == PushMessageType.kPushMessageTypeOspreyOrderStrivedReq.getValue()) {
            //订单已经被抢
            result = parseOspreyAlreadyStrived(body.toByteArray());
        } else if (omgErrno == PushMessageType.kPushMessageTypeDriverOrderCancelledReq.getValue()) {
            //乘客取消订单
            result = parseOrderCancelled(body.toByteArray(), omgErrno);
        } else if (omgErrno == PushMessageType.kPushMessageTypeOspreyOrderStriveFailReq.getValue()) {
            //订单抢单失败
            result = parseOspreyStriveFail(body.toByteArray());
        } else if (omgErrno == PushMessageType.kPushMessageTypeOspreyOrderStriveSuccReq.getValue()) {
            //订单抢单成功
            result = parseOspreyStriveSuccess(body.toByteArray());
        } else if (omgErrno == PushMessageType.kPushMessageTypePassengerRejectBargainReq.getValue()) {//乘客放弃了议价
            // Passing the type through lets parseOrderCancelled choose PASSENGER_REJECTED instead
            // of ORDER_CANCEL, even though both types share one decoder.
            result = parseOrderCancelled(body.toByteArray(), omgErrno);//其实逻辑和乘客取消订单是一样的
        }
        // Decoders return null when parsing fails, so the type is stamped only on a real result.
        if (result != null) {
            result.mOmgErrno = omgErrno;
        }
        return result;
    }

    /**
     * Returns null on a Wire parse failure. On success, each field falls back to a default when
     * absent: empty strings for token and oid, and the message's declared defaults for require
     * level and source type.
     */
    private static BroadBargainOrder parseNewOrderComing(byte[] body) {
        BroadBargainOrder broadBargainOrder = null;
        Wire wire = new Wire();
        DriverNewOrderComingReq newOrderComing = null;
        try {
            newOrderComing = wire.parseFrom(body, DriverNewOrderComingReq.class);
        } catch (IOException e) {
            //InvalidProtocolBufferException
            DriverLogger.getInstance().logFile2("PB parseOrder InvalidProtocolBufferException: " + e.getMessage());
            return broadBargainOrder;
        }
        Log.d("EconomyParseUtil", "accepted_driver:" + newOrderComing.accepted_driver);
        broadBargainOrder = new BroadBargainOrder();
        broadBargainOrder.mPushToken = Wire.get(newOrderComing.token, "");
        broadBargainOrder.mOid = Wire.get(newOrderComing.oid, "");
        DriverLogger.getInstance().d3("EconomyParseUtil", "new order > " + broadBargainOrder.mOid);
        // The require level is stored in its string form, while src_type is unboxed to an int pull
        // type.
        broadBargainOrder.mRequireLevel = String.valueOf(Wire.get(newOrderComing.require_level, DriverNewOrderComingReq.DEFAULT_REQUIRE_LEVEL));
        broadBargainOrder.mPullType = Wire.get(newOrderComing.src_type, DriverNewOrderComingReq.DEFAULT_SRC_TYPE).intValue();

        DriverLogger.getInstance().logFile2(broadBargainOrder.toString());
        DriverLogger.getInstance().d3("EconomyParseUtil", broadBargainOrder.toString());
        return broadBargainOrder;
    }

    /**
     * Unlike the other decoders, this one takes the ByteString itself. It fills oid, reason and
     * driver info, logs only oid and reason, and returns null if Wire cannot parse the bytes. No
     * result code is assigned in this method.
     */
    private static EconomyStrived parseAlreadyStrived(ByteString body) {
        EconomyStrived strived = new EconomyStrived();
        Wire wire = new Wire();
        try {
            DriverOrderStrivedReq alreadyStrivedMsg = wire.parseFrom(body.toByteArray(), DriverOrderStrivedReq.class);
            strived.mOid = Wire.get(alreadyStrivedMsg.oid, "");
            strived.mReason = Wire.get(alreadyStrivedMsg.msg, "");
            strived.mDriverInfo = Wire.get(alreadyStrivedMsg.dInfo, "");

            StringBuilder builder = new StringBuilder();
            builder.append("push | order already strive | parseAlreadyStriveMsg:");
            builder.append("oid:").append(strived.mOid).append(" | ");
            builder.append("reason:").append(strived.mReason).append(" | ");
            DriverLogger.getInstance().logFile2(builder.toString());
            DriverLogger.getInstance().d3("EconomyParseUtil", "order already strive" + "\n" + builder.toString());

            return strived;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Shared by the order-cancelled and passenger-reject push types. Both bodies are decoded with
     * the cancelled-order schema, and omgErrno only selects the result code.
     */
    private static EconomyCancelled parseOrderCancelled(byte[] body, int omgErrno) {
        EconomyCancelled cancelled = new EconomyCancelled();
        Wire wire = new Wire();
        try {
            DriverOrderCancelledReq orderCancelledMsg = wire.parseFrom(body, DriverOrderCancelledReq.class);
            if (omgErrno == PushMessageType.kPushMessageTypePassengerRejectBargainReq.getValue()) {//乘客放弃了议价
                cancelled.mResultCode = AbsStriveResult.StriveOrderResultCode.PASSENGER_REJECTED;
            } else {
                cancelled.mResultCode = AbsStriveResult.StriveOrderResultCode.ORDER_CANCEL;
            }
            cancelled.mOid = Wire.get(orderCancelledMsg.oid, "");
            cancelled.mReason = Wire.get(orderCancelledMsg.msg, "");

            // An empty or missing server message is replaced by a localized resource string before
            // logging and returning.
            if (TextUtils.isEmpty(cancelled.mReason)) {
                cancelled.mReason = TextUtil.getString(R.string.GDriver_add_SJie_ZjLn);
            }
            StringBuilder builder = new StringBuilder();
            builder.append("push | order already cancelled :");
            builder.append("oid:").append(cancelled.mOid).append(" | ");
            builder.append("reason:").append(cancelled.mReason).append(" | ");
            DriverLogger.getInstance().logFile2(builder.toString());
            DriverLogger.getInstance().d3("EconomyParseUtil", "order already cancelled" + "\n" + builder.toString());

            return cancelled;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps an already-grabbed push to LATE_MISS. The message text fills both mText and mReason, so
     * both carry the same string, while the title is stored separately. Returns null when parsing
     * fails.
     */
    private static EconomyResult parseOspreyAlreadyStrived(byte[] body) {
        EconomyResult result = new EconomyResult();
        Wire wire = new Wire();
        try {
            OspreyOrderStrivedReq alreadyStrivedMsg = wire.parseFrom(body, OspreyOrderStrivedReq.class);
            result.mResultCode = AbsStriveResult.StriveOrderResultCode.LATE_MISS;
            result.mOid = Wire.get(alreadyStrivedMsg.oid, "");
            result.mTitle = Wire.get(alreadyStrivedMsg.title, "");
            result.mText = Wire.get(alreadyStrivedMsg.text, "");
            result.mReason = Wire.get(alreadyStrivedMsg.text, "");

            StringBuilder builder = new StringBuilder();
            builder.append("push | order already strive | parseOspreyOrderAlreadyStriveReq:");
            builder.append("oid:").append(result.mOid).append(" | ");
            builder.append("title:").append(result.mTitle).append(" | ");
            builder.append("text:").append(result.mText).append(" | ");
            DriverLogger.getInstance().logFile2(builder.toString());
            DriverLogger.getInstance().d3("EconomyParseUtil", "order already strive" + "\n" + builder.toString());

            return result;
        } catch (IOException e) {
            e.printStackTrace();
            DriverLogger.getInstance().v(e);
        }
        return null;
    }

    /**
     * Same layout as parseOspreyAlreadyStrived but yields STRIVED_ORDER. The log line re-reads
     * fields from the message rather than from result; this gives the same values because the same
     * defaults are applied.
     */
    private static EconomyResult parseOspreyStriveFail(byte[] body) {
        EconomyResult result = new EconomyResult();
        Wire wire = new Wire();
        try {
            OspreyOrderStriveFailReq striveFailReq = wire.parseFrom(body, OspreyOrderStriveFailReq.class);
            result.mResultCode = AbsStriveResult.StriveOrderResultCode.STRIVED_ORDER;
            result.mOid = Wire.get(striveFailReq.oid, "");
            result.mTitle = Wire.get(striveFailReq.title, "");
            result.mText = Wire.get(striveFailReq.text, "");
            result.mReason = Wire.get(striveFailReq.text, "");

            StringBuilder builder = new StringBuilder();
            builder.append("push | strive order fail:");
            builder.append("oid:").append(Wire.get(striveFailReq.oid, "")).append(" | ");
            builder.append("title:").append(Wire.get(striveFailReq.title, "")).append(" | ");
            builder.append("text:").append(Wire.get(striveFailReq.text, "")).append(" | ");

            DriverLogger.getInstance().logFile2(builder.toString());
            DriverLogger.getInstance().i3("EconomyParseUtil", "strive order fail" + "\n" + builder.toString());

            return result;
        } catch (IOException e) {
            e.printStackTrace();
            DriverLogger.getInstance().v(e);
        }
        return null;
    }

    /**
     * Builds a SUCCESS result whose mReason comes from rst_tts rather than a text field.
     * strive_type and multi_oid are only written to the log and are not copied into the result.
     * Returns null when parsing fails.
     */
    private static EconomyResult parseOspreyStriveSuccess(byte[] body) {
        EconomyResult result = new EconomyResult();
        Wire wire = new Wire();
        try {
            OspreyOrderStriveSuccReq striveFailReq = wire.parseFrom(body, OspreyOrderStriveSuccReq.class);
            result.mResultCode = AbsStriveResult.StriveOrderResultCode.SUCCESS;
            result.mOid = Wire.get(striveFailReq.oid, "");
            result.mReason = Wire.get(striveFailReq.rst_tts, "");

            StringBuilder builder = new StringBuilder();
            builder.append("push | strive order success:");
            builder.append("oid:").append(Wire.get(striveFailReq.oid, "")).append(" | ");
            builder.append("strive_type:").append(Wire.get(striveFailReq.strive_type, OspreyOrderStriveSuccReq.DEFAULT_STRIVE_TYPE)).append(" | ");
            builder.append("multi_oid:").append(Wire.get(striveFailReq.multi_oid, "")).append(" | ");

            DriverLogger.getInstance().logFile2(builder.toString());
            DriverLogger.getInstance().i3("EconomyParseUtil", "strive order success" + "\n" + builder.toString());

            return result;
        } catch (IOException e) {
            e.printStackTrace();
            DriverLogger.getInstance().v(e);
        }
        return null;
    }

    /**
     * Returns a non-null result flagged mIsHttpResult. The strive info is applied first, and only
     * then is the embedded order considered.
     */
    public static EconomyResult parseStriveHttpResponse(String json) {
        EconomyResult result = new EconomyResult();
        result.mIsHttpResult = true;
        try {
            JSONObject dataObj = new JSONObject(json).optJSONObject("data");
            applyStriveInfo(dataObj.optJSONObject("strive_info"), result);
            // The embedded order is applied when is_serial is 0 (also the default when the key is
            // missing) or when there is no current order. For example, is_serial 1 with an order
            // in progress skips the update and leaves the current order untouched.
            if (result.is_serial == 0 || OrderManager.getInstance().getCurrentOrder() == null) {
                // The inner try keeps an order-parsing failure away from the outer catch. That
                // catch would otherwise reset the result code to OTHER and replace the title
                // already derived from strive_info.
                try {
                    String order = dataObj.optString("order");
                    // optString gives an empty string when order is absent. Gson then yields null,
                    // which the null check below handles.
                    OrderDetailResponse response = new Gson().fromJson(order, OrderDetailResponse.class);
                    // The order is synced only when the embedded response reports errno 0 and
                    // carries a current order.
                    if (response != null && response.getErrno() == 0 && response.mCurOrder != null) {
                        OrderSyncManager.getInstance().updateOrder(response.mCurOrder);
                        // 数据埋点
                        ServingOrderTracker.getInstance().reportUpdateOrderInfo(9, response.mCurOrder);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DriverLogger.getInstance().v(e);
                }
            }
        } catch (Exception e) {
            // Malformed JSON or a missing object lands here. The result is still returned, never
            // null.
            e.printStackTrace();
            DriverLogger.getInstance().v(e);
            // Any exception thrown above, including one from applyStriveInfo, overrides the title
            // and result code set so far. Fields already filled, such as mOid, keep their values.
            result.mTitle = DriverApplication.getInstance().getString(R.string.driver_sdk_grab_order_failure);
            result.mResultCode = AbsStriveResult.StriveOrderResultCode.OTHER;
        }
        return result;
    }

    /**
     * strive must be non-null; a null object throws here and the caller's catch turns the result
     * into OTHER. A missing errno key reads as 0 through optInt and therefore maps to SUCCESS.
     */
    private static void applyStriveInfo(JSONObject strive, EconomyResult result) {
        int errno = strive.optInt("errno");
        String errmsg = strive.optString("errmsg");
        String title = strive.optString("title", "");
        result.setErrno(errno);
        result.setErrmsg(errmsg);
        // The server errno is copied into mOmgErrno as well as the errno field.
        result.mOmgErrno = errno;
        // The title falls back to errmsg when empty. For example, title "" and errmsg "busy" give
        // the title "busy".
        result.mTitle = TextUtils.isEmpty(title) ? errmsg : title;
        result.mText = strive.optString("text", "");
        result.mOid = strive.optString("oid");
        result.is_serial = strive.optInt("is_serial", 0);
        // The reason prefers text, then errmsg. For example, text "" and errmsg "timeout" give
        // "timeout". If both are empty, the reason stays empty unless a branch below supplies a
        // default.
        result.mReason = !TextUtils.isEmpty(result.mText) ? result.mText : errmsg;
        result.toast_text = strive.optString("toast_text", "");
        // Errno is compared against fixed codes in order, and any code not listed falls to OTHER.
        if (errno == 0) {
            result.mResultCode = AbsStriveResult.StriveOrderResultCode.SUCCESS;
        } else if (errno == 22130 || errno == 2009) {
            result.mResultCode = AbsStriveResult.StriveOrderResultCode.WAIT; // 等待结果
            // Only this branch reads multiple_pick_freq, which defaults to 0 when absent. For
            // other codes the field is not set here.
            result.multiple_pick_query_freq = strive.optInt("multiple_pick_freq", 0);
        } else if (errno == 2002) {
            result.mResultCode = AbsStriveResult.StriveOrderResultCode.STRIVED_ORDER; // 订单被抢
            // Default reasons are filled only in the STRIVED_ORDER, ORDER_CANCEL and OTHER
            // branches. INVALID_PARAMS and PICK_ORDER_THRESHOLD can keep an empty reason.
            if (TextUtils.isEmpty(result.mReason)) {
                result.mReason = TextUtil.getString(R.string.GDriver_car_Sorry_order_CoZO);
            }
        } else if (errno == 2003 || errno == 1004 || errno == 2008) {
            result.mResultCode = AbsStriveResult.StriveOrderResultCode.ORDER_CANCEL; // 订单已取消
            if (TextUtils.isEmpty(result.mReason)) {
                result.mReason = TextUtil.getString(R.string.GDriver_car_Cancel_the_fEgw);
            }
        } else if (errno == 90001) {
            result.mResultCode = AbsStriveResult.StriveOrderResultCode.INVALID_PARAMS; // 参数无效
        } else if (errno == 2011) {
            result.mResultCode = AbsStriveResult.StriveOrderResultCode.PICK_ORDER_THRESHOLD;
        } else {
            result.mResultCode = AbsStriveResult.StriveOrderResultCode.OTHER;
            if (TextUtils.isEmpty(result.mReason)) {
                result.mReason = TextUtil.getString(R.string.driver_sdk_grab_order_failure);
            }
        }
    }
}
