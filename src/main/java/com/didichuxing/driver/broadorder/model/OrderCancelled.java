package com.didichuxing.driver.broadorder.model;

import com.garvidor.didi.tnet.NBaseResponse;

/**
 * The push that a broadcast order was cancelled before it was taken.
 */
public class OrderCancelled extends NBaseResponse {

    public String mOrderId;

    /** The push's message to the driver. */
    public String mMsg;
    /** Whether it answers the grab that the driver made of this order. */
    public boolean mIsStriveResult;
}
