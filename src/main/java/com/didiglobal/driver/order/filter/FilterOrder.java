package com.didiglobal.driver.order.filter;

/**
 * What the order filters look at of an order: its id, status, station and carpool kind.
 */
public class FilterOrder {

    public String mOid;

    public int mStatus;

    public int mSid;

    public int mIsCarPool;
}
