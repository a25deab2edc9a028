package com.didi.safetoolkit.business.toolkit.model;

import java.io.Serializable;

/**
 * What the trip monitor menu shows: whether monitoring can be switched on, its title, switch text,
 * description and picture, and the order and trip it is for.
 */
public class SfViewMonitorMenuModel implements Serializable {

    public boolean canMonitor;
    public String pageTitle;
    public String monitorStateText;
    public String monitorDesc;
    public String imgUrl;
    public DriverData driverData;

    public static class DriverData implements Serializable {
        public String orderId;
        public String tripId;
    }
}
