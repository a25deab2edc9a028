package com.didi.map.global.component.driveromega.element.base;

import com.didi.map.global.component.driveromega.element.contract.ElementLayers;
import com.didi.map.global.component.driveromega.element.contract.ElementMarker;

/**
 * Stand-in for the map component library (outside code that no registry serves): a map skin whose
 * light-navigation layers the element checkers look at.
 */
public interface IElementView extends ElementMarker, ElementLayers {
}
