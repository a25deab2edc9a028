package com.didi.map.global.component.driveromega.element.contract;

/** Stand-in for the map component library (outside code that no registry serves):  whether the home map shows. */
public interface MapAvailability extends ElementMarker {
    boolean isMapAvailable();
}
