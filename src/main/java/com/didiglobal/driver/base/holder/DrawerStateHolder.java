package com.didiglobal.driver.base.holder;

/**
 * Posted on the bus when the home page's side drawer has opened (true) or closed (false); as a
 * {@link HomepageDrawerEvent} it reaches the drawer's other listeners.
 */
public class DrawerStateHolder extends HomepageDrawerEvent {

    public DrawerStateHolder(boolean flag) {
        super(flag);
    }
}
