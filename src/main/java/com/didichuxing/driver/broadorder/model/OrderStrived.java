package com.didichuxing.driver.broadorder.model;

import com.garvidor.didi.tnet.NBaseResponse;

/**
 * The push that another driver has taken a broadcast order.
 */
public class OrderStrived extends NBaseResponse {

    public String mOrderId;

    /** The push's message to the driver. */
    public String mMsg;
    /** The driver who took the order. */
    public String mDriverInfo;
    /** Whether it answers the grab that the driver made of this order. */
    public boolean mIsStriveResult;
}
