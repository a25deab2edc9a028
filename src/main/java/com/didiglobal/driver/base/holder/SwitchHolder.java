/*
 * Holds a single public boolean flag, which the constructor sets from holder.
 */
package com.didiglobal.driver.base.holder;

public class SwitchHolder {

    public boolean flag;

    public SwitchHolder(boolean holder) {
        this.flag = holder;
    }
}
