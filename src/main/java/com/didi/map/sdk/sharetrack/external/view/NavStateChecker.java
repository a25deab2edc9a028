package com.didi.map.sdk.sharetrack.external.view;

/**
 * Reports whether the car and the line are hidden and whether the car is in full view.
 * NavSkinLayer answers true to each by default.
 */
public interface NavStateChecker {
    boolean isCarHidden();

    boolean isLineHidden();

    boolean isCarFull();
}
