/*
 * Mutable pair of two public boolean fields, both set by the constructor.
 */
package com.didiglobal.driver.base.holder;

public class BoolPairHolder {

    public boolean primary;

    public boolean secondary;

    public BoolPairHolder(boolean primary, boolean secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
