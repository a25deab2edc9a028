package com.didiglobal.driver.collect.model;

import com.didiglobal.driver.order.filter.FilterOrder;

/**
 * The driver's state that a coordinate report carries: the current order, the business and
 * service states, the location source, the car level and whether a trip is being billed.
 */
public class CollectInfo {

    public FilterOrder mOrder;

    public int bizStatus;

    public int gpsSource;

    /** The last nonzero status given to the collect manager, -1 before any. */
    public int sStatus;

    public String carLevel;

    public int orderStatus;

    public boolean isBilling;
}
