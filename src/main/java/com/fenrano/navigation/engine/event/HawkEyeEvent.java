/*
 * Immutable event for one reported road event. All five values are fixed in the constructor and
 * only read back through getters. toString prints the display, id and type, but leaves out the
 * position and the picture url.
 */
package com.fenrano.navigation.engine.event;

import com.didi.common.map.model.LatLng;

/**
 * A reported road event with a picture: display 0 shows its bubble, 1 refreshes the picture,
 * 2 removes it.
 */
public class HawkEyeEvent extends NaviEvent {
    private final int eventDisplay;
    private final long eventId;
    private final int eventType;
    private final LatLng eventPos;
    private final String eventThumbPicUrl;

    /**
     * No argument is checked, so a null position or url passes straight through to the getters.
     */
    public HawkEyeEvent(int eventDisplay, long eventId, int eventType, LatLng eventPos, String eventThumbPicUrl) {
        this.eventDisplay = eventDisplay;
        this.eventId = eventId;
        this.eventType = eventType;
        this.eventPos = eventPos;
        this.eventThumbPicUrl = eventThumbPicUrl;
    }

    public int getEventDisplay() {
        return eventDisplay;
    }

    public long getEventId() {
        return eventId;
    }

    public int getEventType() {
        return eventType;
    }

    public LatLng getEventPos() {
        return eventPos;
    }

    public String getEventThumbPicUrl() {
        return eventThumbPicUrl;
    }

    @Override
    public String toString() {
        return "HawkEyeEvent{display=" + eventDisplay + ", id=" + eventId + ", type=" + eventType + '}';
    }
}
