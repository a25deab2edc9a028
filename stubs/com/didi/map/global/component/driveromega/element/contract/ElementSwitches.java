package com.didi.map.global.component.driveromega.element.contract;

/** Stand-in for the map component library (outside code that no registry serves):  what the full navigation view shows. */
public interface ElementSwitches extends ElementMarker {
    boolean isCarHidden();

    boolean isLineFull();

    boolean isCarFull();

    boolean isLineHidden();
}
