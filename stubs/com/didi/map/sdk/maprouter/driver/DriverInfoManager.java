/*
 * Stand-in for the map router's driver info holder (com.didi.map.sdk.maprouter.driver), outside
 * code that no registry serves: the one place that tells map features who the driver is. Nothing
 * in this program fills it, so it answers with no driver (0).
 */
package com.didi.map.sdk.maprouter.driver;

import java.math.BigInteger;

public class DriverInfoManager {
    private static final DriverInfoManager INSTANCE = new DriverInfoManager();
    private long driverId;
    private int cityId;
    private String orderId = "";
    private int orderStage;
    private int driverStatus;
    private volatile boolean pushConnected = true;

    public static DriverInfoManager getInstance() {
        return INSTANCE;
    }

    public static DriverInfoManager getDriverInfo() {
        return INSTANCE;
    }

    public void setPushConnected(boolean connected) {
        pushConnected = connected;
    }

    public long getDriverId() {
        return driverId;
    }

    public int getCityId() {
        return cityId;
    }

    public com.didi.map.sdk.maprouter.MapType getMapType() {
        return com.didi.map.sdk.maprouter.DriverInfoProvider.getMapType();
    }

    public com.didi.map.sdk.maprouter.MapNavModel getNavModel() {
        return com.didi.map.sdk.maprouter.DriverInfoProvider.getNavModel();
    }

    public String getCountryCode() {
        return com.didi.map.sdk.maprouter.DriverInfoProvider.getCountryCode();
    }

    /** Whether the driver may not use the replaced navigation; nothing restricts it here. */
    public boolean isRestricted() {
        return false;
    }

    public String getAppVersion() {
        return com.didi.map.sdk.maprouter.DriverInfoProvider.getAppVersion();
    }

    public int getProductId() {
        return com.didi.map.sdk.maprouter.DriverInfoProvider.getProductId();
    }

    /** The business id: the product the driver serves. */
    public int getBizId() {
        return com.didi.map.sdk.maprouter.DriverInfoProvider.getProductId();
    }

    public int getCountryId() {
        return com.didi.map.sdk.maprouter.DriverInfoProvider.getCountryId();
    }

    public String getDriverPhone() {
        return com.didi.map.sdk.maprouter.DriverInfoProvider.getPhone();
    }

    public String getPhone() {
        return getDriverPhone();
    }

    /** The signed-in user's id, as the app handed it in (0 when none or not a number). */
    public BigInteger getUserId() {
        try {
            return new BigInteger(com.didi.map.sdk.maprouter.DriverInfoProvider.getUserId());
        } catch (RuntimeException e) {
            return BigInteger.ZERO;
        }
    }

    /** What the traffic reports carry as content and extra: the app's version and the driver's token. */
    public String getContent() {
        return getAppVersion();
    }

    public String getExtra() {
        return getToken();
    }

    public int getBizType() {
        return getBizId();
    }

    public String getVersion() {
        return getAppVersion();
    }

    /** The sign-in ticket: the driver's token. */
    public String getTicket() {
        return getToken();
    }

    public String getPhoneNum() {
        return getDriverPhone();
    }

    public String getTraverId() {
        return getTravelId();
    }

    /** The driver's travel mode: driving (0), the only one of this app. */
    public int getTravelMode() {
        return 0;
    }

    public String getDidiVersion() {
        return getAppVersion();
    }

    public String getTravelerId() {
        return getTravelId();
    }

    public String getTravelId() {
        return com.didi.map.sdk.maprouter.DriverInfoProvider.getTravelId();
    }

    public String getToken() {
        return com.didi.map.sdk.maprouter.DriverInfoProvider.getToken();
    }

    /** The order being served; empty when none. */
    public String getOrderId() {
        return orderId;
    }

    /** The stage of the order being served. */
    public int getOrderStage() {
        return orderStage;
    }

    /** The driver's status (4 while serving an order in navigation). */
    public int getDriverStatus() {
        return driverStatus;
    }
}
