/*
 * Routes incoming push data from PushDispatcher into the app. Four receivers each match the app
 * push request message type plus one payload type. Common messages go to PushMessageParser, while
 * broadcast and pay messages are re-sent as a local msg_action_announce intent. IM messages pass
 * their payload string to MetricsProxy. registerListeners must run before any receiver gets data,
 * and it also attaches a connection state listener. The receivers are fields of the singleton, so
 * they live as long as that instance.
 */
package com.didiglobal.driver.core.sdk.push;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.dpush.DataReceiver;
import com.didi.sdk.dpush.PushDispatcher;
import com.didi.sdk.tpush.client.PushConnectionManager;
import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.push.BasePushReceiver;
import com.didichuxing.driver.sdk.push.protobuf.MsgType;
import com.didichuxing.driver.sdk.push.protobuf.PushMessageType;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.sdk.push.listener.PushConnStateListener;
import com.didiglobal.service_api.proxy.MetricsProxy;

public class PushManager {
    private static PushManager instance;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * Only the payload bytes go to the parser; the rest of the BinaryMsg is not passed on.
     */
    private DataReceiver commonMsgListener = new BasePushReceiver(MsgType.kMsgTypeAppPushMessageReq.getValue(), PushMessageType.kPushMessageTypeCommonMsgReq.getValue()) {

        @Override
        public void onMessage(BinaryMsg dataMsg) {
            DriverLogger.getInstance().logPush("parsePushMsg type =" + PushMessageType.kPushMessageTypeCommonMsgReq.getValue());
            PushMessageParser.dispatch(dataMsg.payload.toByteArray());
        }

    };

    private DataReceiver broadcastListener = new BasePushReceiver(MsgType.kMsgTypeAppPushMessageReq.getValue(), PushMessageType.kPushMessageTypeDriverMsgBroadcastReq.getValue()) {

        @Override
        public void onMessage(BinaryMsg dataMsg) {
            DriverLogger.getInstance().logPush("parsePushMsg type =" + PushMessageType.kPushMessageTypeDriverMsgBroadcastReq.getValue());
            sendBroadcastMsg(dataMsg, getPayloadType());
        }
    };

    private DataReceiver payListener = new BasePushReceiver(MsgType.kMsgTypeAppPushMessageReq.getValue(), PushMessageType.kPushMessageTypeDriverMsgPayReq.getValue()) {

        @Override
        public void onMessage(BinaryMsg dataMsg) {
            // TtsManager.cancel for the pay_successed sound is called only after the local
            // broadcast has been sent.
            DriverLogger.getInstance().logPush("parsePushMsg type =" + PushMessageType.kPushMessageTypeDriverMsgPayReq.getValue());
            sendBroadcastMsg(dataMsg, getPayloadType());
            // The pay_successed sound is played after the broadcast has been sent.
            TtsManager.cancel(R.raw.pay_successed);
        }
    };

    private DataReceiver imListener = new BasePushReceiver(MsgType.kMsgTypeAppPushMessageReq.getValue(), PushMessageType.kPushMessageTypeIM.getValue()) {
        @Override
        public void onMessage(BinaryMsg dataMsg) {
            DriverLogger.getInstance().logPush("parsePushMsg type =" + PushMessageType.kPushMessageTypeIM.getValue());
            //处理IM推送
            MetricsProxy.getInstance().remove(new String(dataMsg.payload.toByteArray()));
            // The payload is decoded with the platform default charset, once for MetricsProxy and
            // again for this log line.
            DriverLogger.getInstance().logDebug("IM--PayLoad>>>" + new String(dataMsg.payload.toByteArray()));
        }
    };

    public void registerListeners() {
        // Each call adds a new PushConnStateListener instance and registers all four receivers
        // again.
        PushConnectionManager.getInstance().addConnStateListener(new PushConnStateListener());

        PushDispatcher.getInstance().register(commonMsgListener);
        PushDispatcher.getInstance().register(broadcastListener);
        PushDispatcher.getInstance().register(payListener);

        PushDispatcher.getInstance().register(imListener);
    }

    private void sendBroadcastMsg(BinaryMsg dataMsg, int payloadType) {
        Intent intent = new Intent();
        intent.setAction("msg_action_announce");
        // The whole BinaryMsg is serialized, not just its payload, so receivers get the envelope
        // fields too.
        intent.putExtra("msg_extra_protobuf_bytes", dataMsg.toByteArray());
        // msg_pay is true only when payloadType equals the pay request type, which lets one action
        // carry both broadcast and pay messages.
        intent.putExtra("msg_pay", payloadType == PushMessageType.kPushMessageTypeDriverMsgPayReq.getValue());
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
    }
}
