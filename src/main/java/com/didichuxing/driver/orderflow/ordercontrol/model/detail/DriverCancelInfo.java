package com.didichuxing.driver.orderflow.ordercontrol.model.detail;



/**
 * A cancellation by the driver, as the cancel manager handles it.
 */
public class DriverCancelInfo {
    public String orderId;
    public String travelId;
    public boolean cancelled;
    public String nextState;
    /**
     * Whether the driver is barred from new orders after it.
     */
    public boolean forbidden;
    /**
     * Whether the order goes to another driver.
     */
    public boolean resend;
    public int cancelType;
    public String mCarPoolPsgNickName;
}
