package com.didichuxing.driver.broadorder.model;

import com.garvidor.didi.tnet.NBaseResponse;

/**
 * The push that a broadcast order was cancelled before it was taken.
 */
public class OrderCancelled extends NBaseResponse {

    public String mOrderId;
}
