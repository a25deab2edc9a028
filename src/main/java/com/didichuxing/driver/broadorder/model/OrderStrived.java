package com.didichuxing.driver.broadorder.model;

import com.garvidor.didi.tnet.NBaseResponse;

/**
 * The push that another driver has taken a broadcast order.
 */
public class OrderStrived extends NBaseResponse {

    public String mOrderId;
}
