package com.didiglobal.driver.base.holder;

/**
 * Posted on the bus to open (true) or close (false) the home page's side drawer.
 */
public class DrawerToggleHolder {

    public final boolean flag;

    public DrawerToggleHolder(boolean flag) {
        this.flag = flag;
    }
}
