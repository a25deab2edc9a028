/*
 * Receives order-related pushes and routes each one through a single handler. register stores the
 * StriveMessageHandler and then subscribes six receivers with PushManager. Each receiver is keyed
 * by the app-push message type plus its own payload type: order strived, order cancelled, three
 * osprey strive outcomes and bargain rejected. Every receiver logs a tag and calls onOrderStrived.
 * That method asks the handler to parse the message, notifies it with the receiver's payload type,
 * and then passes the same result to TripPickerManager. All receivers share the handler field, so
 * register must run before any push can be delivered.
 */
package com.didi.gsui.economy.common.push;

import android.os.Bundle;
import android.util.Log;

import com.didi.gsui.economy.EconomyParseUtil;
import com.didi.gsui.economy.common.model.AbsStriveResult;
import com.didi.gsui.economy.common.model.BroadBargainOrder;
import com.didi.gsui.economy.trippicker.manager.TripPickerManager;
import com.didi.onehybrid.util.Md5Util;
import com.didi.sdk.dpush.PushManager;
import com.didi.sdk.dpush.DataReceiver;
import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.didichuxing.driver.app.AppScene;
import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.push.BasePushReceiver;
import com.didichuxing.driver.sdk.push.protobuf.MsgType;
import com.didichuxing.driver.sdk.push.protobuf.PushMessageType;
import com.didiglobal.driver.util.TextUtil;

public class OrderPushManager implements PushRegistrar {

    /**
     * Set only by register and read on every push, so it is null until register runs.
     */
    private StriveMessageHandler handler;

    @Override
    public boolean register(StriveMessageHandler handler) {
        // Assigned before registerListeners so that a push delivered as soon as a receiver is
        // registered already finds a handler.
        this.handler = handler;
        registerListeners();
        // Always reports success, because nothing in this registration path can return false.
        return true;
    }

    /**
     * 注册推送监听
     */
    private void registerListeners() {
        // The receivers are fields built when the object is constructed, so each one is fully
        // initialised before register can hand it to PushManager.
        PushManager.getInstance().registerReceiver(orderStrivedListener);
        PushManager.getInstance().registerReceiver(orderCancelledListener);
        //欧锐相关
        PushManager.getInstance().registerReceiver(ospreyStriveSuccListener);
        PushManager.getInstance().registerReceiver(ospreyStriveFailListener);
        PushManager.getInstance().registerReceiver(ospreyOrderStrivedListener);
        //议价被拒
        PushManager.getInstance().registerReceiver(bargainRejectedListener);
    }

    //订单被抢监听
    private DataReceiver orderStrivedListener = new BasePushReceiver(
            MsgType.kMsgTypeAppPushMessageReq.getValue(),
            PushMessageType.kPushMessageTypeDriverOrderStrivedReq.getValue()) {
        @Override
        public void onMessage(BinaryMsg msg) {
            DriverLogger.getInstance().logFile2("PushReceiveEconomyOrder mDriverOrderStrivedListener");
            // The payload type is passed along so the handler can tell this push apart from the
            // other five that share onOrderStrived.
            onOrderStrived(msg, getPayloadType());
        }
    };

    //订单取消监听
    private DataReceiver orderCancelledListener = new BasePushReceiver(
            MsgType.kMsgTypeAppPushMessageReq.getValue(),
            PushMessageType.kPushMessageTypeDriverOrderCancelledReq.getValue()) {
        @Override
        public void onMessage(BinaryMsg msg) {
            DriverLogger.getInstance().logFile2("PushReceiveEconomyOrder mDriverOrderCancelledListener");
            // A cancellation takes the same parse-and-notify path as a strived push, and only the
            // payload type separates the two.
            onOrderStrived(msg, getPayloadType());
        }
    };


    //欧锐成功监听
    private DataReceiver ospreyStriveSuccListener = new BasePushReceiver(
            MsgType.kMsgTypeAppPushMessageReq.getValue(),
            PushMessageType.kPushMessageTypeOspreyOrderStriveSuccReq.getValue()) {

        @Override
        public void onMessage(BinaryMsg binaryMsg) {
            DriverLogger.getInstance().logFile2("PushReceiveEconomyOrder mOspreyOrderStriveSuccListener");
            onOrderStrived(binaryMsg, getPayloadType());
        }
    };

    //欧锐失败监听
    private DataReceiver ospreyStriveFailListener = new BasePushReceiver(
            MsgType.kMsgTypeAppPushMessageReq.getValue(),
            PushMessageType.kPushMessageTypeOspreyOrderStriveFailReq.getValue()) {

        @Override
        public void onMessage(BinaryMsg binaryMsg) {
            DriverLogger.getInstance().logFile2("PushReceiveEconomyOrder mOspreyOrderStriveFailListener");
            onOrderStrived(binaryMsg, getPayloadType());
        }
    };

    //欧锐被人抢走监听
    private DataReceiver ospreyOrderStrivedListener = new BasePushReceiver(
            MsgType.kMsgTypeAppPushMessageReq.getValue(),
            PushMessageType.kPushMessageTypeOspreyOrderStrivedReq.getValue()) {

        @Override
        public void onMessage(BinaryMsg binaryMsg) {
            DriverLogger.getInstance().logFile2("PushReceiveEconomyOrder mOspreyOrderStrivedListener");
            onOrderStrived(binaryMsg, getPayloadType());
        }
    };

    //议价被拒
    private DataReceiver bargainRejectedListener = new BasePushReceiver(
            MsgType.kMsgTypeAppPushMessageReq.getValue(),
            PushMessageType.kPushMessageTypePassengerRejectBargainReq.getValue()) {

        @Override
        public void onMessage(BinaryMsg binaryMsg) {
            DriverLogger.getInstance().logFile2("PushReceiveEconomyOrder mBargainFailedListener");
            onOrderStrived(binaryMsg, getPayloadType());
        }
    };

    /**
     * The handler is notified before TripPickerManager, and both receive the same result object.
     * Whatever parseMessage returns is passed on without a check.
     */
    public void onOrderStrived(BinaryMsg msg, int payloadType) {
        final AbsStriveResult result = handler.parseMessage(msg);
        handler.notifyResult(result, payloadType);
        TripPickerManager.INSTANCE.handleStriveResult(result);
    }


    /**
     * 收到新的广播单
     */
    private void processOrderComingMsg(BinaryMsg msg) {

        DriverLogger.getInstance().logFile2("PushReceiveOrderSummary—processOrderComingMsg");

        BroadBargainOrder bean = EconomyParseUtil.parseBroadOrderPush(msg);

        if (bean == null || TextUtil.isBlank(bean.mOid)) {

            return;
        }

        DriverLogger.getInstance().logFile2("PushReceiveEconomyOrder-processOrderComingMsg");

        Bundle bundle = new Bundle();

        bundle.putString("params_oid", bean.mOid);

        bundle.putSerializable("extra_broad_order", bean);

        BaseApplication.getAppViewModel().switchScene(new AppScene.BargainingOrderScene(), bundle);
    }

    private DataReceiver orderComingListener = new BasePushReceiver(MsgType.kMsgTypeAppPushMessageReq.getValue(), PushMessageType.kPushMessageTypeDriverNewOrderComingReq.getValue()) {
        @Override
        public void onMessage(BinaryMsg msg) {
            Log.d("BroadOrderUtil", "msg MD5:" + Md5Util.getMd5(msg.toByteArray()));

            processOrderComingMsg(msg);
        }
    };
}
