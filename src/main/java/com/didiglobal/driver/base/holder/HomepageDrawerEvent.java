package com.didiglobal.driver.base.holder;

/**
 * Posted on the bus when the home page's setting drawer opens (flag true) or closes (false).
 */
public class HomepageDrawerEvent {

    public final boolean flag;

    public HomepageDrawerEvent(boolean flag) {
        this.flag = flag;
    }
}
