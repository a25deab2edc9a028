/*
 * Gson model of a queue push carrying the message, the reason to show and a broadcast flag; being
 * Serializable lets DriverQueueBroadcaster put it in an Intent extra.
 */
package com.didiglobal.driver.component.driverqueue.model;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.io.Serializable;

public class NDriverQueuePushResponse extends NBaseResponse implements Serializable {
    @SerializedName("msg")
    public String msg;
    @SerializedName("show_reason")
    public String reason;
    @SerializedName("is_broadcast")
    public int isBroadcast;
}
