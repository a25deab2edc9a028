package com.fenrano.navigation.engine.event;

/**
 * The base of what the navigation engine reports while it guides: each kind of guidance (routes,
 * matched locations, intersections, lanes, cameras, voice...) is a subclass.
 */
public abstract class NaviEvent {
}
