/*
 * Turns push payloads in protobuf form and JSON strive responses into order and strive-result
 * objects for the broadcast-order flow. Push bytes are decoded with Wire into generated request
 * classes and then copied field by field into BroadOrder, StriveOrderResult, OrderCancelled or
 * OrderStrived, with Wire.get supplying a default for each absent field; a decode failure yields
 * null. A pushed result is flagged as the answer to the driver's own strive when its order id
 * matches the order in BroadOrderManager's current model and that model is striving. The JSON path
 * chooses which object to read, fills a StriveOrderResult by errno, and may write BaseBroadOrder's
 * static timing fields and pass a returned order to OrderSyncManager.
 */
package com.didiglobal.biz.broadorder.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.didichuxing.driver.broadorder.model.OrderCancelled;
import com.didichuxing.driver.broadorder.model.OrderStrived;
import com.didichuxing.driver.broadorder.orderpage.pojo.StriveOrderResult;
import com.didichuxing.driver.broadorder.orderpage.pojo.TendererInfo;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.push.protobuf.DriverNewOrderComingReq;
import com.didichuxing.driver.sdk.push.protobuf.DriverOrderCancelledReq;
import com.didichuxing.driver.sdk.push.protobuf.DriverOrderStrivedReq;
import com.didichuxing.driver.sdk.push.protobuf.OspreyDriverDiffInfo;
import com.didichuxing.driver.sdk.push.protobuf.OspreyOrderStriveFailReq;
import com.didichuxing.driver.sdk.push.protobuf.OspreyOrderStriveSuccReq;
import com.didichuxing.driver.sdk.push.protobuf.OspreyOrderStrivedReq;
import com.didichuxing.driver.sdk.push.protobuf.PushMessageType;
import com.didiglobal.biz.broadorder.BroadOrderManager;
import com.didiglobal.biz.broadorder.model.OrderGrabModel;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.OrderSyncManager;
import com.didiglobal.driver.order.ServingOrderTracker;
import com.didiglobal.driver.order.broad.model.BaseBroadOrder;
import com.didiglobal.driver.order.broad.model.BroadOrder;
import com.didiglobal.driver.order.model.OrderDetailResponse;
import com.didiglobal.driver.util.TextUtil;
import com.google.gson.Gson;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.RateLimitHelper;
import com.squareup.wire.Wire;

import java.io.IOException;

import okio.ByteString;

import org.json.JSONObject;

/**
 * Declares no fields, so any state these static methods touch lives in BroadOrderManager,
 * BaseBroadOrder and the order managers.
 */
public final class BroadOrderUtil {

    /**
     * Returns a BroadOrder only for the new-order push type. Any other type, or a payload that
     * fails to decode, gives null, so callers must check for null before use.
     */
    public static BroadOrder parseBroadOrderPush(BinaryMsg pushMsg) {
        DriverLogger.getInstance().d3("BroadOrderUtil", "parseBroadOrderPushMsg_parsePushMsg type = " + pushMsg.type);
        ByteString pushContent = pushMsg.payload;
        BroadOrder order = null;

        //新订单
        if (pushMsg.type.intValue() == PushMessageType.kPushMessageTypeDriverNewOrderComingReq.getValue()) {
            order = parseBroadOrder(pushContent.toByteArray());
            if (order != null) {
                DriverLogger.getInstance().logFile2("come order id:" + order.mOid + " size:" + pushMsg.payload.toByteArray().length);
            }
        }
        return order;
    }

    /**
     * Decodes a new-order payload with Wire and returns null after logging when the bytes are not
     * a valid DriverNewOrderComingReq. Each absent field falls back through Wire.get to an empty
     * string or the message's DEFAULT_ constant, so none of the string fields set here is null.
     */
    public static BroadOrder parseBroadOrder(byte[] content) {
        Wire typeUtil = new Wire();
        DriverNewOrderComingReq pbReq;
        try {
            pbReq = typeUtil.parseFrom(content, DriverNewOrderComingReq.class);
        } catch (IOException e) {
            DriverLogger.getInstance().logFile2("PB parseOrder InvalidProtocolBufferException: " + e.getMessage());
            return null;
        }
        Log.d("BroadOrderUtil", "accepted_driver:" + pbReq.accepted_driver);
        BroadOrder order = new BroadOrder();
        order.mPushToken = Wire.get(pbReq.token, "");
        order.mOid = Wire.get(pbReq.oid, "");
        DriverLogger.getInstance().d3("BroadOrderUtil", "new order > " + order.mOid);
        order.mIsZhipaiOrder = Wire.get(pbReq.is_zhipai_order, DriverNewOrderComingReq.DEFAULT_IS_ZHIPAI_ORDER);
        order.mReceiveLevel = Wire.get(pbReq.receive_level, "");
        // require_level is numeric in the message but is stored as text. When the field is absent,
        // the DEFAULT_REQUIRE_LEVEL constant is turned into its string form instead.
        order.mRequireLevel = String.valueOf(Wire.get(pbReq.require_level, DriverNewOrderComingReq.DEFAULT_REQUIRE_LEVEL));
        order.mComboType = Wire.get(pbReq.combo_type, DriverNewOrderComingReq.DEFAULT_COMBO_TYPE);
        order.mIsCarpoll = Wire.get(pbReq.is_carpoll, DriverNewOrderComingReq.DEFAULT_IS_CARPOLL);
        order.mHistoryNum = Wire.get(pbReq.history_num, DriverNewOrderComingReq.DEFAULT_HISTORY_NUM);
        order.mPullType = Wire.get(pbReq.src_type, DriverNewOrderComingReq.DEFAULT_SRC_TYPE);
        order.mSerialOrder = Wire.get(pbReq.is_serial, DriverNewOrderComingReq.DEFAULT_IS_SERIAL);
        order.isRematchedDriver = Wire.get(pbReq.accepted_driver, DriverNewOrderComingReq.DEFAULT_ACCEPTED_DRIVER);

        DriverLogger.getInstance().logFile2(order.toString());
        DriverLogger.getInstance().d3("BroadOrderUtil", order.toString());
        return order;
    }

    /**
     * Dispatches on the push type. An unknown type, or a payload that fails to decode, returns
     * null. Every branch except success compares the pushed order id with BroadOrderManager's
     * current model. It marks the result as the answer to the driver's own strive only when the
     * ids match ignoring case and the model is still striving.
     */
    public static NBaseResponse parseStriveResultPush(BinaryMsg pushMsg) {
        DriverLogger.getInstance().d3("BroadOrderUtil", "parsePushMsg type = " + pushMsg.type);

        ByteString pushContent = pushMsg.payload;
        NBaseResponse resp = null;
        //争单成功
        if (pushMsg.type.intValue() == PushMessageType.kPushMessageTypeOspreyOrderStriveSuccReq.getValue()) {
            // Success is returned as decoded. Unlike the branches below, it gets no id match
            // against the current model.
            resp = parseStriveSuccess(pushContent.toByteArray());
        }
        //争单失败
        else if (pushMsg.type.intValue() == PushMessageType.kPushMessageTypeOspreyOrderStriveFailReq.getValue()) {
            resp = parseStriveFail(pushContent.toByteArray());
            // resp is null when decoding failed. Oid is then null too, the blank check fails, and
            // the null result is returned unchanged.
            String Oid = resp != null ? ((StriveOrderResult) resp).getOrderID() : null;
            OrderGrabModel model = BroadOrderManager.getInstance().getCurrentOrderModel();
            if (!TextUtil.isBlank(Oid)) {
                if (model != null) {
                    // Example: a pushed oid "ab12" and a striving model whose order id is "AB12"
                    // match, so the result is flagged. If the model has already stopped striving,
                    // the result is left unflagged.
                    if (model.getOrder().mOid.equalsIgnoreCase(Oid) && model.isStriving()) {
                        ((StriveOrderResult) resp).setStriveResult(true);
                    }
                }
            }
        }
        //抢单来晚了
        else if (pushMsg.type.intValue() == PushMessageType.kPushMessageTypeOspreyOrderStrivedReq.getValue()) {
            // Late-miss payloads are decoded into the same StriveOrderResult type and get the same
            // id check as strive failure.
            resp = parseStriveLateMiss(pushContent.toByteArray());
            String Oid = resp != null ? ((StriveOrderResult) resp).getOrderID() : null;
            OrderGrabModel model = BroadOrderManager.getInstance().getCurrentOrderModel();
            if (!TextUtil.isBlank(Oid)) {
                if (model != null) {
                    if (model.getOrder().mOid.equalsIgnoreCase(Oid) && model.isStriving()) {
                        ((StriveOrderResult) resp).setStriveResult(true);
                    }
                }
            }
        }
        // 订单被取消或乘客拒绝议价
        else if (pushMsg.type.intValue() == PushMessageType.kPushMessageTypeDriverOrderCancelledReq.getValue()
                || pushMsg.type.intValue() == PushMessageType.kPushMessageTypePassengerRejectBargainReq.getValue()) {

            // The cancelled and bargain-rejected types share one message layout, so both become an
            // OrderCancelled. A decode failure returns null at once and skips the final return.
            Wire parser = new Wire();
            DriverOrderCancelledReq pbOrderCanceledReq;
            try {
                pbOrderCanceledReq = parser.parseFrom(pushContent.toByteArray(), DriverOrderCancelledReq.class);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            OrderCancelled oc = new OrderCancelled();
            oc.mOrderId = Wire.get(pbOrderCanceledReq.oid, "");
            oc.mMsg = Wire.get(pbOrderCanceledReq.msg, "");
            // Oid is read again from the message rather than from oc. The value is the same, with
            // an empty string when the field is absent.
            String Oid = Wire.get(pbOrderCanceledReq.oid, "");
            OrderGrabModel model = BroadOrderManager.getInstance().getCurrentOrderModel();
            if (!TextUtil.isBlank(Oid)) {
                // The comparison runs on the pushed id, which Wire.get makes non-null, after
                // confirming that the model and its order exist.
                if (model != null && model.getOrder() != null && Oid.equalsIgnoreCase(model.getOrder().mOid)) {
                    if (model.isStriving()) {
                        oc.mIsStriveResult = true;
                    }
                }
            }
            resp = oc;
        }
        //订单已被抢
        else if (pushMsg.type.intValue() == PushMessageType.kPushMessageTypeDriverOrderStrivedReq.getValue()) {
            // An already-taken order is decoded into OrderStrived, which also carries the dInfo
            // text. A decode failure returns null.
            Wire parser = new Wire();
            DriverOrderStrivedReq pbOrderStrivedReq;
            try {
                pbOrderStrivedReq = parser.parseFrom(pushContent.toByteArray(), DriverOrderStrivedReq.class);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            OrderStrived os = new OrderStrived();
            os.mOrderId = Wire.get(pbOrderStrivedReq.oid, "");
            os.mMsg = Wire.get(pbOrderStrivedReq.msg, "");
            os.mDriverInfo = Wire.get(pbOrderStrivedReq.dInfo, "");
            String Oid = Wire.get(pbOrderStrivedReq.oid, "");

            OrderGrabModel model = BroadOrderManager.getInstance().getCurrentOrderModel();
            if (!TextUtil.isBlank(Oid)) {
                if (model != null) {
                    if (model.getOrder().mOid.equalsIgnoreCase(Oid) && model.isStriving()) {
                        os.mIsStriveResult = true;
                    }
                }
            }
            resp = os;
        }

        return resp;
    }

    /**
     * 争单成功
     */
    private static StriveOrderResult parseStriveSuccess(byte[] content) {

        // The result object is created before decoding, but a decode failure discards it and
        // returns null after logging.
        StriveOrderResult resp = new StriveOrderResult();
        Wire parser = new Wire();
        OspreyOrderStriveSuccReq pbStriveSuccReq;
        try {
            pbStriveSuccReq = parser.parseFrom(content, OspreyOrderStriveSuccReq.class);
        } catch (IOException e) {
            e.printStackTrace();
            DriverLogger.getInstance().v(e);
            return null;
        }

        // Only oid, rst_tts, strive_type and multi_oid are kept in the result. phone,
        // push_relation, strived_poll, r_withinorder, expect_gopick_time, is_protect and travel_id
        // appear only in the log line built below.
        resp.setStriveOrderResultCode(StriveOrderResult.StriveOrderResultCode.SUCCESS);
        resp.setOrderID(Wire.get(pbStriveSuccReq.oid, ""));
        // rst_tts is stored as the reason. The JSON path fills the same slot from its rst_tts key.
        resp.setReason(Wire.get(pbStriveSuccReq.rst_tts, ""));
        resp.strive_type = Wire.get(pbStriveSuccReq.strive_type, OspreyOrderStriveSuccReq.DEFAULT_STRIVE_TYPE);
        // multi_oid goes into succ_oids, the field the JSON path fills from its succ_oids key.
        resp.succ_oids = Wire.get(pbStriveSuccReq.multi_oid, "");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("push | Osprey | success :");
        stringBuilder.append("oid:");
        stringBuilder.append(Wire.get(pbStriveSuccReq.oid, ""));
        stringBuilder.append(" | ");
        stringBuilder.append("phone:");
        stringBuilder.append(Wire.get(pbStriveSuccReq.phone, ""));
        stringBuilder.append(" | ");
        stringBuilder.append("pushRelation:");
        stringBuilder.append(Wire.get(pbStriveSuccReq.push_relation, OspreyOrderStriveSuccReq.DEFAULT_PUSH_RELATION));
        stringBuilder.append(" | ");
        stringBuilder.append("strivedPoll:");
        stringBuilder.append(Wire.get(pbStriveSuccReq.strived_poll, OspreyOrderStriveSuccReq.DEFAULT_STRIVED_POLL));
        stringBuilder.append(" | ");
        stringBuilder.append("r_withinorder:");
        stringBuilder.append(Wire.get(pbStriveSuccReq.r_withinorder, OspreyOrderStriveSuccReq.DEFAULT_R_WITHINORDER));
        stringBuilder.append(" | ");
        stringBuilder.append("rst_ttl:");
        stringBuilder.append(Wire.get(pbStriveSuccReq.rst_tts, ""));
        stringBuilder.append(" | ");
        stringBuilder.append("ex_gopick:");
        stringBuilder.append(Wire.get(pbStriveSuccReq.expect_gopick_time, OspreyOrderStriveSuccReq.DEFAULT_EXPECT_GOPICK_TIME));
        stringBuilder.append(" | ");
        stringBuilder.append("is_protect:");
        stringBuilder.append(Wire.get(pbStriveSuccReq.is_protect, OspreyOrderStriveSuccReq.DEFAULT_IS_PROTECT));
        stringBuilder.append(" | ");
        stringBuilder.append("trave_id:");
        stringBuilder.append(Wire.get(pbStriveSuccReq.travel_id, ""));
        stringBuilder.append(" | ");
        stringBuilder.append("strive_type:");
        stringBuilder.append(Wire.get(pbStriveSuccReq.strive_type, OspreyOrderStriveSuccReq.DEFAULT_STRIVE_TYPE));
        stringBuilder.append(" | ");
        stringBuilder.append("multi_oid:");
        stringBuilder.append(Wire.get(pbStriveSuccReq.multi_oid, ""));
        stringBuilder.append(" | ");
        // The same text goes to the log file and, after a heading line, to the info log.
        DriverLogger.getInstance().logFile2(stringBuilder.toString());
        DriverLogger.getInstance().i3("BroadOrderUtil", "striveorderrrs" + '\n' + stringBuilder.toString());
        return resp;
    }

    /**
     * 来晚了
     */
    private static StriveOrderResult parseStriveLateMiss(byte[] content) {
        // Decoding and copying share one try block. A decode failure therefore returns null, and
        // no partly filled result is handed back.
        StriveOrderResult resp = new StriveOrderResult();
        Wire parser = new Wire();
        OspreyOrderStrivedReq ospreyStrivedReq;
        try {
            ospreyStrivedReq = parser.parseFrom(content, OspreyOrderStrivedReq.class);
            // LATE_MISS marks this push. title, text and rst_tts (as the reason) are copied, each
            // empty when absent.
            resp.setStriveOrderResultCode(StriveOrderResult.StriveOrderResultCode.LATE_MISS);
            resp.setOrderID(Wire.get(ospreyStrivedReq.oid, ""));
            resp.setTitle(Wire.get(ospreyStrivedReq.title, ""));
            resp.setText(Wire.get(ospreyStrivedReq.text, ""));
            resp.setReason(Wire.get(ospreyStrivedReq.rst_tts, ""));
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("push | Osprey | strived :");
            stringBuilder.append("oid:");
            stringBuilder.append(resp.getOrderID());
            stringBuilder.append(" | ");
            stringBuilder.append("title:");
            stringBuilder.append(resp.getTitle());
            stringBuilder.append(" | ");
            stringBuilder.append("text:");
            stringBuilder.append(resp.getText());
            stringBuilder.append(" | ");
            stringBuilder.append("rst_ttl:");
            stringBuilder.append(resp.getReason());
            stringBuilder.append(" | ");
            // self_info becomes the result's own TendererInfo and other_info the compared one.
            // When either is absent, its setter is not called and the log leaves out that block.
            if (ospreyStrivedReq.self_info != null) {
                OspreyDriverDiffInfo my_info = ospreyStrivedReq.self_info;
                if (my_info != null) {
                    TendererInfo bidInfo = new TendererInfo();
                    // Field mapping: multi to rank, leng to score, buff to distance, name to
                    // tenderer id, multi_desc to avatar URL, leng_desc to tag, buff_desc to
                    // remark, new_multi to nickname, and license to description. parseStriveFail
                    // and parseDiffInfo use the same mapping, so a change here must be made in all
                    // three places.
                    bidInfo.setRank(Wire.get(my_info.multi, OspreyDriverDiffInfo.DEFAULT_MULTI));
                    bidInfo.setScore(Wire.get(my_info.leng, OspreyDriverDiffInfo.DEFAULT_LENG));
                    bidInfo.setDistance(Wire.get(my_info.buff, OspreyDriverDiffInfo.DEFAULT_BUFF));
                    bidInfo.setTendererId(Wire.get(my_info.name, ""));
                    bidInfo.setAvatarUrl(Wire.get(my_info.multi_desc, ""));
                    bidInfo.setTag(Wire.get(my_info.leng_desc, ""));
                    bidInfo.setRemark(Wire.get(my_info.buff_desc, ""));
                    bidInfo.setNickname(Wire.get(my_info.new_multi, ""));
                    bidInfo.setDescription(Wire.get(my_info.license, ""));
                    resp.setMyTendererInfo(bidInfo);
                    // Log values are read back through the getters, so the log shows what was
                    // stored in bidInfo, while the labels keep the message field names.
                    stringBuilder.append("{myInfo:");
                    stringBuilder.append("name:");
                    stringBuilder.append(bidInfo.getTendererId());
                    stringBuilder.append(" | ");
                    stringBuilder.append("license:");
                    stringBuilder.append(bidInfo.getDescription());
                    stringBuilder.append(" | ");
                    stringBuilder.append("multi:");
                    stringBuilder.append(bidInfo.getRank());
                    stringBuilder.append(" | ");
                    stringBuilder.append("leng:");
                    stringBuilder.append(bidInfo.getScore());
                    stringBuilder.append(" | ");
                    stringBuilder.append("buff:");
                    stringBuilder.append(bidInfo.getDistance());
                    stringBuilder.append(" | ");
                    stringBuilder.append("multi_desc:");
                    stringBuilder.append(bidInfo.getAvatarUrl());
                    stringBuilder.append(" | ");
                    stringBuilder.append("leng_desc:");
                    stringBuilder.append(bidInfo.getTag());
                    stringBuilder.append(" | ");
                    stringBuilder.append("buff_desc:");
                    stringBuilder.append(bidInfo.getRemark());
                    stringBuilder.append(" | ");
                    stringBuilder.append("new_multi:");
                    stringBuilder.append(bidInfo.getNickname());
                    stringBuilder.append(" | ");
                    stringBuilder.append("}");
                }
            }
            if (ospreyStrivedReq.other_info != null) {
                OspreyDriverDiffInfo other_info = ospreyStrivedReq.other_info;

                if (other_info != null) {
                    TendererInfo comparedInfo = new TendererInfo();

                    // The same mapping as for self_info, applied to the compared driver.
                    comparedInfo.setRank(Wire.get(other_info.multi, OspreyDriverDiffInfo.DEFAULT_MULTI));
                    comparedInfo.setScore(Wire.get(other_info.leng, OspreyDriverDiffInfo.DEFAULT_LENG));
                    comparedInfo.setDistance(Wire.get(other_info.buff, OspreyDriverDiffInfo.DEFAULT_BUFF));
                    comparedInfo.setTendererId(Wire.get(other_info.name, ""));
                    comparedInfo.setAvatarUrl(Wire.get(other_info.multi_desc, ""));
                    comparedInfo.setTag(Wire.get(other_info.leng_desc, ""));
                    comparedInfo.setRemark(Wire.get(other_info.buff_desc, ""));
                    comparedInfo.setNickname(Wire.get(other_info.new_multi, ""));
                    comparedInfo.setDescription(Wire.get(other_info.license, ""));

                    resp.setCompareTendererInfo(comparedInfo);
                    stringBuilder.append("{compareInfo:");
                    stringBuilder.append("name:");
                    stringBuilder.append(comparedInfo.getTendererId());
                    stringBuilder.append(" | ");
                    stringBuilder.append("license:");
                    stringBuilder.append(comparedInfo.getDescription());
                    stringBuilder.append(" | ");
                    stringBuilder.append("multi:");
                    stringBuilder.append(comparedInfo.getRank());
                    stringBuilder.append(" | ");
                    stringBuilder.append("leng:");
                    stringBuilder.append(comparedInfo.getScore());
                    stringBuilder.append(" | ");
                    stringBuilder.append("buff:");
                    stringBuilder.append(comparedInfo.getDistance());
                    stringBuilder.append(" | ");
                    stringBuilder.append("multi_desc:");
                    stringBuilder.append(comparedInfo.getAvatarUrl());
                    stringBuilder.append(" | ");
                    stringBuilder.append("leng_desc:");
                    stringBuilder.append(comparedInfo.getTag());
                    stringBuilder.append(" | ");
                    stringBuilder.append("buff_desc:");
                    stringBuilder.append(comparedInfo.getRemark());
                    stringBuilder.append(" | ");
                    stringBuilder.append("new_multi:");
                    stringBuilder.append(comparedInfo.getNickname());
                    stringBuilder.append(" | ");
                    stringBuilder.append("}");
                }
            }
            // The log file and the debug log get the same text. The success and fail parsers send
            // theirs to the info log instead.
            DriverLogger.getInstance().logFile2(stringBuilder.toString());
            DriverLogger.getInstance().d3("BroadOrderUtil", "striveorderrrs\n" + stringBuilder.toString());

            return resp;
        } catch (IOException e) {
            e.printStackTrace();
            DriverLogger.getInstance().v(e);
            return null;
        }
    }

    /**
     * 争单失败
     */
    private static StriveOrderResult parseStriveFail(byte[] content) {
        // A strive failure is recorded with the STRIVED_ORDER code, the same code fillStriveResult
        // uses for errno 2002. A decode failure returns null.
        StriveOrderResult resp = new StriveOrderResult();
        Wire parser = new Wire();
        OspreyOrderStriveFailReq ospreyStriveFailReq;
        try {
            ospreyStriveFailReq = parser.parseFrom(content, OspreyOrderStriveFailReq.class);
            resp.setStriveOrderResultCode(StriveOrderResult.StriveOrderResultCode.STRIVED_ORDER);
            resp.setOrderID(Wire.get(ospreyStriveFailReq.oid, ""));
            resp.setTitle(Wire.get(ospreyStriveFailReq.title, ""));
            resp.setText(Wire.get(ospreyStriveFailReq.text, ""));
            resp.setReason(Wire.get(ospreyStriveFailReq.rst_tts, ""));
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("push | Osprey | striveFail :");
            stringBuilder.append("oid:");
            stringBuilder.append(Wire.get(ospreyStriveFailReq.oid, ""));
            stringBuilder.append(" | ");
            stringBuilder.append("title:");
            stringBuilder.append(Wire.get(ospreyStriveFailReq.title, ""));
            stringBuilder.append(" | ");
            stringBuilder.append("text:");
            stringBuilder.append(Wire.get(ospreyStriveFailReq.text, ""));
            stringBuilder.append(" | ");
            // showType is logged but not stored in the result.
            stringBuilder.append("showType:");
            stringBuilder.append(Wire.get(ospreyStriveFailReq.showType, OspreyOrderStriveFailReq.DEFAULT_SHOWTYPE));
            stringBuilder.append(" | ");
            stringBuilder.append("rst_ttl:");
            stringBuilder.append(Wire.get(ospreyStriveFailReq.rst_tts, ""));
            stringBuilder.append(" | ");
            // The same self and other mapping as in parseStriveLateMiss. Here the log mostly reads
            // the message fields again through Wire.get rather than the getters, which yields the
            // same values.
            if (ospreyStriveFailReq.self_info != null) {
                OspreyDriverDiffInfo self_info = ospreyStriveFailReq.self_info;
                if (self_info != null) {
                    TendererInfo bidInfo = new TendererInfo();
                    bidInfo.setRank(Wire.get(self_info.multi, OspreyDriverDiffInfo.DEFAULT_MULTI));
                    bidInfo.setScore(Wire.get(self_info.leng, OspreyDriverDiffInfo.DEFAULT_LENG));
                    bidInfo.setDistance(Wire.get(self_info.buff, OspreyDriverDiffInfo.DEFAULT_BUFF));
                    bidInfo.setTendererId(Wire.get(self_info.name, ""));
                    bidInfo.setAvatarUrl(Wire.get(self_info.multi_desc, ""));
                    bidInfo.setTag(Wire.get(self_info.leng_desc, ""));
                    bidInfo.setRemark(Wire.get(self_info.buff_desc, ""));
                    bidInfo.setDescription(Wire.get(self_info.license, ""));
                    bidInfo.setNickname(Wire.get(self_info.new_multi, ""));
                    resp.setMyTendererInfo(bidInfo);
                    stringBuilder.append("{myInfo:");
                    stringBuilder.append("name:");
                    stringBuilder.append(Wire.get(self_info.name, ""));
                    stringBuilder.append(" | ");
                    stringBuilder.append("license:");
                    stringBuilder.append(Wire.get(self_info.license, ""));
                    stringBuilder.append(" | ");
                    stringBuilder.append("multi:");
                    stringBuilder.append(Wire.get(self_info.multi, OspreyDriverDiffInfo.DEFAULT_MULTI));
                    stringBuilder.append(" | ");
                    stringBuilder.append("leng:");
                    stringBuilder.append(Wire.get(self_info.leng, OspreyDriverDiffInfo.DEFAULT_LENG));
                    stringBuilder.append(" | ");
                    stringBuilder.append("buff:");
                    stringBuilder.append(Wire.get(self_info.buff, OspreyDriverDiffInfo.DEFAULT_BUFF));
                    stringBuilder.append(" | ");
                    stringBuilder.append("multi_desc:");
                    stringBuilder.append(Wire.get(self_info.multi_desc, ""));
                    stringBuilder.append(" | ");
                    stringBuilder.append("leng_desc:");
                    stringBuilder.append(Wire.get(self_info.leng_desc, ""));
                    stringBuilder.append(" | ");
                    stringBuilder.append("buff_desc:");
                    stringBuilder.append(Wire.get(self_info.buff_desc, ""));
                    stringBuilder.append(" | ");
                    stringBuilder.append("new_multi:");
                    stringBuilder.append(bidInfo.getNickname());
                    stringBuilder.append(" | ");
                    stringBuilder.append("}");
                }
            }
            // The compared driver's block, built the same way as the own block above. It is left
            // unset when other_info is absent.
            if (ospreyStriveFailReq.other_info != null) {
                OspreyDriverDiffInfo other_info = ospreyStriveFailReq.other_info;

                if (other_info != null) {
                    TendererInfo comparedInfo = new TendererInfo();

                    comparedInfo.setRank(Wire.get(other_info.multi, OspreyDriverDiffInfo.DEFAULT_MULTI));
                    comparedInfo.setScore(Wire.get(other_info.leng, OspreyDriverDiffInfo.DEFAULT_LENG));
                    comparedInfo.setDistance(Wire.get(other_info.buff, OspreyDriverDiffInfo.DEFAULT_BUFF));
                    comparedInfo.setTendererId(Wire.get(other_info.name, ""));
                    comparedInfo.setAvatarUrl(Wire.get(other_info.multi_desc, ""));
                    comparedInfo.setTag(Wire.get(other_info.leng_desc, ""));
                    comparedInfo.setRemark(Wire.get(other_info.buff_desc, ""));
                    comparedInfo.setDescription(Wire.get(other_info.license, ""));
                    comparedInfo.setNickname(Wire.get(other_info.new_multi, ""));

                    resp.setCompareTendererInfo(comparedInfo);
                    stringBuilder.append("{compareInfo:");
                    stringBuilder.append("name:");
                    stringBuilder.append(comparedInfo.getTendererId());
                    stringBuilder.append(" | ");
                    stringBuilder.append("license:");
                    stringBuilder.append(comparedInfo.getDescription());
                    stringBuilder.append(" | ");
                    stringBuilder.append("multi:");
                    stringBuilder.append(comparedInfo.getRank());
                    stringBuilder.append(" | ");
                    stringBuilder.append("leng:");
                    stringBuilder.append(comparedInfo.getScore());
                    stringBuilder.append(" | ");
                    stringBuilder.append("buff:");
                    stringBuilder.append(comparedInfo.getDistance());
                    stringBuilder.append(" | ");
                    stringBuilder.append("multi_desc:");
                    stringBuilder.append(comparedInfo.getAvatarUrl());
                    stringBuilder.append(" | ");
                    stringBuilder.append("leng_desc:");
                    stringBuilder.append(comparedInfo.getTag());
                    stringBuilder.append(" | ");
                    stringBuilder.append("buff_desc:");
                    stringBuilder.append(comparedInfo.getRemark());
                    stringBuilder.append(" | ");
                    stringBuilder.append("new_multi:");
                    stringBuilder.append(comparedInfo.getNickname());
                    stringBuilder.append(" | ");
                    stringBuilder.append("}");
                }
            }
            DriverLogger.getInstance().logFile2(stringBuilder.toString());
            DriverLogger.getInstance().i3("BroadOrderUtil", "striveorderrrs\n" + stringBuilder.toString());

            return resp;

        } catch (IOException e) {
            e.printStackTrace();
            DriverLogger.getInstance().v(e);
            return null;
        }
    }

    /**
     * 争单结果
     * @param json 争单结果json串
     */
    public static StriveOrderResult parseStriveResult(String json) {
        // A blank string becomes null, so the JSONObject constructor throws. The outer catch then
        // returns a result that carries only the generic failure title and the OTHER code.
        if (TextUtil.isBlank(json)) {
            json = null;
        }
        // result exists before parsing, so the catch below can still return it with whatever
        // fields were already filled.
        StriveOrderResult result = new StriveOrderResult();
        try {
            JSONObject jo = new JSONObject(json);
            // errno is read with optInt, so a missing or non-numeric value counts as 0.
            int iErrno = jo.optInt("errno");
            JSONObject joData = jo.optJSONObject("data");
            JSONObject jsonStriveInfo = null;
            if (joData != null) {
                jsonStriveInfo = joData.optJSONObject("strive_info");
            }
            // Top-level fields are used when the call failed (errno not 0), when data or
            // strive_info is missing, or when strive_info has no errno. Example: {errno:0,
            // data:{strive_info:{errno:2002}}} reads strive_info and still goes on to parse
            // data.order. {errno:5} is read from the top level, and no order is parsed.
            if ((iErrno != 0) || (jsonStriveInfo == null || jsonStriveInfo.isNull("errno"))) {
                fillStriveResult(jo, result);
            } else {
                fillStriveResult(jsonStriveInfo, result);
                try {
                    // optString yields an empty string when order is missing, and Gson then
                    // returns null, which the check below skips. Any exception in this inner block
                    // is only logged, so the result already filled from strive_info is kept.
                    String jsData = joData.optString("order");
                    Gson gson = new Gson();
                    result.mOrderDetailResponse = gson.fromJson(jsData, OrderDetailResponse.class);
                    // The order is passed on only when the embedded response has errno 0 and a
                    // current order. It is skipped when the result is serial (is_serial not 0)
                    // while OrderManager already holds a current order. Otherwise OrderSyncManager
                    // updates it and ServingOrderTracker gets report code 12.
                    if (result.mOrderDetailResponse != null && result.mOrderDetailResponse.getErrno() == 0) {
                        if (result.mOrderDetailResponse.mCurOrder == null) {
                        } else if (result.is_serial != 0 && OrderManager.getInstance().getCurrentOrder() != null) {
                        } else {
                            OrderSyncManager.getInstance().updateOrder(result.mOrderDetailResponse.mCurOrder);
                            ServingOrderTracker.getInstance().reportUpdateOrderInfo(12, result.mOrderDetailResponse.mCurOrder);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DriverLogger.getInstance().v(e);
                }
            }
        } catch (Exception e) {
            // Any other exception in the try block replaces only the title and the code. Fields
            // that fillStriveResult already set, such as errno and oid, keep their values.
            e.printStackTrace();
            DriverLogger.getInstance().v(e);
            result.setTitle(DriverApplication.getInstance().getString(R.string.driver_sdk_grab_order_failure));
            result.setStriveOrderResultCode(StriveOrderResult.StriveOrderResultCode.OTHER);
        }
        return result;
    }

    /**
     * Copies the common fields from jo into result, always setting the strive-result flag, then
     * picks the result code from errno. Missing keys give 0 for numbers and empty strings for
     * text, so a jo without errno is treated as success.
     */
    private static void fillStriveResult(JSONObject jo, StriveOrderResult result) {
        int iErrno = jo.optInt("errno");
        String errMsg = jo.optString("errmsg");
        String title = jo.optString("title", "");
        result.setErrno(iErrno);
        result.setErrmsg(errMsg);
        result.setTitle(title);
        result.setText(jo.optString("text", ""));
        result.setOrderID(jo.optString("oid"));
        result.setStriveResult(true);
        result.setReason(jo.optString("rst_tts"));
        result.autograb_text = jo.optString("autograb_text", "");
        result.toast_text = jo.optString("toast_text", "");
        result.is_serial = jo.optInt("is_serial", 0);
        result.succ_oids = jo.optString("succ_oids", "");
        if (iErrno == 0) {
            result.setStriveOrderResultCode(StriveOrderResult.StriveOrderResultCode.SUCCESS);
        } else if (iErrno == 22130) {
            result.setIsBargain(jo.optInt("is_bargain", 0) == 1);
            result.setStriveOrderResultCode(StriveOrderResult.StriveOrderResultCode.WAIT);
            // A missing or non-positive yuying_timeout falls back to 8, so claimTimeoutMillis is
            // 8000 by default. A value of 5 gives 5000.
            int yuyingTimeout = jo.optInt("yuying_timeout", 8);
            yuyingTimeout = yuyingTimeout > 0 ? yuyingTimeout : 8;
            BaseBroadOrder.claimTimeoutMillis = yuyingTimeout * 1000L;
            // yuying_query_cnt falls back to 3 in the same way and becomes maxRetryCount.
            int yuyingQueryCount = jo.optInt("yuying_query_cnt", 3);
            yuyingQueryCount = yuyingQueryCount > 0 ? yuyingQueryCount : 3;
            BaseBroadOrder.maxRetryCount = yuyingQueryCount;
            // The response timeout is the count times yuying_query_freq (default 2), in seconds.
            // Example: 3 × 2 gives 6000 ms. A freq of 0 or below makes the product non-positive,
            // so the fallback of 6 again gives 6000 ms.
            int timeout = yuyingQueryCount * jo.optInt("yuying_query_freq", 2);
            timeout = timeout > 0 ? timeout : 6;
            BaseBroadOrder.responseTimeoutMillis = timeout * 1000L;
        } else if(iErrno == 2002) {
            // Title order: the server title if it is non-empty, else errmsg, else the
            // driver_sdk_main_order_order_grabed string. Example: an empty title with errmsg "x"
            // gives "x".
            if (TextUtils.isEmpty(errMsg) && TextUtils.isEmpty(title)) {
                title = DriverApplication.getInstance().getString(R.string.driver_sdk_main_order_order_grabed);
            } else {
                title = !TextUtils.isEmpty(title) ? title : errMsg;
            }
            result.setTitle(title);
            result.setStriveOrderResultCode(StriveOrderResult.StriveOrderResultCode.STRIVED_ORDER);
            // info and winner_info are JSON text, parsed into the own and the compared
            // TendererInfo. A missing or malformed one leaves that side null.
            result.setMyTendererInfo(parseDiffInfo(jo.optString("info")));
            result.setCompareTendererInfo(parseDiffInfo(jo.optString("winner_info")));
        } else if(iErrno == 2003 || iErrno == 1004) {
            // The same title fallback as for 2002, with the driver_sdk_main_order_order_canceled
            // string as the last choice.
            title = TextUtils.isEmpty(errMsg) && TextUtils.isEmpty(title) ? DriverApplication.getInstance().getString(R.string.driver_sdk_main_order_order_canceled) : (!TextUtils.isEmpty(title) ? title : errMsg);
            result.setTitle(title);
            result.setStriveOrderResultCode(StriveOrderResult.StriveOrderResultCode.ORDER_CANCEL);
        } else if (iErrno == 2009) {
            // 2009 保留上面已填充的结果
        } else if (iErrno == 90001) {
            // 90001 only changes the code. Title and text stay as copied above.
            result.setStriveOrderResultCode(StriveOrderResult.StriveOrderResultCode.INVALID_PARAMS);
        } else {
            // Any other errno gets a fallback title by code when the server sent neither title nor
            // errmsg. 2004 and 2005 have their own strings, and the rest get the generic failure
            // string.
            if (TextUtils.isEmpty(errMsg) && TextUtils.isEmpty(title)) {
                Context context = DriverApplication.getInstance();
                if (iErrno ==  2004) {
                    title = context.getString(R.string.driver_sdk_account_examining);
                } else if (iErrno == 2005) {
                    title = context.getString(R.string.driver_sdk_account_forbidden);
                } else {
                    title = context.getString(R.string.driver_sdk_grab_order_failure);
                }
            } else {
                title = !TextUtils.isEmpty(title) ? title : errMsg;
            }
            result.setTitle(title);
            result.setStriveOrderResultCode(StriveOrderResult.StriveOrderResultCode.OTHER);
            // The finished result is handed to RateLimitHelper.showLimitTips only for the errnos
            // that reach this branch.
            RateLimitHelper.showLimitTips(result);
        }
    }

    /**
     * @param strJson 司机差异信息的json串
     */
    private static TendererInfo parseDiffInfo(String strJson) {
        // Blank input, or text that is not a JSON object, gives null rather than an empty
        // TendererInfo.
        if (TextUtil.isBlank(strJson)) {
            return null;
        }

        try {
            JSONObject rootObject = new JSONObject(strJson);
            TendererInfo tendererInfo = new TendererInfo();
            // Missing keys take these optInt defaults: multi 0, leng -1 and buff -99999. Text
            // fields become empty strings. The key-to-setter mapping matches the protobuf parsers
            // above.
            tendererInfo.setRank(rootObject.optInt("multi"));
            tendererInfo.setScore(rootObject.optInt("leng", -1));
            tendererInfo.setDistance(rootObject.optInt("buff", -99999));
            tendererInfo.setTendererId(rootObject.optString("name"));
            tendererInfo.setDescription(rootObject.optString("license"));
            tendererInfo.setAvatarUrl(rootObject.optString("multi_desc"));
            tendererInfo.setTag(rootObject.optString("leng_desc"));
            tendererInfo.setRemark(rootObject.optString("buff_desc"));
            tendererInfo.setNickname(rootObject.optString("new_multi"));

            return tendererInfo;
        } catch (Exception e) {
            e.printStackTrace();
            DriverLogger.getInstance().v(e);
            return null;
        }
    }

}
