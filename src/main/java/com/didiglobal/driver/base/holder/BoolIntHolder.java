/*
 * Mutable pair of a boolean flag and an int count, both public fields.
 */
package com.didiglobal.driver.base.holder;

public class BoolIntHolder {

    public boolean enabled;

    public int count;

    public BoolIntHolder(boolean enabled, int count) {
        this.enabled = enabled;
        this.count = count;
    }

}
