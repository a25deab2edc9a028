package com.didiglobal.driver.base.holder;

/**
 * Posted on the bus when the home page's side drawer has opened (true) or closed (false).
 */
public class DrawerStateHolder {

    public final boolean flag;

    public DrawerStateHolder(boolean flag) {
        this.flag = flag;
    }
}
