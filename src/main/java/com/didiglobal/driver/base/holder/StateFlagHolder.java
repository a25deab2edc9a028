/*
 * Holds one mutable public boolean, which is copied from the constructor's holder argument.
 */
package com.didiglobal.driver.base.holder;

public class StateFlagHolder {

    public boolean flag;

    public StateFlagHolder(boolean holder) {
        this.flag = holder;
    }
}
