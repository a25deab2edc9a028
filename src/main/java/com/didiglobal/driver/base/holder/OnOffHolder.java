/*
 * Wraps one mutable boolean, and the constructor's holder argument becomes flag.
 */
package com.didiglobal.driver.base.holder;

public class OnOffHolder {

    public boolean flag;

    public OnOffHolder(boolean holder) {
        this.flag = holder;
    }
}
