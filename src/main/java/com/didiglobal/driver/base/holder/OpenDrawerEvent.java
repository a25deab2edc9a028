package com.didiglobal.driver.base.holder;

/**
 * Posted on the event bus to open (true) or close (false) the driver assistant, the home page's
 * drawer; the home view opens or finishes the assistant screen.
 */
public class OpenDrawerEvent {
    public boolean flag;

    public OpenDrawerEvent(boolean flag) {
        this.flag = flag;
    }
}
