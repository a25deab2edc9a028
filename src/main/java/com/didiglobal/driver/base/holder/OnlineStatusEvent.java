package com.didiglobal.driver.base.holder;

/**
 * The driver's online status on the bus (flag true when online). The bottom sheet subscribes to
 * the same event as {@link FlagHolderF}, so one post reaches both kinds of subscriber.
 */
public class OnlineStatusEvent extends FlagHolderF {

    public OnlineStatusEvent(boolean flag) {
        super(flag);
    }
}
