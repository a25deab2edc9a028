/*
 * Holds one public boolean flag, which starts at the constructor's holder argument.
 */
package com.didiglobal.driver.base.holder;

public class ToggleHolder {

    public boolean flag;

    public ToggleHolder(boolean holder) {
        this.flag = holder;
    }
}
