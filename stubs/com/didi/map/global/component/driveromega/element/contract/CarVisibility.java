package com.didi.map.global.component.driveromega.element.contract;

/** Stand-in for the map component library (outside code that no registry serves):  whether the car and the route layer are hidden. */
public interface CarVisibility {
    boolean isCarLayerHidden();

    boolean isLineLayerHidden();
}
