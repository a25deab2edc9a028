/*
 * Decodes raw push payloads for the given message and payload types into BinaryMsg and hands each
 * decoded message to onMessage, which subclasses override; delivery is requested in main thread
 * mode.
 */
package com.didichuxing.driver.sdk.push;

import com.didi.sdk.dpush.DataReceiver;
import com.didi.sdk.dpush.thread.ThreadMode;
import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.squareup.wire.Wire;

public abstract class BasePushReceiver extends DataReceiver {
    protected static final Wire wire = new Wire();

    public BasePushReceiver(int msgType, int payloadType) {
        super(msgType, payloadType, ThreadMode.MAIN);
    }

    @Override
    public void onReceive(byte[] payload) {
        DriverLogger.getInstance().logFile2("push | receive | msgType :" + getMsgType() + " , pushType:" + getPayloadType());

        BinaryMsg msg;
        // Any parse exception is logged and the payload dropped, so onMessage only ever sees a
        // non-null decoded message.
        try {
            msg = wire.parseFrom(payload, BinaryMsg.class);
        } catch (Exception ex) {
            DriverLogger.getInstance().logException(ex);
            msg = null;
        }

        if (msg == null) {
            return;
        }

        onMessage(msg);
    }

    public void onMessage(BinaryMsg msg) {
    }


}
