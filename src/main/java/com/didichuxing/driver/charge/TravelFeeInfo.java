package com.didichuxing.driver.charge;

/**
 * The fare of a running travel, from its push.
 */
public class TravelFeeInfo {

    public String travelId;

    public String travelTotalFee;

    public int timestamp;
}
