package com.didi.map.sug.business.data;

import java.io.Serializable;

/**
 * The driver on whose behalf a place search or reverse geocode is made.
 */
public class SugDriverInfo implements Serializable {
    public String token;
    public String phone;
    public long driverId;
    public String cityId;
    public int productId;
    public int priority;
    /** The driver's work status, as text. */
    public String status;
}
