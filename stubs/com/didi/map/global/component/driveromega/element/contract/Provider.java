package com.didi.map.global.component.driveromega.element.contract;

/** Stand-in for the map component library (outside code that no registry serves):  hands out a value when asked. */
public interface Provider<T> {
    T get();
}
