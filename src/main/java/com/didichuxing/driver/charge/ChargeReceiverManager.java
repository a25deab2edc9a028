/*
 * Turns realtime fee pushes into fee objects for registered listeners. The constructor registers
 * two push receivers with the same message type, one for order fee payloads and one for travel fee
 * payloads, and each passes its bytes to onPushReceived with a flag naming its kind.
 * onPushReceived unwraps the outer BinaryMsg, and dispatchFee parses its payload into an
 * OrderFeeInfo or a TravelFeeInfo and calls every listener with the result. As a side effect,
 * parsing stores the plus data string for the order or travel id in OrderManager.
 */
package com.didichuxing.driver.charge;

import android.text.TextUtils;

import com.didi.sdk.dpush.DataReceiver;
import com.didi.sdk.dpush.PushManager;
import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.push.protobuf.FeeInfoItem;
import com.didichuxing.driver.sdk.push.protobuf.MsgType;
import com.didichuxing.driver.sdk.push.protobuf.OrderRealtimeFeeReqV2;
import com.didichuxing.driver.sdk.push.protobuf.PushMessageType;
import com.didichuxing.driver.sdk.push.protobuf.TravelRealtimeFeeReqV2;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.util.TextUtil;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 计费信息监听管理器
 */
class ChargeReceiverManager {

    /**
     * A copy-on-write list, so listeners can be added or removed while a dispatch iterates over a
     * snapshot.
     */
    private List<FeeListener> listeners = new CopyOnWriteArrayList<FeeListener>();

    public ChargeReceiverManager() {
        PushManager.getInstance().registerReceiver(new DataReceiver(MsgType.kMsgTypeAppPushMessageReq.getValue(), PushMessageType.kPushMessageTypeOrderRealtimeFeeReqV2.getValue()) {
            @Override
            public void onReceive(byte[] bytes) {
                onPushReceived(bytes, false, getMsgType(), getPayloadType());
            }
        });

        PushManager.getInstance().registerReceiver(new DataReceiver(MsgType.kMsgTypeAppPushMessageReq.getValue(), PushMessageType.kPushMessageTypeTravelRealtimeFeeReqV2.getValue()) {
            @Override
            public void onReceive(byte[] bytes) {
                onPushReceived(bytes, true, getMsgType(), getPayloadType());
            }
        });
    }

    /**
     * Returns null for null bytes, a message that parses to null, or a blank order id. An
     * exception after parsing returns the partly filled object instead. Example: total_fee "12元"
     * passes the blank check and is stored in totalFee, then Double.parseDouble throws, and the
     * result is returned with totalFeeValue 0.0.
     */
    private OrderFeeInfo parseOrderFee(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        OrderFeeInfo info = new OrderFeeInfo();

        Wire wire = new Wire();
        OrderRealtimeFeeReqV2 feeInfo = null;
        try {
            feeInfo = wire.parseFrom(bytes, OrderRealtimeFeeReqV2.class);
            if (feeInfo == null) {
                return null;
            }
            info.orderId = Wire.get(feeInfo.oid, "");
            if (TextUtil.isBlank(info.orderId)) {
                return null;
            }
            info.timestamp = Wire.get(feeInfo.timestamp, OrderRealtimeFeeReqV2.DEFAULT_TIMESTAMP).intValue();

            // A missing list leaves feeItems empty rather than null.
            List<FeeInfoItem> feeInfoItems = Wire.get(feeInfo.fee_info, null);
            info.feeItems = new ArrayList<OrderFeeInfo.FeeItem>();
            if (feeInfoItems != null && feeInfoItems.size() > 0) {
                for (FeeInfoItem item : feeInfoItems) {
                    OrderFeeInfo.FeeItem fItem = new OrderFeeInfo.FeeItem();
                    fItem.feeKey = item.fee_key;
                    fItem.feeLabel = item.fee_label;
                    fItem.feeType = item.fee_type;
                    fItem.feeValue = item.fee_value;
                    info.feeItems.add(fItem);
                }
            }

            //保存plusData
            String plusDataStr = Wire.get(feeInfo.plutus_data, "");
            // Stored before the totals are handled, so the plus data is kept even when a later
            // step throws.
            OrderManager.getInstance().setPlusData(info.orderId, plusDataStr);


            String totalFeeStr = Wire.get(feeInfo.total_fee, "");
            // A missing or blank total becomes "0", so a payload without total_fee yields
            // totalFeeValue 0.0.
            if (TextUtil.isBlank(totalFeeStr)) {
                totalFeeStr = "0";
            }

            info.totalFee = totalFeeStr;

            String tfsTextStr = Wire.get(feeInfo.total_fee_show_text,"");
            if (TextUtil.isBlank(tfsTextStr)) {
                tfsTextStr = "0";
            }
            info.totalFeeText = tfsTextStr;

            DriverLogger.getInstance().d3("ChargeReceiverManager", ">> getFee >>tottal= " + info.totalFee + " , OrderID=  " + info.orderId);
            info.totalFeeValue = Double.parseDouble(totalFeeStr);
        } catch (Exception e) {
            DriverLogger.getInstance().v(e);
            if (feeInfo == null) {
                return null;
            }
        }
        return info;
    }

    /**
     * Follows the same rules as parseOrderFee, with three differences. The travel id is checked
     * with TextUtils.isEmpty, which accepts a whitespace-only id. A missing travel total stays an
     * empty string rather than "0". No numeric value is parsed.
     */
    private TravelFeeInfo parseTravelFee(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        TravelFeeInfo info = new TravelFeeInfo();

        Wire wire = new Wire();
        TravelRealtimeFeeReqV2 feeInfo = null;
        try {
            feeInfo = wire.parseFrom(bytes, TravelRealtimeFeeReqV2.class);
            if (feeInfo == null) {
                return null;
            }
            String tid = Wire.get(feeInfo.travel_id, "");
            if (TextUtils.isEmpty(tid)) {
                return null;
            }
            info.travelId = tid;
            info.travelTotalFee = Wire.get(feeInfo.travel_total_fee, "");
            info.timestamp = Wire.get(feeInfo.timestamp, TravelRealtimeFeeReqV2.DEFAULT_TIMESTAMP).intValue();

            //保存plusData
            String plusDataStr = Wire.get(feeInfo.plutus_data, "");
            OrderManager.getInstance().setTravelPlusData(info.travelId, plusDataStr);
        } catch (Exception e) {
            DriverLogger.getInstance().v(e);
            if (feeInfo == null) {
                return null;
            }
        }

        // Logged after the try, so it also runs for a partly filled result.
        DriverLogger.getInstance().d3("ChargeReceiverManager", ">> getFee >>tottal= " + info.travelTotalFee + " , TravelID=  " + info.travelId);

        return info;
    }

    /**
     * Listeners are called even when parsing returned null, so each must accept a null fee object.
     * A null payload stops before any listener runs.
     */
    private void dispatchFee(BinaryMsg msg, boolean isTravel) {
        if (msg.payload == null) {
            return;
        }

        if (isTravel) {
            TravelFeeInfo info = parseTravelFee(msg.payload.toByteArray());
            for (FeeListener l : listeners) {
                if (l != null) {
                    l.onFeeReceived(info);
                }
            }
        } else {
            OrderFeeInfo info = parseOrderFee(msg.payload.toByteArray());
            for (FeeListener l : listeners) {
                if (l != null) {
                    l.onFeeReceived(info);
                }
            }
        }
    }

    /**
     * msgType and payloadType are used only for logging. A payload that fails to parse as
     * BinaryMsg is logged and dropped without notifying any listener.
     */
    private void onPushReceived(byte[] payload, boolean isTravel, int msgType, int payloadType) {
        DriverLogger.getInstance().logFile2("push | receive | msgType :" + msgType + " , pushType:" + payloadType);
        DriverLogger.getInstance().d3("ChargeReceiverManager", "push | receive | msgType :" + msgType + " , pushType:" + payloadType);
        Wire wire = new Wire();
        BinaryMsg msg = null;
        try {
            msg = wire.parseFrom(payload, BinaryMsg.class);
        } catch (Exception e) {
            e.printStackTrace();
            DriverLogger.getInstance().v(e);
        }

        if (msg == null) {
            return;
        }

        dispatchFee(msg, isTravel);
    }
}
