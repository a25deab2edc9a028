package com.didiglobal.driver.home.state;

/**
 * Posted on the bus when the trip center entrance is to be shown or hidden; the entrance info is
 * the router that the entrance opens.
 */
public class TripCenterEntranceState {
    private final boolean showEntrance;
    private final String entranceInfo;

    public TripCenterEntranceState(boolean showEntrance, String entranceInfo) {
        this.showEntrance = showEntrance;
        this.entranceInfo = entranceInfo;
    }

    public boolean isShowEntrance() {
        return showEntrance;
    }

    public String getEntranceInfo() {
        return entranceInfo;
    }
}
