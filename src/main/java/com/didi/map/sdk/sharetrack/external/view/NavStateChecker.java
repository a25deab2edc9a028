package com.didi.map.sdk.sharetrack.external.view;

/**
 * Reports whether the car and the line are hidden and whether the car is in full view, and, for a
 * navigation card, whether its road name, distance and turn icon show. Each answers true unless
 * the implementer checks it.
 */
public interface NavStateChecker {
    default boolean isCarHidden() {
        return true;
    }

    default boolean isLineHidden() {
        return true;
    }

    default boolean isCarFull() {
        return true;
    }

    default boolean isLineFull() {
        return true;
    }

    default boolean isRoadNameShown() {
        return true;
    }

    default boolean isDistanceShown() {
        return true;
    }

    default boolean isTurnIconShown() {
        return true;
    }
}
