package com.didi.map.global.component.driveromega.element.contract;

/** Stand-in for the map component library (outside code that no registry serves):  what the light navigation card shows. */
public interface ElementLayers {
    boolean isLightCarShown();

    boolean isLightLineShown();

    boolean isFullScreenShown();
}
