/*
 * Carries a route update: the current route id, a reason code and the ids of all routes, copied
 * from a native LongList into a Java list at construction; type and text are extras set afterwards
 * through setters.
 */
package com.fenrano.navigation.engine.event;

import com.fenrano.navigation.jni.swig.LongList;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class RoutesEvent extends NaviEvent {

    private final int reason;
    private final BigInteger currentRouteId;
    private final List<BigInteger> allRouteIds;
    /**
     * Stays -1 until setType is called.
     */
    private int type = -1;
    private String text;

    public RoutesEvent(LongList longList, BigInteger currentRouteId, int reason) {
        this.reason = reason;
        this.currentRouteId = currentRouteId;
        int size = (int) longList.size();
        // An empty input list yields null rather than an empty list, so callers of getAllRouteIds
        // must check for null.
        if (size > 0) {
            allRouteIds = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                allRouteIds.add(longList.get(i));
            }
        } else {
            allRouteIds = null;
        }
    }

    @Override
    public String toString() {
        // type and text are left out of this text.
        return "RoutesEvent{" +
                "allRouteIds=" + allRouteIds +
                ", currentRouteId=" + currentRouteId +
                ", reason=" + reason +
                '}';
    }

    public List<BigInteger> getAllRouteIds() {
        return allRouteIds;
    }

    public int getReason() {
        return reason;
    }

    public BigInteger getCurrentRouteId() {
        return currentRouteId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
