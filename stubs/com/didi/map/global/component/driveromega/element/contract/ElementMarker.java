package com.didi.map.global.component.driveromega.element.contract;

/** Stand-in for the map component library (outside code that no registry serves):  a view of the map whose elements can be checked. */
public interface ElementMarker {
}
