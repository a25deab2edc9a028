package com.didichuxing.driver.model;



/**
 * Asks the cancel flow to start for an order, from the step (channel) that refused to go on.
 */
public class CancelOrderModel {
    public final String oid;
    public final String channel;

    public CancelOrderModel(String oid, String channel) {
        this.oid = oid;
        this.channel = channel;
    }
}
