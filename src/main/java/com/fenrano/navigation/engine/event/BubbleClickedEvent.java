package com.fenrano.navigation.engine.event;

/**
 * The driver tapped the bubble that another event put on the map.
 */
public class BubbleClickedEvent extends NaviEvent {
    private final NaviEvent event;

    public BubbleClickedEvent(NaviEvent event) {
        this.event = event;
    }

    public NaviEvent getEvent() {
        return event;
    }
}
