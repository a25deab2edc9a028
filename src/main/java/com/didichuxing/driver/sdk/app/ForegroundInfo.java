package com.didichuxing.driver.sdk.app;

/**
 * What the session tells of the driver in front: the product the driver serves.
 */
public class ForegroundInfo extends ProductInfo {

    /** The business line of that product. */
    public int bisId;

    /** The driver's work status in that product. */
    public int status;

    /** The IM icon of that product, 0 for none. */
    public int iconResId;
}
