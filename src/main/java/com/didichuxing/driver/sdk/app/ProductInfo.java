package com.didichuxing.driver.sdk.app;

import java.io.Serializable;

/**
 * The product (business line) that the driver serves in the foreground.
 */
public class ProductInfo implements Serializable {
    public int productId;
    public String carLevel;
}
