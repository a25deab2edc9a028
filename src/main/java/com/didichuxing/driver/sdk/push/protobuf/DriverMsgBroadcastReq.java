package com.didichuxing.driver.sdk.push.protobuf;

/**
 * The broadcast announcement that the push channel brings: the defaults of its redirect and
 * broadcast types, which a stored announcement without them falls back to.
 */
public final class DriverMsgBroadcastReq {

    public static final Integer DEFAULT_REDIRECT_TYPE = 1;
    public static final Integer DEFAULT_BC_TYPE = 1;

    private DriverMsgBroadcastReq() {
    }
}
