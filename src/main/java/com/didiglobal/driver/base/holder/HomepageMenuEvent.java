package com.didiglobal.driver.base.holder;

/**
 * Posted on the bus to open (flag true) or close (false) the home page's setting drawer, as the
 * control panel's setting button does; as a {@link DrawerToggleHolder} it reaches the drawer
 * itself.
 */
public class HomepageMenuEvent extends DrawerToggleHolder {

    public HomepageMenuEvent(boolean flag) {
        super(flag);
    }
}
