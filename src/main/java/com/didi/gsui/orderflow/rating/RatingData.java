package com.didi.gsui.orderflow.rating;

import java.io.Serializable;

/** The order that a rating screen rates, and the device, session and product that ask. */
public class RatingData implements Serializable {
    public String orderId;
    public String imei;
    public String token;
    public int dataType;
    public String ratingType;
    public String productLine;
}
