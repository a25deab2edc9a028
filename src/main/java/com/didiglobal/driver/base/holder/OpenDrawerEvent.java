package com.didiglobal.driver.base.holder;

/**
 * Posted on the event bus to open (true) or close (false) the driver assistant, the home page's
 * drawer; the home view opens or finishes the assistant screen. As a {@link HomepageMenuEvent} it
 * reaches the subscribers that the event-bus index registers for the menu event.
 */
public class OpenDrawerEvent extends HomepageMenuEvent {

    public OpenDrawerEvent(boolean flag) {
        super(flag);
    }
}
