/*
 * Stand-in for the pay request of the maker's unified payment SDK (not served): the signed order
 * that the SDK's pay screen pays, as the app fills it and hands it on as JSON.
 */
package com.didi.unifiedPay.component.model;

import java.io.Serializable;

public class PayParam implements Serializable {

    /** The request of a merchant SDK call, which carries its order itself. */
    public static final PayParam EMPTY_PARAM = new PayParam();

    public String sign;
    public String signType;
    public String bizContent;
    public String outTradeId;
    public String sid;
}
