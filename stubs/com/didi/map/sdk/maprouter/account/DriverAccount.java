package com.didi.map.sdk.maprouter.account;

import com.didi.map.sdk.maprouter.driver.DriverInfoManager;

/** Stand-in for the map router's driver account (outside code that no registry serves): the driver info that the app hands in, under another name. */
public class DriverAccount {
    private static final DriverAccount instance = new DriverAccount();

    public static DriverAccount getInstance() {
        return instance;
    }

    public String getPhone() {
        return DriverInfoManager.getInstance().getDriverPhone();
    }

    public long getDriverId() {
        return DriverInfoManager.getInstance().getDriverId();
    }
}
