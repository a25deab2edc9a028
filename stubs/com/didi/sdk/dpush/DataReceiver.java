/*
 * Stand-in for a receiver of the maker's push dispatch library (not served): it wants the
 * messages of one message type, and of one payload type within it, on the thread it names.
 */
package com.didi.sdk.dpush;

import com.didi.sdk.dpush.thread.ThreadMode;

public abstract class DataReceiver {

    private final int msgType;
    private final int payloadType;
    private final ThreadMode threadMode;

    public DataReceiver() {
        this(-1);
    }

    public DataReceiver(int msgType) {
        this(msgType, -1, ThreadMode.POSTING);
    }

    public DataReceiver(int msgType, int payloadType) {
        this(msgType, payloadType, ThreadMode.POSTING);
    }

    public DataReceiver(int msgType, int payloadType, ThreadMode threadMode) {
        this.msgType = msgType;
        this.payloadType = payloadType;
        this.threadMode = threadMode;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getPayloadType() {
        return payloadType;
    }

    public ThreadMode getThreadMode() {
        return threadMode;
    }

    public abstract void onReceive(byte[] data);
}
