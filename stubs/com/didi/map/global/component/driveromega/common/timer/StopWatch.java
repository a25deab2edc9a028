package com.didi.map.global.component.driveromega.common.timer;

/** Stand-in for the map component library (outside code that no registry serves):  times a span: start(), stop(), then takeElapsed(). */
public interface StopWatch {
    void start();

    void stop();

    /** The time between the last start and stop, in ms, and resets it. */
    long takeElapsed();

    /** How many spans were started. */
    int getCount();
}
