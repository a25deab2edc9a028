package com.didiglobal.driver.order;

/**
 * An order as the serving screens see it: its display status, whether it is under way or still
 * active, and whether it belongs to a travel.
 */
public interface OrderMarker {

    int getDisplayStatus();

    boolean isInProgress();

    boolean isActive();

    boolean matchesTravelId(String travelId);
}
